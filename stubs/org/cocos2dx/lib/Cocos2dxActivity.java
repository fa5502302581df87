/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt). getContext() returns
 * the running activity; onCreate loads the engine's native stand-in (stubs/jni) and starts the ad
 * bridge, as the game does at launch.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        System.loadLibrary("cocos2dcpp");
        // Creates no GL view, unlike the engine's onCreate, so nothing draws.
        Log.i("cocos2dx", "engine started; ad bridge init: " + Cocos2dxAdvertisement.init());
    }
}
