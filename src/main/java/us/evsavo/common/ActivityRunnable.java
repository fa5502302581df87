/*
 * Task that showFullScreen posts to the UI thread. It passes the held activity to i.i and drops
 * any exception.
 */
package us.evsavo.common;

import android.app.Activity;

import c.o.i;

final class ActivityRunnable implements Runnable {
    final Activity activity;

    ActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            i.i(activity);
        } catch (Exception e) { }
    }
}
