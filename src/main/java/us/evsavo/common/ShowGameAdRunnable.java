/*
 * Passes its activity to i.k(Activity) after a q.a call tagged SDK and swallows any exception.
 * This i.k takes an argument, unlike the i.k() that AGENT calls.
 */
package us.evsavo.common;

import android.app.Activity;

import c.o.i;
import c.o.q;

final class ShowGameAdRunnable implements Runnable {
    final Activity activity;

    ShowGameAdRunnable(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            q.a("showGameAd", "SDK");
            i.k(this.activity);
        } catch (Exception e) { }
    }
}
