/*
 * Task that showBanner posts. It calls i.d() and drops any exception.
 */
package us.evsavo.common;

import c.o.i;

final class DismissRunnable implements Runnable {
    DismissRunnable() {
    }

    public void run() {
        try {
            i.d();
        } catch (Exception e) { }
    }
}
