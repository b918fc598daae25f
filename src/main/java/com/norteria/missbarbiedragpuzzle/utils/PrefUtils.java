/*
 * Caches one SharedPreferences instance in a static field and hands out editors on it.
 */
package com.norteria.missbarbiedragpuzzle.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    private static SharedPreferences prefs;

    public static SharedPreferences prefs(Context context) {
        // Opened from the first context passed, so later calls ignore their context.
        if (prefs == null) {
            prefs = context.getSharedPreferences("FashionPrefs", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static SharedPreferences.Editor editor(Context context) {
        return prefs(context).edit();
    }

}
