/*
 * Static entry point the game calls for ads, banners, sharing, analytics and activity lifecycle
 * hooks. Many methods forward to static calls on i, often posting a Runnable to the UI thread and
 * swallowing exceptions, so a failure gives false, null or no effect. The level, pay and item
 * calls go straight to UMGameAgent. The AdHelper methods share static state: setAdHelper stores
 * the periods and banner flags, each Before call bumps a counter and sets RUN_nativeLoaded, and
 * the matching After and Over calls read both. The intended order for one cycle is Before, then
 * After, then Over.
 */
package us.evsavo.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import c.o.ba;
import c.o.i;
import c.o.q;
import c.o.t;

import com.gamejoy.manager.AdManager;
import com.umeng.analytics.game.UMGameAgent;

import java.util.concurrent.FutureTask;

import us.evsavo.common.a.BannerClass;
import us.evsavo.common.a.NativeClass;
import us.evsavo.common.a.d.act.OnExit;

public class AGENT {
    /**
     * Used as a modulus, so the pause cycle takes its GameAd branch on every CF_pauseTimes-th
     * pause. The default 1 makes every pause a GameAd pause. A value of 0 makes the % throw
     * ArithmeticException.
     */
    private static int CF_pauseTimes = 1;
    private static int CF_overTimes = 1;
    /**
     * Decides whether the After methods call i.d() in their non-GameAd branches.
     */
    private static boolean CF_pauseShowBanner = false;
    private static boolean CF_overShowBanner = false;

    /**
     * Shared by the pause and the game-over cycles. The last Before call of either cycle
     * overwrites it, and both After and Over methods read it.
     */
    private static boolean RUN_nativeLoaded = false;
    /**
     * Counts Before calls over the whole process and is never reset. The modulo test compares it
     * with the CF_ period.
     */
    private static int RUN_pauseTimes = 0;
    private static int RUN_overTimes = 0;

    /**
     * The argument is ignored and the result is always 0. startGame, bdGame, startGame2, bdGame2
     * and initForActivitys all reach the same i.a_5() call.
     */
    public static int startGame(boolean b) {
        i.a_5();
        return 0;
    }

    public static int testGame(boolean b) {
        i.f_3();
        return 0;
    }

    public static int bdGame(boolean b) {
        i.a_5();
        return 0;
    }

    public static int hiddenGame(boolean b) {
        i.b();
        return 0;
    }

    public static int startGame2(boolean b) {
        i.a_5();
        return 0;
    }

    public static int testGame2(boolean b) {
        i.f_3();
        return 0;
    }

    public static int bdGame2(boolean b) {
        i.a_5();
        return 0;
    }

    public static int hiddenGame2(boolean b) {
        i.b();
        return 0;
    }

    /**
     * AdManager.showExit runs at once on the caller's thread. The i.a(activity, exit) step runs
     * later, on the UI thread, through ExitRunnable.
     */
    public static void exit(Activity activity, OnExit exit) {
        AdManager.showExit();
        activity.runOnUiThread(new ExitRunnable(activity, exit));
    }

    /**
     * Both overloads ignore their arguments, and they make different AdManager calls.
     */
    public static void showGameAd(Activity activity) {
        AdManager.showFullCB();
    }

    public static void showGameAd(Activity activity, int type) {
        AdManager.showMobFullAd();
    }

    public static void showVideoAd() {
        i.g();
    }

    public static void initForActivitys() {
        try {
            i.a_5();
        } catch (Exception e) {}
    }

    public static void onDestroyForActivitys(Activity activity) {
        i.f(activity);
    }

    /**
     * If i.a_8() throws, the result is false.
     */
    public static boolean onBackPressed() {
        try {
            return i.a_8();
        } catch (Exception e) {
            return false;
        }
    }

    public static void onCreate(Activity activity) {
        try {
            i.a(activity);
        } catch (Exception e) {}
    }

    /**
     * A throw from i.i_2() gives false after a second q.a call.
     */
    public static boolean getNativeLoaded() {
        try {
            q.a("getNativeLoaded", "SDK");
            return i.i_2();
        } catch (Exception e) {
            q.a("getNativeLoaded Failed", "SDK");
            return false;
        }
    }

    /**
     * Unlike getNativeLoaded, this method and getNativeWithBanner have no try, so exceptions reach
     * the caller.
     */
    public static boolean getNativeWithNgs() {
        q.a("getNativeWithNgs", "SDK");
        return i.k();
    }

    public static boolean getNativeWithBanner() {
        q.a("getNativeWithBanner", "SDK");
        return i.j_2();
    }

