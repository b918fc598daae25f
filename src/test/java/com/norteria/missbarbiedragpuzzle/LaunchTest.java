/*
 * Relies on AppTest's launch having run the activity through setup and idled the main looper, so
 * the menu's transaction is done; the fragment is then looked up in content_frame.
 */
package com.norteria.missbarbiedragpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norteria.missbarbiedragpuzzle.ui.MenuFragment;

import org.junit.Test;

/**
 * The start: MainActivity from the manifest, with PuzzleApp, shows the menu.
 */
public class LaunchTest extends AppTest {

    @Test
    public void launchShowsTheMenu() {
        assertTrue(activity.getApplication() instanceof PuzzleApp);
        assertTrue(shown() instanceof MenuFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_btn).getVisibility());
    }
}
