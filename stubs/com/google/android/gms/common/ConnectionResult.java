package com.google.android.gms.common;

/**
 * Stand-in for the game service's failed sign-in result (no game service here). The stand-in
 * client never fails, so nothing creates one.
 */
public final class ConnectionResult {
}
