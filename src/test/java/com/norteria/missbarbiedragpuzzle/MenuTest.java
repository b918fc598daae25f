/*
 * Reaches PuzzleApp's private music players by reflection on the application object Robolectric
 * made, and uses isPlaying to check what the menu buttons and the activity's pause and resume did.
 * Store links are checked through the next started Intent, and leaderboard scores through the
 * extras the Leaderboards stub puts on its Intent. soundOn and musicOn are static on PuzzleApp and
 * are read straight after each click.
 */
package com.norteria.missbarbiedragpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.norteria.missbarbiedragpuzzle.ui.MenuFragment;
import com.norteria.missbarbiedragpuzzle.ui.SelectLevelFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * The menu's jobs, each run from MainActivity by clicking the menu's views.
 */
public class MenuTest extends AppTest {

    /**
     * Opens a private PuzzleApp field by name; a wrong name throws NoSuchFieldException and fails
     * the test.
     */
    private Field field(String name) throws Exception {
        Field field = PuzzleApp.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private MediaPlayer player(String name) throws Exception {
        return (MediaPlayer) field(name).get(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mainMusicPlaysWhileInFrontAndMusicIsOn() throws Exception {
        // The resume inside setup has already started the music.
        assertTrue(player("mainMusic").isPlaying());
        controller.pause();
        assertFalse(player("mainMusic").isPlaying());
        controller.resume();
        assertTrue(player("mainMusic").isPlaying());
    }

    @Test
    public void menuCarriesOnWhenNoPlayerCanBeMade() throws Exception {
        // With no media info for any source and both fields cleared, the resume and the settings
        // click run after every player is gone; the panel still showing proves the menu carried
        // on.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        field("mainMusic").set(RuntimeEnvironment.getApplication(), null);
        field("buttonSound").set(RuntimeEnvironment.getApplication(), null);
        controller.pause().resume();
        click(R.id.settings_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons_layout).getVisibility());
    }

    @Test
    public void playOpensTheLevelScreenAndBackReturns() {
        assertEquals("Ad", text(R.id.adView));
        click(R.id.play_btn);
        assertTrue(shown() instanceof SelectLevelFragment);
        assertEquals("Ad", text(R.id.adView));
        activity.onBackPressed();
        idle(1000);
        assertTrue(shown() instanceof MenuFragment);
    }

    @Test
    public void settingsButtonShowsAndHidesTheSoundPanel() {
        click(R.id.settings_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons_layout).getVisibility());
        click(R.id.settings_btn);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttons_layout).getVisibility());
    }

    @Test
    public void soundButtonTurnsTheClickSoundOffAndOn() throws Exception {
        click(R.id.settings_btn);
        // The settings click plays the click sound; once sound_btn turns it off, the player is
        // paused by hand so the next click can show it was not started again.
        assertTrue(player("buttonSound").isPlaying());
        click(R.id.sound_btn);
        assertFalse(PuzzleApp.soundOn);
        // The button's selected state follows soundOn.
        assertFalse(activity.findViewById(R.id.sound_btn).isSelected());
        player("buttonSound").pause();
        click(R.id.settings_btn);
        assertFalse(player("buttonSound").isPlaying());
        click(R.id.sound_btn);
        assertTrue(PuzzleApp.soundOn);
        click(R.id.settings_btn);
        assertTrue(player("buttonSound").isPlaying());
    }

    @Test
    public void musicButtonPausesAndPlaysTheMusic() throws Exception {
        click(R.id.music_btn);
        assertFalse(PuzzleApp.musicOn);
        assertFalse(player("mainMusic").isPlaying());
        click(R.id.music_btn);
        assertTrue(PuzzleApp.musicOn);
        assertTrue(player("mainMusic").isPlaying());
    }

    @Test
    public void moreGamesOpensTheStoreOrElseItsWebPage() {
        click(R.id.dressup_btn);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        // Nothing handles market: here, only the browser the web page needs.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExamplePublisher"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser now handles the web address, and checked activities make an unresolvable
        // Intent fail to start, so the market link fails and the web page is opened instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.dressup_btn);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void signInHidesTheButtonAndSubmitsWaitingScores() {
        // 61000 waits in the outbox; this stub's connect signs in at once, so the click alone runs
        // onConnected, hides the button and submits the score.
        activity.mOutbox.mHardModeScore = 61000;
        click(R.id.sign_in_button);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(-1, activity.mOutbox.mHardModeScore);

        click(R.id.high_score_btn);
        // The stub puts each leaderboard's submitted scores on the Intent as a long array under
        // its id; the last entry is this submission.
        long[] hard = shadowOf(activity).getNextStartedActivity().getLongArrayExtra(activity.getString(R.string.leaderboard_hard));
        assertEquals(61000, hard[hard.length - 1]);

        activity.onSignOutButtonClicked();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void highScoreSignsInWhenSignedOut() {
        // Signed out, the button only connects: no activity starts, and the connection hides the
        // sign-in button.
        click(R.id.high_score_btn);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void interstitialIsDueFirstThenEveryFifthTime() {
        // Of six calls in a row only the first and the sixth are due; after that, the background
        // index reads 0 until one is saved.
        boolean[] due = new boolean[6];
        for (int i = 0; i < due.length; i++) {
            due[i] = AppSettings.needShowInterstitial(activity);
        }
        assertArrayEquals(new boolean[]{true, false, false, false, false, true}, due);
        assertEquals(0, AppSettings.getBackgroundIndex(activity));
        AppSettings.saveBackgroundIndex(activity, 2);
        assertEquals(2, AppSettings.getBackgroundIndex(activity));
    }
}
