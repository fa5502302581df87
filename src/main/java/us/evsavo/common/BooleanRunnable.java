/*
 * Carries showBannerWithType's flag to the UI thread and hands it to i.a, printing the stack trace
 * of any exception.
 */
package us.evsavo.common;

import c.o.i;

final class BooleanRunnable implements Runnable {
    final boolean flag;

    BooleanRunnable(boolean flag) {
        this.flag = flag;
    }

    public void run() {
        try {
            i.a(this.flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
