/*
 * Starts EntryActivity under Robolectric and drives GameLeaderboards through its sign-in, score
 * and show-board paths. Each sign-in screen the activity starts is answered as a player would
 * answer it. Every check of what opened reads the activity's started intents in order.
 * getNextStartedActivity consumes each one, so an unexpected intent shifts all later checks.
 */
package com.drasavia.games.leaderboards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.securepreferences.SecurePreferences;
import com.zentafen.three.bubbleshooter.free.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The leaderboards as the game reaches them, through a started EntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameLeaderboardsTest {

    private static EntryActivity start() {
        // setup() takes the activity through create, start and resume, as a launch does.
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    private static GameLeaderboards leaderboards() {
        // The main looper is idled first so work posted during start-up has run before the shared
        // leaderboards object is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (GameLeaderboards) GameLeaderboards.getLeaderboardsObj();
    }

    /** Answers the sign-in screen that the activity started, as the player would. */
    private static void answerSignIn(EntryActivity activity, int result) {
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        // Fails if anything other than the sign-in screen was started first.
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, result, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScoreIsKeptWhileSignedOutAndSubmittedOnceSignedIn() {
        EntryActivity first = start();
        leaderboards().updateLeaderboards(4321);
        // 1000 is below the kept 4321, so the stored best stays 4321.
        leaderboards().updateLeaderboards(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4321, new SecurePreferences(first).getInt(GameLeaderboards.BEST_SCORE_KEY, -1));

        EntryActivity second = start();
        GameLeaderboards board = leaderboards();
        // A new activity loads the kept best from the store into the outbox.
        assertEquals(4321, board.mOutbox.mBestScore);
        board.beginUserInitiatedSignIn();
        answerSignIn(second, Activity.RESULT_OK);

        // Read with default 0, the -1 shows the key was overwritten with -1 after the submit, not
        // removed.
        assertEquals(-1, new SecurePreferences(second).getInt(GameLeaderboards.BEST_SCORE_KEY, 0));
        Intent shown = Games.Leaderboards.getLeaderboardIntent(board.getApiClient(), "leaderboard_high_levels");
        // Only the best score, 4321, was submitted; 1000 never reached the board.
        assertArrayEquals(new long[] {4321}, shown.getLongArrayExtra(Games.Boards.EXTRA_SCORES));
    }

    @Test
    public void showingTheBoardSignsInFirst() {
        EntryActivity activity = start();
        GameLeaderboards board = leaderboards();

        // Asked while signed out, the board waits for sign-in, then opens once RESULT_OK arrives.
        board.onShowLeaderboardsRequested();
        shadowOf(Looper.getMainLooper()).idle();
        answerSignIn(activity, Activity.RESULT_OK);

        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.Boards.ACTION_SHOW_LEADERBOARD, shown.getAction());
        assertEquals("leaderboard_high_levels", shown.getStringExtra(Games.Boards.EXTRA_LEADERBOARD_ID));

        // Already signed in, a second request opens the board with no sign-in screen in between.
        board.onShowLeaderboardsRequested();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Games.Boards.ACTION_SHOW_LEADERBOARD, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aCancelledSignInOpensNothingAndDropsTheRequest() {
        EntryActivity activity = start();
        GameLeaderboards board = leaderboards();

        board.onShowLeaderboardsRequested();
        shadowOf(Looper.getMainLooper()).idle();
        answerSignIn(activity, Activity.RESULT_CANCELED);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(board.hasSignInError());
        assertEquals(Activity.RESULT_CANCELED, board.getSignInError().getActivityResultCode());

        // The later successful sign-in clears the reason and opens no board, showing the cancelled
        // request was dropped.
        board.beginUserInitiatedSignIn();
        answerSignIn(activity, Activity.RESULT_OK);
        assertTrue(board.isSignedIn());
        assertFalse(board.hasSignInError());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aShowRequestOutlivesTheSignInScreensRestartAndTheStopSignsOut() {
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
        GameLeaderboards board = leaderboards();
        board.onShowLeaderboardsRequested();
        shadowOf(Looper.getMainLooper()).idle();

        // The sign-in screen covers the activity, which pauses, stops and restarts; the pending
        // request survives that.
        controller.pause().stop().restart();
        answerSignIn(controller.get(), Activity.RESULT_OK);
        assertTrue(board.isSignedIn());
        assertEquals(Games.Boards.ACTION_SHOW_LEADERBOARD, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Stopping the activity again leaves the player signed out.
        controller.resume().pause().stop();
        assertFalse(board.isSignedIn());
    }
}
