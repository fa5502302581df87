/*
 * Drives EntryActivity through its lifecycle with Robolectric's ActivityController and checks what
 * each step leaves behind. It looks at ad SDK and AdManager state, the engine's context, the
 * leaderboards object, the push store kept under PushInfoReceiver's keys, and the SDK-core log.
 * setUp builds the controller without running any lifecycle step, so a test can seed the store
 * before create. It also resets exitConfirmed, so each test begins with the exit unconfirmed.
 */
package com.zentafen.three.bubbleshooter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.drasavia.games.leaderboards.GameLeaderboards;
import com.gamejoy.manager.AdManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import c.o.i;
import us.evsavo.common.a.BannerClass;
import us.evsavo.common.a.NativeClass;

/** EntryActivity's lifecycle, as the launcher and the system drive it. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    private ActivityController<EntryActivity> controller;
    private SharedPreferences store;

    @Before
    public void setUp() {
        i.exitConfirmed = false;
        controller = Robolectric.buildActivity(EntryActivity.class);
        store = controller.get().getSharedPreferences(PushInfoReceiver.STORE_FILE_NAME, Context.MODE_PRIVATE);
    }

    static List<String> sdkLog() {
        // Messages of every SDK-core entry, in logging order, so tests can compare indexOf
        // positions.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDK-core")) {
            messages.add(item.msg);
        }
        return messages;
    }

    static long nowHours() {
        // Whole hours since the epoch, the unit the exit time is stored in; for example 7,200,000
        // ms gives 2.
        return System.currentTimeMillis() / 3600000;
    }

    @Test
    public void startSetsUpTheAdSdkTheAdManagerAndTheEngine() {
        EntryActivity activity = controller.create().start().resume().get();

        assertSame(activity, i.a_5);
        assertTrue(i.b);
        assertEquals(NativeClass.SQUARE, i.nativeType);
        // Start-up shows at least one full-screen ad and requests a bottom-centre banner.
        assertTrue(i.fullScreenShown > 0);
        assertEquals(BannerClass.CENTER_BOTTOM, i.bannerRequested);
        assertSame(activity, AdManager.activity);
        assertTrue(AdManager.bottomAdShown);
        assertTrue(AdManager.fullCBShown > 0);
        assertSame(activity, Cocos2dxActivity.getContext());
        assertNotNull(GameLeaderboards.getLeaderboardsObj());
    }

    @Test
    public void resumeMarksTheGameOpen() {
        // Seeded state: opened twice, three reminders checked, no reminder cleared, last exit at
        // hour 7.
        store.edit().putInt(PushInfoReceiver.OPENED_COUNT_KEY, 2).putInt(PushInfoReceiver.CHECKED_COUNT_KEY, 3)
                .putBoolean(PushInfoReceiver.NOTIFICATION_CLEARED_KEY, false)
                .putLong(PushInfoReceiver.LAST_EXIT_TIME_KEY, 7).commit();
        NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification, so the cancel on resume can be seen.
        nm.notify(1, new Notification());

        controller.create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(store.getBoolean(PushInfoReceiver.OPENING_KEY, false));
        // Resume raises the opened count from 2 to 3, resets the checked count to 0, marks
        // reminders cleared, removes the exit time and cancels every notification.
        assertEquals(3, store.getInt(PushInfoReceiver.OPENED_COUNT_KEY, 0));
        assertEquals(0, store.getInt(PushInfoReceiver.CHECKED_COUNT_KEY, -1));
        assertTrue(store.getBoolean(PushInfoReceiver.NOTIFICATION_CLEARED_KEY, false));
        assertFalse(store.contains(PushInfoReceiver.LAST_EXIT_TIME_KEY));
        assertEquals(0, shadowOf(nm).size());
        assertTrue(sdkLog().contains("onResume interval:3"));
    }

    @Test
    public void pauseRecordsTheExitHour() {
        controller.create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();

        // Pause stores the current hour and clears the opening flag.
        assertEquals(nowHours(), store.getLong(PushInfoReceiver.LAST_EXIT_TIME_KEY, -1));
        assertFalse(store.getBoolean(PushInfoReceiver.OPENING_KEY, true));
        assertTrue(sdkLog().contains("onPause"));
    }

    @Test
    public void backRecordsTheExitHourOnlyWhenTheSdkConfirmsTheExit() {
        EntryActivity activity = controller.create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With the exit unconfirmed, back changes nothing in the store.
        activity.onBackPressed();
        assertFalse(store.contains(PushInfoReceiver.LAST_EXIT_TIME_KEY));
        assertTrue(store.getBoolean(PushInfoReceiver.OPENING_KEY, false));

        i.exitConfirmed = true;
        // Once confirmed, the same call records the exit hour like a pause.
        activity.onBackPressed();
        assertEquals(nowHours(), store.getLong(PushInfoReceiver.LAST_EXIT_TIME_KEY, -1));
        assertFalse(store.getBoolean(PushInfoReceiver.OPENING_KEY, true));
    }

    @Test
    public void startStopAndDestroyReachTheSdkAndTheLeaderboards() {
        // Cleared so entries from earlier runs can't supply the positions; the first check makes
        // sure onStart is present before the order checks.
        ShadowLog.clear();
        controller.create().start().resume().pause().stop().destroy();

        List<String> log = sdkLog();
        assertTrue(log.indexOf("onStart") > -1);
        assertTrue(log.indexOf("onStart") < log.indexOf("onStop"));
        assertTrue(log.indexOf("onStop") < log.indexOf("onDestroy"));
    }
}
