/*
 * Stand-in for Play Games (Play services), under the library's own short names: d is the API,
 * b the games scope, i the leaderboards. The leaderboard intent names the leaderboard asked for.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final Api d = new Api("Games.API");
    public static final Api b = new Api("games");
    public static final Leaderboards i = new Leaderboards();

    public static final class Leaderboards {
        public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

        /** The intent that shows one leaderboard. */
        public Intent a(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }
}
