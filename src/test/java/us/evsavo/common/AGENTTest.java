/*
 * Calls AGENT as EntryActivity and the game do, after starting the activity, and reads each
 * outcome from the static fields the assertions name. The pause and over flows each run as before,
 * after, then over. Before answers whether a native ad will show, after passes the rectangle for
 * it, and over closes what was shown. setUp restores the flags each test starts from: a native ad
 * loaded and paired with a banner, no ngs, nothing shown and no game ad type.
 */
package us.evsavo.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zentafen.three.bubbleshooter.free.EntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import c.o.i;
import us.evsavo.common.a.BannerClass;

/** The ad SDK facade, called as EntryActivity and the game call it. */
@RunWith(RobolectricTestRunner.class)
public class AGENTTest {
    private EntryActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        i.nativeLoaded = true;
        i.nativeWithBanner = true;
        i.nativeWithNgs = false;
        i.bannerShown = false;
        i.nativeShown = false;
        i.gameAdType = -1;
    }

    @Test
    public void pauseFlowTakesTheNativeBannerAndGameAdBranches() {
        // A pause period of 2: in this pair of pauses the first gets the native ad and the second
        // the game ad.
        AGENT.setAdHelper(2, true, 1, false);

        // Pause 1 of 2, a native ad loaded: native shown at the rect, banner beside it.
        assertTrue(AGENT.adHelperPauseBefore(true));
        AGENT.adHelperPauseAfter(1, 2, 3, 4);
        // The rectangle reaches the native ad exactly as passed, and the banner shows alongside
        // it.
        assertArrayEquals(new int[] {1, 2, 3, 4}, i.nativeRect);
        assertTrue(i.nativeShown);
        assertTrue(i.bannerShown);
        assertEquals(-1, i.gameAdType);
        // Over with false hides both the native ad and the banner.
        AGENT.adHelperPauseOver(false);
        assertFalse(i.nativeShown);
        assertFalse(i.bannerShown);

        // Pause 2 of 2: the game ad, types 0 then 1; no ngs, so no native ad to hide on close.
        i.bannerShown = true;
        // Before moves gameAdType to 0 and hides the banner; after moves it to 1.
        assertFalse(AGENT.adHelperPauseBefore(true));
        assertEquals(0, i.gameAdType);
        assertFalse(i.bannerShown);
        AGENT.adHelperPauseAfter(1, 2, 3, 4);
        assertEquals(1, i.gameAdType);
        assertFalse(i.nativeShown);
        i.nativeShown = true;
        // Over with true brings the banner back.
        AGENT.adHelperPauseOver(true);
        assertTrue(i.nativeShown);
        assertTrue(i.bannerShown);

        // Pause 3, native ads not enabled: the banner branch.
        i.bannerShown = false;
        i.nativeShown = false;
        // With native ads off, before is false and after shows only the banner.
        assertFalse(AGENT.adHelperPauseBefore(false));
        AGENT.adHelperPauseAfter(1, 2, 3, 4);
        assertFalse(i.nativeShown);
        assertTrue(i.bannerShown);

        // A zero period leaves no native ad.
        AGENT.setAdHelper(0, true, 1, false);
        assertFalse(AGENT.adHelperPauseBefore(true));
    }

    @Test
    public void overFlowUsesItsOwnCounterAndBannerFlag() {
        // The first over call gets the native ad and the banner, whatever the pause counter stands
        // at.
        AGENT.setAdHelper(1, false, 2, true);

        assertTrue(AGENT.adHelperOverBefore(true));
        assertEquals(-1, i.gameAdType);
        AGENT.adHelperOverAfter(5, 6, 7, 8);
        assertArrayEquals(new int[] {5, 6, 7, 8}, i.nativeRect);
        assertTrue(i.bannerShown);
        AGENT.adHelperOverOver(false);
        assertFalse(i.nativeShown);
        assertFalse(i.bannerShown);
    }

    /** Calls from the engine's own thread, as the game does, while the UI thread runs its queue. */
    private static boolean fromGameThread(Callable<Boolean> call) throws Exception {
        FutureTask<Boolean> game = new FutureTask<Boolean>(call);
        new Thread(game).start();
        try {
            // If the call hasn't finished in 200 ms it is taken to be waiting on the main looper,
            // which the catch then idles until the call completes.
            return game.get(200, TimeUnit.MILLISECONDS);
        } catch (TimeoutException waitingForTheUiThread) {
            // Idling repeatedly lets work the call posts later in its run also execute.
            while (!game.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            return game.get();
        }
    }

    @Test
    public void beforeCalledFromTheGameThreadAnswersForThisCall() throws Exception {
        AGENT.setAdHelper(1, false, 1, false);
        i.nativeWithNgs = true;
        // On the test thread, before with false answers false even with ngs on.
        assertFalse(AGENT.adHelperPauseBefore(false));

        // From the game thread each before answers from its own argument: true, false, then true.
        assertTrue(fromGameThread(new Callable<Boolean>() {
            public Boolean call() {
                return AGENT.adHelperPauseBefore(true);
            }
        }));
        assertFalse(fromGameThread(new Callable<Boolean>() {
            public Boolean call() {
                return AGENT.adHelperOverBefore(false);
            }
        }));
        // Two calls a flow keep the counters' parity for the other tests.
        assertTrue(fromGameThread(new Callable<Boolean>() {
            public Boolean call() {
                return AGENT.adHelperOverBefore(true);
            }
        }));
    }

    @Test
    public void bannerAndFullScreenCallsReachTheSdk() {
        // Nulled so the assertion proves this call set the placement.
        i.bannerRequested = null;
        int fullScreens = i.fullScreenShown;

        AGENT.showBanner(activity);
        assertTrue(i.bannerShown);
        AGENT.hideBanner(activity);
        assertFalse(i.bannerShown);
        AGENT.adRequestBanner(activity, BannerClass.CENTER_BOTTOM);
        assertEquals(BannerClass.CENTER_BOTTOM, i.bannerRequested);
        AGENT.showFullScreen(activity);
        assertEquals(fullScreens + 1, i.fullScreenShown);
        // No typed banner call yet, so the field is still null.
        assertNull(i.bannerWithType);
        AGENT.showBannerWithType(true);
        assertEquals(Boolean.TRUE, i.bannerWithType);
    }

    @Test
    public void aReadyVideoRewardsOnceAndIsUsedUp() {
        // An array so the anonymous listener can count into it.
        final int[] rewards = {0};
        AGENT.setRewardListener(new RewardListener() {
            public void reward(Context context) {
                rewards[0]++;
            }
        });

        // With no ready video, playVideo rewards nothing.
        AGENT.playVideo(activity);
        assertEquals(0, rewards[0]);

        i.videoReady = true;
        assertTrue(AGENT.canPlayVideo());
        AGENT.playVideo(activity);
        // Two plays of one ready video reward once and leave no video available.
        AGENT.playVideo(activity);
        assertEquals(1, rewards[0]);
        assertFalse(AGENT.isVideoAdAvailable());
    }

    @Test
    public void shareSendsTheContentAndTheScore() {
        // The sent text must carry the content, the score and the package.
        AGENT.shareScoreInLevel(activity, "com.example.game", "I cleared level 7", "4200");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("I cleared level 7"));
        assertTrue(text.contains("4200"));
        assertTrue(text.contains("com.example.game"));
    }
}
