/*
 * Task that exit posts after AdManager.showExit. On the UI thread it passes the activity and
 * OnExit callback to i.a and discards any exception.
 */
package us.evsavo.common;

import android.app.Activity;

import c.o.i;
import c.o.q;

import us.evsavo.common.a.d.act.OnExit;

final class ExitRunnable implements Runnable {
    final Activity activity;
    final OnExit exit;

    ExitRunnable(Activity activity, OnExit exit) {
        this.activity = activity;
        this.exit = exit;
    }

    public void run() {
        try {
            q.a("exit", "SDK");
            i.a(this.activity, this.exit);
        } catch (Exception exception) { }
    }
}
