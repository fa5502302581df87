/*
 * Stand-in for the ad SDK's share helper (part of an ad service, not rebuilt): each call starts an
 * ACTION_SEND whose text is made from its arguments and the store link of the package.
 */
package c.o;

import android.app.Activity;
import android.content.Intent;

public class ba {
    public static void a(Activity activity, String packageName, String content) {
        send(activity, content + " " + link(packageName));
    }

    public static void a(Activity activity, String packageName, String content, String score) {
        send(activity, content + " " + score + " " + link(packageName));
    }

    public static void a(Activity activity, String packageName) {
        send(activity, link(packageName));
    }

    private static String link(String packageName) {
        return "market://details?id=" + packageName;
    }

    private static void send(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }
}
