package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Stand-in for the game service's entry point (no game service here).
 */
public final class Games {
    public static final Api API = new Api();
    public static final Leaderboards Leaderboards = new Leaderboards();
}
