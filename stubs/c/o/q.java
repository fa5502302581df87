/*
 * Stand-in for the ad SDK's logger (part of an ad service, not rebuilt): a(msg, tag) logs the
 * message under the tag.
 */
package c.o;

import android.util.Log;

public class q {
    public static void a(String msg, String tag) {
        Log.i(tag, msg);
    }
}