    /**
     * The rectangle is ignored.
     */
    public static void nativeAdShow(int x, int y, int width, int height) {
        AdManager.showMobFullAd();
    }

    public static void nativeAdHide() {
        // Posts through i.a_5.runOnUiThread, so the method needs no Activity argument.
        i.a_5.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    q.a("nativeAdHide", "SDK");
                    i.j();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares by reference. Null or any other value skips every q.a call here, but i.a(type)
     * still runs.
     */
    public static void setNativeAdType(NativeClass type) {
        if (type == NativeClass.SQUARE) {
            q.a("setNativeAdType:SQUARE", "SDK");
        } else if (type == NativeClass.SQUARE_ROTATION) {
            q.a("setNativeAdType:SQUARE_ROTATION", "SDK");
        } else if (type == NativeClass.LONG) {
            q.a("setNativeAdType:LONG", "SDK");
        } else if (type == NativeClass.LONG_ROTATION) {
            q.a("setNativeAdType:LONG_ROTATION", "SDK");
        }
        i.a(type);
    }

    public static void setNativeBgColor(int color) {
        q.a("setNativeBgColor:" + color, "SDK");
        i.b(color);
    }

    public static boolean getDevAdSwitch() {
        return i.g_3();
    }

    public static boolean getProAdSwitch() {
        return i.h_2();
    }

    public static void devAdClick() {
        i.h();
    }

    public static void proAdClick() {
        i.i();
    }

    public static boolean getBannerSwitch() {
        try {
            q.a("getBannerSwitch", "SDK");
            return i.c_5();
        } catch (Exception e) {
            return false;
        }
    }

    public static void onResume(Activity activity, int interval) {
        try {
            i.a(activity, interval);
        } catch (Exception e) {}
    }

    /**
     * Same as onResume(activity, 3).
     */
    public static void onResume(Activity activity) {
        try {
            i.a(activity, 3);
        } catch (Exception e) {}
    }

    public static void onPause(Activity activity) {
        try {
            i.b(activity);
        } catch (Exception e) {}
    }

    public static void onDestroy(Activity activity) {
        try {
            i.e(activity);
        } catch (Exception e) {}
    }

    public static void onStop(Activity activity) {
        try {
            i.d(activity);
        } catch (Exception e) {}
    }

    public static void onStart(Activity activity) {
        try {
            i.c(activity);
        } catch (Exception e) {}
    }

    public static void exitExtra() {
        try {
            q.a("exitExtra", "SDK");
            i.f();
        } catch (Exception e) {}
    }

    /**
     * params is final so the anonymous Runnable can capture it. The call happens later on the UI
     * thread, and any exception is dropped.
     */
    public static void setBannerPosition(Activity activity, final RelativeLayout.LayoutParams params) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    q.a("changePosition", "SDK");
                    i.a(params);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void setRotateBanner() {
        // Writes the field directly on the caller's thread, with no UI-thread hop.
        i.c_4 = true;
    }

    public static void setSmallBanner(boolean value) {
        i.b(value);
        q.a("setSmallBanner:" + value, "SDK");
    }

    /**
     * Posts DismissRunnable, which calls i.d(). hideBanner posts i.c(). The Over methods use the
     * same pair: i.d() when bannerWhenClose is true, i.c() otherwise.
     */
    public static void showBanner(Activity activity) {
        activity.runOnUiThread(new DismissRunnable());
    }

    public static void hideBanner(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    i.c();
                } catch (Exception e) {}
            }
        });
    }

    public static void adRequestBanner(Activity activity, BannerClass type) {
        activity.runOnUiThread(new BannerRequestRunnable(activity, type));
    }

    public static void showBannerWithType(boolean flag) {
        // Uses i.a_5 for the UI thread, not an Activity from the caller.
        i.a_5.runOnUiThread(new BooleanRunnable(flag));
    }

    public static void share(Activity activity, String packageName, String content) {
        q.a("share", "SDK");
        ba.a(activity, packageName, content);
    }

    public static void shareScoreInLevel(Activity activity, String packageName, String content, String score) {
        q.a("share", "SDK");
        ba.a(activity, packageName, content, score);
    }

    public static void shareFinishGame(Activity activity, String packageName) {
        q.a("share", "SDK");
        ba.a(activity, packageName);
    }

    public static boolean isShowOptIcon(Activity activity) {
        try {
            return i.a_9(activity);
        } catch (Exception e) {
            return false;
        }
    }

    public static void showOptIcon(Activity activity) {
    }

    public static void hiddenOptIcon() {
        try {
            i.b();

        } catch (Exception e) {
            // The message is passed to q.a. Unlike the other wrappers, the exception is not
            // silently dropped.
            q.a("Error=" + e.getMessage(), "hiddenOptIcon");
        }
    }

    public static void addOptIcon(Activity activity) {
    }

    public static void addOptIcon(Activity activity, int offsetX, int offsetY) {
    }

    public static void useUmengGame(boolean enabled) {
        // Stores the flag in i.b and calls nothing else.
        i.b = enabled;
    }

    public static void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public static void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public static void pay(double cash, double virtual_currency, int channel) {
        UMGameAgent.pay(cash, virtual_currency, channel);
    }

    public static void pay(double cash, String item, int number, double price, int channel) {
        UMGameAgent.pay(cash, item, number, price, channel);
    }

    public static void bonus(double virtual_currency, int channel) {
        UMGameAgent.bonus(virtual_currency, channel);
    }

    public static void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    public static void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    public static void setTraceSleepTimeEnable() {
        // Takes no argument and always passes false.
        UMGameAgent.setTraceSleepTime(false);
    }

    public static void showMoreGames(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    q.a("showMoreGames", "SDK");
                    i.a_6(activity);
                } catch (Exception e) {}
            }
        });
    }

    public static boolean canShowMoreGames() {
        return t.a();
    }

    public static void playVideo(Context context) {
        i.a(context, true);
    }

    public static boolean canPlayVideo() {
        // The same i.f_3() call that testGame and testGame2 make.
        return i.f_3();
    }

    public static void showFullScreen(Activity activity) {
        // ActivityRunnable passes the activity to i.i on the UI thread.
        activity.runOnUiThread(new ActivityRunnable(activity));
    }

    public static void showStickeeZ(Activity activity) {
        // The activity is ignored.
        AdManager.showMobFullAd();
    }

    public static void setStickeeZPosition(int y) {
        i.a(y);
    }

    public static boolean isSmallScreen() {
        return i.b_3();
    }

    public static boolean isVideoAdAvailable() {
        return i.e_3();
    }

    public static AppApplication getApplication() {
        try {
            // null if i.a() throws.
            return i.a();
        } catch (Exception e) {
            return null;
        }
    }

    /** AdHelper **/
    public static void setAdHelper(int periodPause, boolean bannerPause, int periodOut, boolean bannerOut) {
        // The counters are not reset here, so a new period applies to the running count. For
        // example, after 4 pauses, setting periodPause to 3 makes the 5th pause Other and the 6th
        // GameAd.
        q.a("setAdHelper pauseTimes:" + periodPause + " pauseShowBanner:" + bannerPause + " overTimes:" + periodOut + " overShowBanner:" + bannerOut, "SDK");
        CF_pauseTimes = periodPause;
        CF_overTimes = periodOut;
        CF_pauseShowBanner = bannerPause;
        CF_overShowBanner = bannerOut;
    }

    public static void setRewardListener(RewardListener listener) {
        i.a(listener);
    }

    /** Runs the task on the UI thread; a caller on any other thread waits until it has run. */
    private static void runOnUiThreadAndWait(Runnable runnable) {
        FutureTask<Boolean> task = new FutureTask<Boolean>(runnable, true);
        i.a_5.runOnUiThread(task);
        try {
            // When called on the UI thread, Activity.runOnUiThread runs the task immediately, so
            // get() returns without waiting. An interrupt or an ExecutionException is only
            // printed, and the caller then reads whatever value RUN_nativeLoaded holds.
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts one pause and picks the branch. The task runs on the UI thread, and a caller on any
     * other thread waits for it, so the return reflects this call.
     */
    public static boolean adHelperPauseBefore(final boolean enableNativeAd) {
        runOnUiThreadAndWait(new Runnable() {
            public void run() {
                try {
                    // Increments before testing. With CF_pauseTimes 2, call 1 gives 1 % 2 = 1
                    // (Other) and call 2 gives 0 (GameAd).
                    ++RUN_pauseTimes;
                    if (RUN_pauseTimes % CF_pauseTimes == 0) {
                        q.a("adHelperPauseBefore:GameAd", "SDK");
                        // i.c() is the same call hideBanner posts. The GameAd branch also needs
                        // i.k(), the call behind getNativeWithNgs. Because && short-circuits,
                        // enableNativeAd false skips both i.k() and i.i_2().
                        i.b(i.a_5, 0);
                        i.c();
                        RUN_nativeLoaded = enableNativeAd && i.k() && i.i_2();
                    } else {
                        q.a("adHelperPauseBefore:Other", "SDK");
                        RUN_nativeLoaded = enableNativeAd && i.i_2();
                    }
                } catch (Exception e) {
                    // This also covers the ArithmeticException from a CF_pauseTimes of 0, so the
                    // method then returns false.
                    RUN_nativeLoaded = false;
                }
            }
        });

        // FutureTask.get() gives a happens-before edge, so the caller sees the value the task
        // wrote.
        return RUN_nativeLoaded;
    }

    /**
     * Does not wait. It recomputes the modulo, so it matches the branch of the preceding Before
     * only if no setAdHelper or further Before call happened in between. An adHelperOverBefore in
     * between also changes RUN_nativeLoaded.
     */
    public static void adHelperPauseAfter(final int x, final int y, final int width, final int height) {
        i.a_5.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (RUN_pauseTimes % CF_pauseTimes == 0) {
                        q.a("adHelperPauseAfter:GameAd", "SDK");
                        // i.b is called with the second argument 1 here and 0 in Before. The
                        // rectangle goes to i.a only if Before found the native check true.
                        i.b(i.a_5, 1);
                        if (RUN_nativeLoaded) {
                            i.a(x, y, width, height);
                        }
                    } else if (RUN_nativeLoaded) {
                        q.a("adHelperPauseAfter:Native", "SDK");
                        i.a(x, y, width, height);
                        // The banner follows only when i.j_2() (the getNativeWithBanner check) and
                        // CF_pauseShowBanner are both true.
                        if (i.j_2() && CF_pauseShowBanner) {
                            i.d();
                        }
                    } else {
                        // Reached when the period does not divide the count and RUN_nativeLoaded
                        // is false.
                        q.a("adHelperPauseAfter:Banner", "SDK");
                        if (CF_pauseShowBanner) {
                            i.d();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Calls i.j() (the same call nativeAdHide makes) only when RUN_nativeLoaded is set.
     * RUN_nativeLoaded is not cleared and keeps its value until the next Before.
     */
    public static void adHelperPauseOver(final boolean bannerWhenClose) {
        i.a_5.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    q.a("adHelperPauseOver", "SDK");
                    if (RUN_nativeLoaded) {
                        i.j();
                    }
                    if (bannerWhenClose) {
                        i.d();
                    } else {
                        i.c();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirror of adHelperPauseBefore, using RUN_overTimes and CF_overTimes. It writes the same
     * RUN_nativeLoaded that the pause cycle reads.
     */
    public static boolean adHelperOverBefore(final boolean enableNativeAd) {
        runOnUiThreadAndWait(new Runnable() {
            public void run() {
                try {
                    ++RUN_overTimes;
                    // With CF_overTimes 1 (the default), every game over takes the GameAd branch.
                    if (RUN_overTimes % CF_overTimes == 0) {
                        q.a("adHelperOverBefore:GameAd", "SDK");
                        i.b(i.a_5, 0);
                        i.c();
                        RUN_nativeLoaded = enableNativeAd && i.k() && i.i_2();
                    } else {
                        q.a("adHelperOverBefore:Other", "SDK");
                        RUN_nativeLoaded = enableNativeAd && i.i_2();
                    }
                } catch (Exception e) {
                    RUN_nativeLoaded = false;
                }
            }
        });

        return RUN_nativeLoaded;
    }

    /**
     * Mirror of adHelperPauseAfter, using RUN_overTimes, CF_overTimes and CF_overShowBanner.
     */
    public static void adHelperOverAfter(final int x, final int y, final int width, final int height) {
        i.a_5.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (RUN_overTimes % CF_overTimes == 0) {
                        q.a("adHelperOverAfter:GameAd", "SDK");
                        i.b(i.a_5, 1);
                        if (RUN_nativeLoaded) {
                            i.a(x, y, width, height);
                        }
                    } else if (RUN_nativeLoaded) {
                        q.a("adHelperOverAfter:Native", "SDK");
                        i.a(x, y, width, height);
                        if (i.j_2() && CF_overShowBanner) {
                            i.d();
                        }
                    } else {
                        q.a("adHelperOverAfter:Banner", "SDK");
                        if (CF_overShowBanner) {
                            i.d();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same steps as adHelperPauseOver. It also reads the shared RUN_nativeLoaded.
     */
    public static void adHelperOverOver(final boolean bannerWhenClose) {
        i.a_5.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    q.a("adHelperOverOver", "SDK");
                    if (RUN_nativeLoaded) {
                        i.j();
                    }
                    if (bannerWhenClose) {
                        i.d();
                    } else {
                        i.c();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
