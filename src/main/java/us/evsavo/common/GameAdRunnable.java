/*
 * Passes an activity and an int type to i.b on whichever thread runs it. Its q.a call is tagged
 * GameAd instead of SDK, and exceptions are dropped.
 */
package us.evsavo.common;

import android.app.Activity;

import c.o.i;
import c.o.q;

final class GameAdRunnable implements Runnable {
    final Activity activity;
    final int type;

    GameAdRunnable(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void run() {
        try {
            q.a("Start Show Game Ad", "GameAd");
            i.b(this.activity, this.type);
        } catch (Exception e) { }
    }
}
