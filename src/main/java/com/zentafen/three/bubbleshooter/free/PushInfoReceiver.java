/*
 * Posts a reminder notification to come back to the game, triggered by connectivity broadcasts and
 * controlled by state shared with EntryActivity in one preferences file. A connectivity broadcast
 * counts only when the game is not in the foreground, has been opened at least once, and the
 * device has just switched to a different connected network type. The hours since the last exit
 * are then compared with a threshold that grows with the number of reminders already counted;
 * reaching it posts the notification, if the previous one is gone, and raises the count.
 * Dismissing the notification sets the cleared flag, and opening the game resets the count,
 * cancels the notification and forgets the exit time.
 */
package com.zentafen.three.bubbleshooter.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class PushInfoReceiver extends BroadcastReceiver {

    static final String STORE_FILE_NAME = "PushTimeoutSharedPreferences";
    static final String CHECKED_COUNT_KEY = "CheckedCount";
    static final String LAST_EXIT_TIME_KEY = "LastExitTime";
    static final String NETWORK_TYPE_KEY = "NetworkType";
    static final String NOTIFICATION_CLEARED_KEY = "NotificationCleared";
    static final String OPENED_COUNT_KEY = "OpenedCount";
    static final String OPENING_KEY = "Opening";
    static final String DELETE_NOTIFICATION_ACTION = "com.mobistar.bubble.panda.DELETE_NOTIFICATION_ACTION";
    static final String NET_STATE_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Divides milliseconds into whole hours; 3,600,000 fits in an int.
     */
    static final int HOUR_TO_MS = 3600 * 1000;
    static final int SECOND_TO_MS = 1000;
    static final int MINUTE_TO_MS = 60 * SECOND_TO_MS;
    static final int ACTIVED_TIME = 60 * MINUTE_TO_MS;
    static final int UNKNOWN_TYPE = 0;
    static final int WIFI_TYPE = 1;
    static final int MOBILE_TYPE = 2;

    static final boolean mDebug = false;
    // Push delays in hours since the last exit
    static final long[] PUSH_TIME_OUT = {4, 12, 48, 168};
    static final long[] TEST_PUSH_TIME_OUT = {1, 2, 3, 4};
    static final long[] ACTIVED_TIMES_ARRAY = PUSH_TIME_OUT;
    static final String TAG = PushInfoReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE);
        String action = intent.getAction();
        if (DELETE_NOTIFICATION_ACTION.equals(action)) {
            // Records the dismissal so notifyUser may post again; nothing is written when the flag
            // is already set.
            boolean isCleared = sharedPreferences.getBoolean(NOTIFICATION_CLEARED_KEY, false);
            if (!isCleared) {
                SharedPreferences.Editor edi = sharedPreferences.edit();
                edi.putBoolean(NOTIFICATION_CLEARED_KEY, true);
                edi.commit();
            }
            debugPrint(TAG, "pushNotify:: notify is cleared===>");
        } else if (NET_STATE_CHANGE_ACTION.equals(action)) {
            boolean isOpening = sharedPreferences.getBoolean(OPENING_KEY, false);
            int openedCount = sharedPreferences.getInt(OPENED_COUNT_KEY, 0);
            debugPrint(TAG, "pushNotify::isOpening===>" + isOpening + " openedCount =" + openedCount);
            // OPENING_KEY is true while the game is in the foreground, and a zero open count means
            // it was never opened; either case sends no reminder.
            if (!isOpening && openedCount != 0) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                int lastNetType = sharedPreferences.getInt(NETWORK_TYPE_KEY, UNKNOWN_TYPE);
                int checkCount = sharedPreferences.getInt(CHECKED_COUNT_KEY, 0);
                // With no stored exit, which is removed when the game opens, the default is the
                // current hour, so the delay is zero and below every threshold.
                long lastExitTime = sharedPreferences.getLong(LAST_EXIT_TIME_KEY, System.currentTimeMillis() / HOUR_TO_MS);
                int curType = UNKNOWN_TYPE;
                // Wi-Fi wins when both are connected; when neither is connected the type stays
                // UNKNOWN_TYPE.
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    curType = WIFI_TYPE;
                    debugPrint(TAG, "pushNotify::wifi is connected===>");
                } else if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    curType = MOBILE_TYPE;
                    debugPrint(TAG, "pushNotify::mobile is connected===>");
                }

                SharedPreferences.Editor edi = sharedPreferences.edit();

                // Only a switch to a different connected type counts. Repeated broadcasts for the
                // same type do nothing. A disconnect stores UNKNOWN_TYPE, so the next reconnect
                // counts again.
                if (curType != UNKNOWN_TYPE && lastNetType != curType) {
                    long delayTime = System.currentTimeMillis() / HOUR_TO_MS - lastExitTime;
                    debugPrint(TAG, "pushNotify::delayTime===>" + delayTime + "m" + " checkout =" + checkCount
                            + " Network type = " + curType);

                    long maxBaseTime;
                    // Thresholds by count: 0→4, 1→12 and 2→48 hours come straight from the table,
                    // and from count 3 on they are multiples of the last entry. Count 3 gives
                    // excessCount 1 and 168; count 4 gives 2 and 168 + 168 = 336; count 5 gives
                    // 504.
                    if (checkCount < ACTIVED_TIMES_ARRAY.length - 1) {
                        maxBaseTime = ACTIVED_TIMES_ARRAY[checkCount];
                    } else {
                        int excessCount = checkCount - (ACTIVED_TIMES_ARRAY.length - 2);
                        maxBaseTime = ACTIVED_TIMES_ARRAY[ACTIVED_TIMES_ARRAY.length - 1]
                                + (excessCount - 1) * ACTIVED_TIMES_ARRAY[ACTIVED_TIMES_ARRAY.length - 1];
                    }

                    if (delayTime >= maxBaseTime) {
                        debugPrint(TAG, "pushNotify::over delayTime===>");
                        notifyUser(context);
                        debugPrint(TAG, "pushNotify::save checkout count===>");

                        // The count advances even when notifyUser posts nothing because the
                        // earlier notification is still shown, so the next reminder needs the
                        // longer delay.
                        edi.putInt(CHECKED_COUNT_KEY, ++checkCount);
                    }

                }

                // Stored on every counted broadcast, including UNKNOWN_TYPE after a disconnect.
                edi.putInt(NETWORK_TYPE_KEY, curType);
                edi.commit();
            }
        }
    }

    /**
     * Runs when the game comes to the foreground. It cancels the reminder (id 1 matches
     * notifyUser), marks the game open, counts the open and restarts the schedule at its first
     * threshold.
     */
    static void updateOpenGameStatus(Context context) {
        NotificationManager nm
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1);

        debugPrint(TAG, "pushNotify::updateOpenGameStatus===========>");

        SharedPreferences sharedPreferences
                = context.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE);
        int openedCount = sharedPreferences.getInt(OPENED_COUNT_KEY, 0);
        SharedPreferences.Editor edi = sharedPreferences.edit();
        edi.putBoolean(OPENING_KEY, true);
        edi.putInt(OPENED_COUNT_KEY, ++openedCount);
        edi.putInt(CHECKED_COUNT_KEY, 0);
        // Treated as cleared because the reminder was just cancelled, so the next one may be
        // posted.
        edi.putBoolean(NOTIFICATION_CLEARED_KEY, true);
        // Removed so broadcasts before the next exit see a zero delay.
        edi.remove(LAST_EXIT_TIME_KEY);
        edi.commit();
    }

    /**
     * Logs only when mDebug is true; mDebug is a constant false.
     */
    static void debugPrint(String tag, String content) {
        if (mDebug) {
            Log.v(tag, "pushNotify: " + content);
        }
    }

    private void notifyUser(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the first reminder may be shown when none has been posted yet.
        boolean notificationCleared = sharedPreferences.getBoolean(NOTIFICATION_CLEARED_KEY, true);
        debugPrint(TAG, "pushNotify::notificationCleared =  " + notificationCleared);
        if (notificationCleared) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping opens EntryActivity; FLAG_UPDATE_CURRENT reuses a matching pending intent
            // and updates it with this intent's extras.
            Intent intent = new Intent(context, EntryActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent deleteIntent = new Intent(DELETE_NOTIFICATION_ACTION);
            // Dismissing the notification broadcasts DELETE_NOTIFICATION_ACTION, which onReceive
            // turns into the cleared flag.
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, 0);

            NotificationCompat.Builder nb = new NotificationCompat.Builder(context);

            nb.setDefaults(Notification.DEFAULT_ALL);

            nb.setTicker(context.getString(R.string.app_name));
            nb.setSmallIcon(R.drawable.icon);
            nb.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            nb.setContentTitle(context.getString(R.string.app_name));
            nb.setContentText(context.getString(R.string.push_txt));
            nb.setContentIntent(pendingIntent);
            nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            nb.setAutoCancel(true);
            nb.setDeleteIntent(deletePendingIntent);
            nb.setNumber(1);
            nb.setWhen(System.currentTimeMillis());
            nm.notify(1, nb.build());

            SharedPreferences.Editor edi = sharedPreferences.edit();
            // Blocks further reminders until this one is dismissed or the game is opened.
            edi.putBoolean(NOTIFICATION_CLEARED_KEY, false);
            edi.commit();
            debugPrint(TAG, "pushNotify::notifyUser===>to send");
        }
    }
}
