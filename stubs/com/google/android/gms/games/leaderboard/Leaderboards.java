package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game service's leaderboards (no game service here): submitted scores are kept
 * in memory per leaderboard, and the leaderboards screen's Intent carries them as extras, one
 * long[] per leaderboard id. No network.
 */
public final class Leaderboards {
    private final Map<String, ArrayList<Long>> scores = new HashMap<>();

    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        if (!scores.containsKey(leaderboardId)) {
            scores.put(leaderboardId, new ArrayList<Long>());
        }
        scores.get(leaderboardId).add(score);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        for (Map.Entry<String, ArrayList<Long>> entry : scores.entrySet()) {
            long[] submitted = new long[entry.getValue().size()];
            for (int i = 0; i < submitted.length; i++) {
                submitted[i] = entry.getValue().get(i);
            }
            intent.putExtra(entry.getKey(), submitted);
        }
        return intent;
    }
}
