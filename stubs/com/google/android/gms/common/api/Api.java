package com.google.android.gms.common.api;

/**
 * Stand-in for a game service API that a client is built with (no game service here).
 */
public final class Api {
}
