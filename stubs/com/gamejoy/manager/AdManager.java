/*
 * Stand-in for the game's second ad service (not rebuilt): no ad network is reached. It keeps the
 * activity from init and counts and logs what was asked of it.
 */
package com.gamejoy.manager;

import android.app.Activity;
import android.util.Log;

public class AdManager {
    private static final String TAG = "AdManager";

    public static Activity activity = null;
    public static boolean bottomAdShown = false;
    public static int fullCBShown = 0;
    public static int mobFullAdShown = 0;
    public static int exitShown = 0;

    public static void init(Activity a) {
        activity = a;
        Log.i(TAG, "init " + a.getClass().getSimpleName());
    }

    public static void initFBAdBottom(Activity a) {
        bottomAdShown = true;
        Log.i(TAG, "bottom ad");
    }

    public static void showFullCB() {
        fullCBShown++;
        Log.i(TAG, "full-screen ad (CB)");
    }

    public static void showMobFullAd() {
        mobFullAdShown++;
        Log.i(TAG, "full-screen ad (Mob)");
    }

    public static void showExit() {
        exitShown++;
        Log.i(TAG, "exit ad");
    }
}
