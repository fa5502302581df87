/*
 * Stand-in for Play Games (a sign-in and leaderboard service, not rebuilt): Leaderboards keeps the
 * scores submitted to each board in memory, and its board screen is an Intent that carries them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final Boards Leaderboards = new Boards();

    public static void signOut(GoogleApiClient client) {
        client.signOut();
    }

    public static final class Boards {
        public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
        public static final String EXTRA_SCORES = "scores";

        private final Map<String, List<Long>> mScores = new HashMap<String, List<Long>>();

        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
            if (!mScores.containsKey(leaderboardId)) {
                mScores.put(leaderboardId, new ArrayList<Long>());
            }
            // Keeps every submitted score in memory in submit order, where Play Games keeps only
            // each player's best score on its server.
            mScores.get(leaderboardId).add(score);
        }

        public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            List<Long> scores = mScores.containsKey(leaderboardId) ? mScores.get(leaderboardId) : new ArrayList<Long>();
            long[] submitted = new long[scores.size()];
            for (int n = 0; n < submitted.length; n++) {
                submitted[n] = scores.get(n);
            }
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                    .putExtra(EXTRA_SCORES, submitted);
        }

        private static void checkConnected(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }
    }
}
