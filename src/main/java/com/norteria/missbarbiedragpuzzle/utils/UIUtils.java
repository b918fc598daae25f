package com.norteria.missbarbiedragpuzzle.utils;

public class UIUtils {
    /**
     * Set by MainActivity.switchContentFragment for each switch; BaseFragment reads it.
     */
    public static boolean fragmentAnimationEnabled;
}
