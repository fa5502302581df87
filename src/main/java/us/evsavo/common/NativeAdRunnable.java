/*
 * Holds a rectangle and passes it to i.a(x, y, width, height). The AdHelper After methods make
 * this same call when RUN_nativeLoaded is set. Any exception's stack trace is printed.
 */
package us.evsavo.common;

import c.o.i;
import c.o.q;

final class NativeAdRunnable implements Runnable {
    final int x;
    final int y;
    final int width;
    final int height;

    NativeAdRunnable(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void run() {
        try {
            q.a("nativeAdShow", "SDK");
            i.a(x, y, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
