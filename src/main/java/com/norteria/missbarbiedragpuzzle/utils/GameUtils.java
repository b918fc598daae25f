/*
 * Empty class that only inherits the members declared in Constants.
 */
package com.norteria.missbarbiedragpuzzle.utils;

import com.norteria.missbarbiedragpuzzle.Constants;

public class GameUtils implements Constants {

    public GameUtils() {
    }

}
