/*
 * Stand-in for the ad SDK's hidden core (an ad service, not rebuilt): no ad network is reached.
 * It holds the members that AGENT and its Runnables call, under the names they use. Its answers
 * (native loaded, native with banner / ngs, video ready, banner switch, dev and pro switches, opt
 * icon, small screen) are plain static fields that start false; only a test's own call sets them.
 * Its actions keep plain state and log through q.a.
 */
package c.o;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.umeng.analytics.game.UMGameAgent;

import us.evsavo.common.AppApplication;
import us.evsavo.common.RewardListener;
import us.evsavo.common.a.BannerClass;
import us.evsavo.common.a.NativeClass;
import us.evsavo.common.a.d.act.OnExit;

public class i {
    private static final String TAG = "SDK-core";

    /** The current activity, set on create and resume. */
    public static Activity a_5 = null;
    /** Analytics (Umeng game) on. */
    public static boolean b = false;
    /** Rotate the banner. */
    public static boolean c_4 = false;

    public static boolean nativeLoaded = false;
    public static boolean nativeWithBanner = false;
    public static boolean nativeWithNgs = false;
    public static boolean videoReady = false;
    public static boolean bannerSwitch = false;
    public static boolean devSwitch = false;
    public static boolean proSwitch = false;
    public static boolean optIcon = false;
    public static boolean smallScreen = false;

    public static boolean bannerShown = false;
    public static BannerClass bannerRequested = null;
    public static Boolean bannerWithType = null;
    public static boolean smallBanner = false;
    public static RelativeLayout.LayoutParams bannerParams = null;
    public static boolean nativeShown = false;
    public static int[] nativeRect = null;
    public static NativeClass nativeType = null;
    public static int nativeBgColor = 0;
    public static int gameAdType = -1;
    public static int fullScreenShown = 0;
    public static int moreGamesShown = 0;
    public static int stickeeY = 0;
    public static int devClicks = 0;
    public static int proClicks = 0;
    public static boolean exitConfirmed = false;
    private static RewardListener rewardListener = null;

    // Lifecycle.

    public static void a(Activity activity) {
        a_5 = activity;
        if (b) {
            UMGameAgent.init(activity);
        }
        q.a("onCreate " + activity.getClass().getSimpleName() + " analytics:" + b, TAG);
    }

    public static void a(Activity activity, int interval) {
        a_5 = activity;
        q.a("onResume interval:" + interval, TAG);
    }

    public static void b(Activity activity) {
        q.a("onPause", TAG);
    }

    public static void c(Activity activity) {
        q.a("onStart", TAG);
    }

    public static void d(Activity activity) {
        q.a("onStop", TAG);
    }

    public static void e(Activity activity) {
        q.a("onDestroy", TAG);
    }

    public static void f(Activity activity) {
        q.a("onDestroyForActivitys", TAG);
    }

    public static AppApplication a() {
        return (AppApplication) a_5.getApplication();
    }

    // Answers.

    public static boolean i_2() {
        return nativeLoaded;
    }

    public static boolean j_2() {
        return nativeWithBanner;
    }

    public static boolean k() {
        return nativeWithNgs;
    }

    public static boolean f_3() {
        return videoReady;
    }

    public static boolean e_3() {
        return videoReady;
    }

    public static boolean c_5() {
        return bannerSwitch;
    }

    public static boolean g_3() {
        return devSwitch;
    }

    public static boolean h_2() {
        return proSwitch;
    }

    public static boolean a_9(Activity activity) {
        return optIcon;
    }

    public static boolean b_3() {
        return smallScreen;
    }

    /** Whether the player confirmed the exit dialog. */
    public static boolean a_8() {
        return exitConfirmed;
    }

    // Banner.

    public static void d() {
        bannerShown = true;
        q.a("banner shown", TAG);
    }

    public static void c() {
        bannerShown = false;
        q.a("banner hidden", TAG);
    }

    public static void a(Activity activity, BannerClass type) {
        bannerRequested = type;
        q.a("banner requested:" + type, TAG);
    }

    public static void a(boolean withType) {
        bannerWithType = withType;
        q.a("banner with type:" + withType, TAG);
    }

    public static void b(boolean small) {
        smallBanner = small;
    }

    public static void a(RelativeLayout.LayoutParams params) {
        bannerParams = params;
    }

    // Native ad.

    public static void a(int x, int y, int width, int height) {
        nativeShown = true;
        nativeRect = new int[] {x, y, width, height};
        q.a("native ad shown at " + x + "," + y + " " + width + "x" + height, TAG);
    }

    public static void j() {
        nativeShown = false;
        q.a("native ad hidden", TAG);
    }

    public static void a(NativeClass type) {
        nativeType = type;
    }

    public static void b(int color) {
        nativeBgColor = color;
    }

    // Game ads, full screen, more games, opt icon, switches.

    public static void b(Activity activity, int type) {
        gameAdType = type;
        q.a("game ad type:" + type, TAG);
    }

    public static void k(Activity activity) {
        gameAdType = -1;
        q.a("game ad", TAG);
    }

    public static void i(Activity activity) {
        fullScreenShown++;
        q.a("full screen ad", TAG);
    }

    public static void a_6(Activity activity) {
        moreGamesShown++;
        q.a("more games", TAG);
    }

    public static void a(int y) {
        stickeeY = y;
    }

    public static void a_5() {
        q.a("game started", TAG);
    }

    public static void b() {
        q.a("opt icon hidden", TAG);
    }

    public static void h() {
        devClicks++;
    }

    public static void i() {
        proClicks++;
    }

    // Rewarded video.

    public static void a(RewardListener listener) {
        rewardListener = listener;
    }

    public static void a(Context context, boolean play) {
        if (!videoReady) {
            q.a("no video ready", TAG);
            return;
        }
        videoReady = false;
        q.a("video played", TAG);
        if (rewardListener != null) {
            rewardListener.reward(context);
        }
    }

    public static void g() {
        a(a_5, true);
    }

    // Exit.

    public static void a(Activity activity, final OnExit exit) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitConfirmed = true;
                        exit.onExitEvent();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void f() {
        q.a("exitExtra", TAG);
    }
}
