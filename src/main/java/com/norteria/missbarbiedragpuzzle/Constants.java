package com.norteria.missbarbiedragpuzzle;

import com.norteria.missbarbiedragpuzzle.models.LevelModel;

public interface Constants {
    /**
     * The puzzle pictures, in the order the arrows step through them.
     */
    int[] images = {R.drawable.puzzle_1, R.drawable.puzzle_2, R.drawable.puzzle_3};

    /**
     * Index 0 is easy (4x4), index 1 hard (5x5). The name is the prefs key of the saved picture.
     */
    LevelModel[] LEVELS = {
            new LevelModel(4, 4, 3000, "easy"),
            new LevelModel(5, 5, 5000, "hard")
    };
}
