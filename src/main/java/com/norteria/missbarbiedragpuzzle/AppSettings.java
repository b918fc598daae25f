/*
 * Keeps small bits of app state in private SharedPreferences: the chosen background index, and a
 * rolling counter that decides when an interstitial ad is due. It also holds fixed ad-related
 * constants, with TEST_DEVICE_ID set to one of the three device identifier strings.
 */
package com.norteria.missbarbiedragpuzzle;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    public static final String DEVICE_LG_G4 = "3A5B5E3EA9F573ACC8F44D21385FB446";
    public static final String DEVICE_SONY_XPERIA_Z5C = "AE431EFE4D4462F47148B27736189B3E";
    public static final String DEVICE_MOTOROLA_NEXUS_6 = "BEE008E223EFB652C04D483881407DD3";
    public static final String TEST_DEVICE_ID = DEVICE_LG_G4;
    public static final int SHOW_INTERSTITIAL_INDEX = 5;
    public static final boolean ADS_TEST_ENABLED = false;

    public static final String BACKGROUND_PREFS = "backgroundPrefs";
    public static final String BACKGROUND_INDEX = "backgroundIndex";

    public static void saveBackgroundIndex(Context context, int index) {
        SharedPreferences prefs = context.getSharedPreferences(BACKGROUND_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(BACKGROUND_INDEX, index).apply();
    }

    public static int getBackgroundIndex(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(BACKGROUND_PREFS, Context.MODE_PRIVATE);
        // Returns 0 when no index has been saved yet, so the first background is the default.
        return prefs.getInt(BACKGROUND_INDEX, 0);
    }

    /**
     * Returns true on the first call and then on every fifth call. Trace: stored values 0,1,2,3,4
     * are read on calls one to five, and only the first returns true; call six reads 5, resets it
     * to 0 and returns true again.
     */
    public static boolean needShowInterstitial(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("interstitialPrefs", Context.MODE_PRIVATE);
        int counter = prefs.getInt("interstitialIndex", 0);
        if (counter >= SHOW_INTERSTITIAL_INDEX) counter = 0;
        // The incremented value is stored before returning, so each call advances the cycle
        // whether or not an ad is then shown.
        prefs.edit().putInt("interstitialIndex", counter + 1).apply();
        return counter == 0;
    }
}
