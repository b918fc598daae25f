package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (no ad service here). The stand-ins serve no real ads,
 * so a test device changes nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
