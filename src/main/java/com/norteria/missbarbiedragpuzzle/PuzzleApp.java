/*
 * Application subclass that owns a looping main music player and a button click player for the
 * whole process, with static soundOn/musicOn flags that gate playback. onCreate enables both flags
 * and creates the players. Every use checks for null, because MediaPlayer.create returns null when
 * it cannot prepare the resource. The play methods try again to create a missing player before
 * using it.
 */
package com.norteria.missbarbiedragpuzzle;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.norteria.missbarbiedragpuzzle.R;

public class PuzzleApp extends Application {

    private Context context;
    private MediaPlayer mainMusic;
    private MediaPlayer buttonSound;
    public static boolean soundOn;
    public static boolean musicOn;

    public Context context() {
        return this.context;
    }

    private void initMusic() {
        mainMusic = MediaPlayer.create(getApplicationContext(), R.raw.main_music);
        buttonSound = MediaPlayer.create(getApplicationContext(), R.raw.button_sound);
        // create can return null, so looping is set only when a player was actually built.
        if (mainMusic != null) {
            mainMusic.setLooping(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        soundOn = true;
        musicOn = true;
        initMusic();

    }

    public void pauseMainMusic() {
        if (mainMusic != null && mainMusic.isPlaying()) {
            mainMusic.pause();
        }
    }

    public void playButtonSound() {
        if (buttonSound == null) {
            buttonSound = MediaPlayer.create(getApplicationContext(), R.raw.button_sound);
        }

        // The retry above can fail as well, so the null check is repeated before seeking and
        // starting.
        if (soundOn && buttonSound != null) {
            // Seeking to 0 restarts the click from its beginning on rapid repeated taps.
            buttonSound.seekTo(0);
            buttonSound.start();
        }
    }

    public void playMainMusic() {
        if (mainMusic == null) {
            mainMusic = MediaPlayer.create(this, R.raw.main_music);
            if (mainMusic != null) {
                mainMusic.setLooping(true);
            }
        }

        // Starts only when music is enabled, a player exists and it is not already playing, so
        // repeated calls are harmless.
        if (musicOn && mainMusic != null && !mainMusic.isPlaying()) {
            mainMusic.start();
        }
    }

    /**
     * Rewinds to the start without pausing playback, and re-enables both sound and music flags.
     */
    public void stopMainMusic() {
        if (mainMusic != null) {
            mainMusic.seekTo(0);
        }
        soundOn = true;
        musicOn = true;
    }
}
