/*
 * Checks when PushInfoReceiver posts a reminder by seeding its store as if the game closed some
 * hours ago, then faking a connectivity broadcast. closedFor writes one opened game that is not
 * open now, the given checked count, and an exit hour hoursAway before the current hour. switchTo
 * marks only the requested network connected and sends CONNECTIVITY_ACTION. It then idles so the
 * receiver runs and returns how many notifications are out.
 */
package com.zentafen.three.bubbleshooter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Reminders sent by the system's connectivity broadcasts while the game is closed. */
@RunWith(RobolectricTestRunner.class)
public class PushInfoReceiverTest {
    /**
     * Neither a Wi-Fi nor a mobile type, so both networks read as disconnected.
     */
    private static final int NONE = -1;

    private Application app;
    private SharedPreferences store;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = app.getSharedPreferences(PushInfoReceiver.STORE_FILE_NAME, Context.MODE_PRIVATE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The game closed hoursAway ago after checkedCount reminders, with no network. */
    private void closedFor(long hoursAway, int checkedCount) {
        // Cancelling first means switchTo's count covers only the next broadcast.
        nm.cancelAll();
        // Editor.clear() is applied before the puts in the same commit, so only these four keys
        // remain.
        store.edit().clear().putInt(PushInfoReceiver.OPENED_COUNT_KEY, 1).putBoolean(PushInfoReceiver.OPENING_KEY, false)
                .putInt(PushInfoReceiver.CHECKED_COUNT_KEY, checkedCount)
                .putLong(PushInfoReceiver.LAST_EXIT_TIME_KEY, System.currentTimeMillis() / 3600000 - hoursAway).commit();
    }

    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    /** The system's broadcast after a switch to the given type (or NONE); answers the reminders out. */
    private int switchTo(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are reset each time, so a network connected by the previous call does not
        // stay connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, type == ConnectivityManager.TYPE_MOBILE));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nm).size();
    }

    @Test
    public void aReminderShowsOnceTheHoursReachTheStep() {
        // Three hours is short of the first step, so nothing is posted and the checked count stays
        // 0; four hours posts one and raises it to 1.
        closedFor(3, 0);
        assertEquals(0, switchTo(ConnectivityManager.TYPE_WIFI));
        assertEquals(0, store.getInt(PushInfoReceiver.CHECKED_COUNT_KEY, -1));

        closedFor(4, 0);
        assertEquals(1, switchTo(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, store.getInt(PushInfoReceiver.CHECKED_COUNT_KEY, -1));
        // The reminder has id 1, the app name as title and push_txt as text, and it opens
        // EntryActivity when tapped.
        Notification reminder = shadowOf(nm).getNotification(1);
        assertEquals(app.getString(R.string.app_name), shadowOf(reminder).getContentTitle());
        assertEquals(app.getString(R.string.push_txt), shadowOf(reminder).getContentText());
        assertEquals(new ComponentName(app, EntryActivity.class),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent());

        // After the array: step 3 needs 168 hours, step 4 needs (4-2)*168.
        closedFor(167, 3);
        // Each pair straddles its step by one hour: 167 and 335 post nothing, 168 and 336 post
        // one.
        assertEquals(0, switchTo(ConnectivityManager.TYPE_MOBILE));
        closedFor(168, 3);
        assertEquals(1, switchTo(ConnectivityManager.TYPE_MOBILE));
        closedFor(335, 4);
        assertEquals(0, switchTo(ConnectivityManager.TYPE_MOBILE));
        closedFor(336, 4);
        assertEquals(1, switchTo(ConnectivityManager.TYPE_MOBILE));
    }

    @Test
    public void onlyANewConnectionOfAClosedOpenedGameCounts() {
        closedFor(500, 0);
        // Even 500 hours away, a game marked as open gets no reminder.
        store.edit().putBoolean(PushInfoReceiver.OPENING_KEY, true).commit();
        assertEquals(0, switchTo(ConnectivityManager.TYPE_WIFI));
        // Nor does one never opened, with the opened count 0.
        store.edit().putBoolean(PushInfoReceiver.OPENING_KEY, false).putInt(PushInfoReceiver.OPENED_COUNT_KEY, 0).commit();
        assertEquals(0, switchTo(ConnectivityManager.TYPE_MOBILE));

        closedFor(500, 0);
        assertEquals(1, switchTo(ConnectivityManager.TYPE_WIFI));
        nm.cancelAll();
        // Reconnecting to the type already recorded is not a new connection, so nothing is posted
        // even with the last reminder cleared.
        store.edit().putBoolean(PushInfoReceiver.NOTIFICATION_CLEARED_KEY, true).commit();
        assertEquals(0, switchTo(ConnectivityManager.TYPE_WIFI));
        // Losing the network posts nothing but records UNKNOWN_TYPE, so the next Wi-Fi counts as
        // new and posts.
        assertEquals(0, switchTo(NONE));
        assertEquals(PushInfoReceiver.UNKNOWN_TYPE, store.getInt(PushInfoReceiver.NETWORK_TYPE_KEY, -1));
        assertEquals(1, switchTo(ConnectivityManager.TYPE_WIFI));
    }

    @Test
    public void aReminderStillOutBlocksTheNextUntilItIsDismissed() throws Exception {
        closedFor(500, 0);
        assertEquals(1, switchTo(ConnectivityManager.TYPE_WIFI));
        Notification reminder = shadowOf(nm).getNotification(1);
        // cancelAll removes the reminder without firing its delete intent, so it still counts as
        // out.
        nm.cancelAll();

        assertEquals(0, switchTo(ConnectivityManager.TYPE_MOBILE));
        // The blocked attempt still raises the checked count from 1 to 2.
        assertEquals(2, store.getInt(PushInfoReceiver.CHECKED_COUNT_KEY, -1));

        // Sending the delete intent acts as the player dismissing it, which marks the reminder
        // cleared; the next new connection posts again and resets the flag.
        reminder.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.getBoolean(PushInfoReceiver.NOTIFICATION_CLEARED_KEY, false));
        assertEquals(1, switchTo(ConnectivityManager.TYPE_WIFI));
        assertFalse(store.getBoolean(PushInfoReceiver.NOTIFICATION_CLEARED_KEY, true));
    }
}
