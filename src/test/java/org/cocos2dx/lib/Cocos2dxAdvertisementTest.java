/*
 * Starts EntryActivity before each test, then calls Cocos2dxAdvertisement's static entry points
 * the way the native game does. It checks what reached the ad SDK, AdManager, the Umeng agent, the
 * engine log and the push store. Results are read from static counters and flags, from
 * Robolectric's log and intent shadows, and from the latest alert dialog.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.gamejoy.manager.AdManager;
import com.umeng.analytics.MobclickAgent;
import com.zentafen.three.bubbleshooter.free.EntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import c.o.i;

/** The engine's ad bridge, called as the native game calls it once EntryActivity has started. */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxAdvertisementTest {
    private EntryActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Idled so work posted during start-up has run before any entry point is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logOf(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Messages are joined with newlines so contains can match any one entry.
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    private AlertDialog showExitDialog() {
        int exits = AdManager.exitShown;
        Cocos2dxAdvertisement.showExitDialog();
        // Each call must show the exit dialog exactly once.
        assertEquals(exits + 1, AdManager.exitShown);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private SharedPreferences pushStore() {
        // Read by its literal file name and key, so a renamed store or key fails these checks.
        return activity.getSharedPreferences("PushTimeoutSharedPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void aRewardedVideoReachesTheNativeGame() {
        i.videoReady = true;
        // The started context is saved so it can be put back; with none set, no video counts as
        // available although one is ready.
        Activity started = Cocos2dxAdvertisement.mContext;
        Cocos2dxAdvertisement.mContext = null;
        assertFalse(Cocos2dxAdvertisement.getVideoAdAvailable());
        Cocos2dxAdvertisement.mContext = started;
        assertTrue(Cocos2dxAdvertisement.getVideoAdAvailable());

        // freeAd uses up the ready video, so availability drops to false.
        Cocos2dxAdvertisement.freeAd();
        assertFalse(Cocos2dxAdvertisement.getVideoAdAvailable());
        Cocos2dxAdvertisement.freeAd();
        i.videoReady = true;
        Cocos2dxAdvertisement.ShowAdVideo();

        // Across both freeAd calls and ShowAdVideo, two play-completed messages must reach the
        // game.
        assertEquals(2, ShadowLog.getLogsForTag("cocos2dx").stream()
                .filter(item -> item.msg.startsWith("adVideoPlayCompleted")).count());
    }

    @Test
    public void aConfirmedExitRecordsTheExitAndEndsTheGame() {
        // Confirming stores the exit hour, logs exitExtra, ends the engine's main loop and
        // finishes the activity.
        showExitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(System.currentTimeMillis() / 3600000, pushStore().getLong("LastExitTime", -1));
        assertTrue(logOf("SDK-core").contains("exitExtra"));
        assertTrue(logOf("cocos2dx").contains("endMainLoop"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledExitLeavesTheGameRunning() {
        showExitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(pushStore().contains("LastExitTime"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageOfTheApp() {
        Cocos2dxAdvertisement.showRate();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A market URI naming this app's own package.
        assertEquals("market://details?id=com.zentafen.three.bubbleshooter.free", intent.getDataString());
    }

    @Test
    public void gameCallsReachTheSdk() {
        int cb = AdManager.fullCBShown;
        int mob = AdManager.mobFullAdShown;
        // -1 goes to the CB full-screen ad, while 2 goes to the mob one and leaves the CB count
        // unchanged.
        Cocos2dxAdvertisement.showGameAd(-1);
        assertEquals(cb + 1, AdManager.fullCBShown);
        assertEquals(mob, AdManager.mobFullAdShown);
        Cocos2dxAdvertisement.showGameAd(2);
        assertEquals(cb + 1, AdManager.fullCBShown);
        assertEquals(mob + 1, AdManager.mobFullAdShown);

        // Banner, native, more-games and dev-ad calls each change the matching flag or count once.
        Cocos2dxAdvertisement.showBanner(true);
        assertTrue(i.bannerShown);
        Cocos2dxAdvertisement.showBanner(false);
        assertFalse(i.bannerShown);
        i.nativeShown = true;
        Cocos2dxAdvertisement.nativeAdHide();
        assertFalse(i.nativeShown);
        Cocos2dxAdvertisement.showMoreGameScene();
        assertEquals(1, i.moreGamesShown);
        i.devSwitch = true;
        assertTrue(Cocos2dxAdvertisement.getDevAdSwtich());
        Cocos2dxAdvertisement.devAdClick();
        assertEquals(1, i.devClicks);
    }

    @Test
    public void analyticsReachUmengAfterTheSdkInitialisedIt() {
        // Debug mode makes the agent log its ordering warning, and clearing the log first leaves
        // only these calls' entries.
        MobclickAgent.setDebugMode(true);
        ShadowLog.clear();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("level", "3");

        // Every overload the game uses is called once, so any of them reaching the agent before
        // start-up initialised it would leave the warning.
        Cocos2dxAdvertisement.UserPay(0.99, 100, 1);
        Cocos2dxAdvertisement.UserPayProp(0.99, "hammer", 1, 0.99, 1);
        Cocos2dxAdvertisement.EntryLevel("3");
        Cocos2dxAdvertisement.PassLevel("3");
        Cocos2dxAdvertisement.FailLevel("4");
        Cocos2dxAdvertisement.ExtraBonus(50, 2);
        Cocos2dxAdvertisement.ExtraBonus("bomb", 1, 10, 2);
        Cocos2dxAdvertisement.SetPlayerLevel("4");
        Cocos2dxAdvertisement.BuyPropByCoin("bomb", 1, 10);
        Cocos2dxAdvertisement.UseProp("bomb", 1, 10);
        Cocos2dxAdvertisement.OnEvent("share", "level");
        Cocos2dxAdvertisement.OnEvent("shop", map);
        Cocos2dxAdvertisement.OnEvent("start");

        assertFalse(logOf("MobclickAgent").contains("should be called before any game api"));
    }
}
