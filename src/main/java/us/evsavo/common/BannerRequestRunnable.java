/*
 * Holds the activity and banner type from adRequestBanner until the UI thread runs it. It then
 * passes both to i.a after a q.a call tagged SDK and drops any exception.
 */
package us.evsavo.common;

import android.app.Activity;

import c.o.i;
import c.o.q;

import us.evsavo.common.a.BannerClass;

final class BannerRequestRunnable implements Runnable {
    final Activity activity;
    final BannerClass bannerClass;

    BannerRequestRunnable(Activity activity, BannerClass bannerClass) {
        this.activity = activity;
        this.bannerClass = bannerClass;
    }

    public void run() {
        try {
            q.a("adRequestBanner", "SDK");
            i.a(this.activity, this.bannerClass);
        } catch (Exception exception) {
        }
    }
}
