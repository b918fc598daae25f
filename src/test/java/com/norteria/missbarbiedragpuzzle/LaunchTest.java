package com.norteria.missbarbiedragpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.norteria.missbarbiedragpuzzle.ui.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The start: MainActivity from the manifest, with PuzzleApp, shows the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheMenu() {
        // The main music loops; a long track keeps Robolectric's player from looping at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(RuntimeEnvironment.getApplication() instanceof PuzzleApp);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_btn).getVisibility());
    }
}
