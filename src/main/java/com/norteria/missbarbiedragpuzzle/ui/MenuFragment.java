/*
 * Builds the main menu. The play, store and leaderboard buttons scale in, and a settings button
 * slides in from the left and toggles a sliding panel with sound and music switches. A sign-in
 * button's visibility is set by the host. initView wires every listener and restores the switches
 * from PuzzleApp's static flags. The navigation buttons share isButtonsClickable so only one tap
 * is handled until its 400 ms animation delay ends. Leaderboard and sign-in taps go to the
 * Listener set through setListener.
 */
package com.norteria.missbarbiedragpuzzle.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.common.SignInButton;
import com.norteria.missbarbiedragpuzzle.PuzzleApp;
import com.norteria.missbarbiedragpuzzle.R;

/**
 * Menu fragment handles sound and music settings, sign-in and navigation. Leaderboard and sign-in
 * requests are forwarded to {@link #mListener}.
 *
 */
public class MenuFragment extends BaseFragment{

    private ImageView playButton;
    private ImageView dressUpButton;
    private ImageButton highScoreButton;
    private ImageButton soundBtn;
    private ImageButton musicBtn;
    private ImageView settingsBtn;
    private RelativeLayout settingsLayout;
    private LinearLayout buttonsLayout;
    private Listener mListener = null;
    private SignInButton signInButton;
    /**
     * Read by updateUi; the sign-in button shows until the host says otherwise.
     */
    boolean mShowSignIn = true;
    /**
     * Cleared on a navigation tap and set again in the delayed runnable, so taps during the 400 ms
     * wait are ignored.
     */
    private boolean isButtonsClickable;
    private View.OnClickListener onHighScoreBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isButtonsClickable) {
                isButtonsClickable = false;
                puzzleApp.playButtonSound();
                animateScale(highScoreButton,0);
                MenuFragment.this.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isButtonsClickable = true;
                        // mListener is null until setListener is called, so the host must set it
                        // before this runs.
                        mListener.onShowLeaderboardsRequested();
                    }
                },400);
            }
        }
    };
    private View.OnClickListener onMusicButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            puzzleApp.playButtonSound();
            // The button's selected state is the music flag, stored in a static field so it
            // outlives this fragment.
            musicBtn.setSelected(!musicBtn.isSelected());
            PuzzleApp.musicOn = musicBtn.isSelected();
            playMusic(musicBtn.isSelected());
        }
    };

    private void playMusic(boolean isPlay) {
        if (isPlay) {
            puzzleApp.playMainMusic();
        } else {
            puzzleApp.pauseMainMusic();
        }
    }

    private View.OnClickListener onPlayBtn = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (isButtonsClickable) {
                puzzleApp.playButtonSound();
                isButtonsClickable = false;
                animateScale(view, 0);
                MenuFragment.this.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isButtonsClickable = true;
                        SelectLevelFragment selectLevelFragment = new SelectLevelFragment();
                        switchFragmentAnimated(selectLevelFragment, true);
                    }
                }, 400);
            }
        }

    };
    private View.OnClickListener onDressupButton = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (isButtonsClickable) {
                puzzleApp.playButtonSound();
                isButtonsClickable = false;
                animateScale(view, 0);
                MenuFragment.this.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    isButtonsClickable = true;
                    try {
                        // Tries the store app's scheme first and falls back to the web store page
                        // if no activity handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExamplePublisher")));
                    }
                    }
                },400);
            }
        }

    };
    private View.OnClickListener onSettingsButton = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            puzzleApp.playButtonSound();
            // The settings button's selected state tracks whether the panel is open; the action is
            // chosen before the state flips.
            if (!settingsBtn.isSelected()) {
                showButtonsLayout();
            } else {
                hideButtonsLayout();
            }
            animateScale(settingsBtn, 0);
            settingsBtn.setSelected(!settingsBtn.isSelected());
        }

    };
    private View.OnClickListener onSignInBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            puzzleApp.playButtonSound();
            mListener.onSignInButtonClicked();
        }
    };

    /**
     * Fades the panel out and slides it left by its own width over 500 ms, hiding it only at the
     * end so the motion stays visible.
     */
    private void hideButtonsLayout() {
        AnimatorSet hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(500);
        ObjectAnimator alphaBtn = ObjectAnimator.ofFloat(buttonsLayout, "alpha", 0f);
        ObjectAnimator moveBtn = ObjectAnimator.ofFloat(buttonsLayout, "x", -buttonsLayout.getWidth());
        hideAnimator.playTogether(alphaBtn, moveBtn);
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                buttonsLayout.setVisibility(View.INVISIBLE);
            }

        });


        hideAnimator.start();
    }
    private View.OnClickListener onSoundButton = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            puzzleApp.playButtonSound();
            soundBtn.setSelected(!soundBtn.isSelected());
            // Stores the sound switch in a static flag so other screens see the same setting.
            PuzzleApp.soundOn = soundBtn.isSelected();
        }

    };

    private void showButtons() {
        animateScaleGameButtons(playButton);
        animateScaleGameButtons(highScoreButton);
        // The store button scales in later, after 1200 ms.
        animateScale(dressUpButton, 1200);
    }


    private void showButtonsLayout() {
        AnimatorSet showAnimator = new AnimatorSet();
        showAnimator.setDuration(500);
        ObjectAnimator alphaBtn = ObjectAnimator.ofFloat(buttonsLayout, "alpha", 1f);
        // The panel is placed off-screen to the left, then animated to x = 0 and made visible when
        // the animation starts.
        buttonsLayout.setX(-buttonsLayout.getWidth());
        ObjectAnimator moveBtn = ObjectAnimator.ofFloat(buttonsLayout, "x", 0);
        showAnimator.playTogether(alphaBtn, moveBtn);

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                buttonsLayout.setVisibility(View.VISIBLE);
            }

        });


        showAnimator.start();
    }

    /**
     * Slides the settings layout to its resting x after a 1000 ms delay, which lets the 200 ms
     * parking step in initView happen first.
     */
    private void showSettingsButton() {
        ObjectAnimator settingsBtnAnimator = ObjectAnimator.ofFloat(settingsLayout, "x", getResources().getDimension(R.dimen.settings_layout_left));

        settingsBtnAnimator.setStartDelay(1000);
        settingsBtnAnimator.setDuration(500);
        settingsBtnAnimator.start();
    }
    @Override
    protected void initView() {
        isButtonsClickable = true;
        playButton = view.findViewById(R.id.play_btn);
        playButton.setOnClickListener(onPlayBtn);

        dressUpButton = view.findViewById(R.id.dressup_btn);
        dressUpButton.setOnClickListener(onDressupButton);

        highScoreButton = view.findViewById(R.id.high_score_btn);
        highScoreButton.setOnClickListener(onHighScoreBtn);
        showButtons();


        settingsLayout = view.findViewById(R.id.settings_layout);
        settingsBtn = view.findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(onSettingsButton);

        // The delay gives the layout pass time to measure the button, since getWidth returns 0
        // before layout, and then parks the settings layout off-screen by that width.
        MenuFragment.this.view.postDelayed(new Runnable() {
            @Override
            public void run() {
                settingsLayout.setX(-settingsBtn.getWidth());
                settingsLayout.setVisibility(View.VISIBLE);
            }
        }, 200);
        showSettingsButton();

        buttonsLayout = view.findViewById(R.id.buttons_layout);

        soundBtn = view.findViewById(R.id.sound_btn);
        soundBtn.setOnClickListener(onSoundButton);

        // Restores both switches from the static flags.
        soundBtn.setSelected(PuzzleApp.soundOn);
        musicBtn = view.findViewById(R.id.music_btn);
        musicBtn.setOnClickListener(onMusicButton);
        musicBtn.setSelected(PuzzleApp.musicOn);


        signInButton = view.findViewById(R.id.sign_in_button);
        signInButton.setColorScheme(SignInButton.COLOR_DARK);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(onSignInBtn);

        // Runs after signInButton is found, since updateUi uses it.
        updateUi();
        requestAd();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        view = layoutInflater.inflate(R.layout.fragment_menu, container, false);
        initView();
        return view;
    }


    public void setListener(Listener listener) {
        this.mListener = listener;
    }



    /**
     * Calls updateUi, so it needs the view to have been created.
     */
    public void setShowSignInButton(boolean showSignInButton) {
        mShowSignIn = showSignInButton;
        updateUi();
    }

    private void updateUi() {
        signInButton.setVisibility(mShowSignIn ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The sign-in button scales in after a 3000 ms delay.
     */
    public void animateSignInButton() {
        animateScale(signInButton, 3000);
    }

    /**
     * Callbacks to the host, which handles leaderboards and sign-in.
     */
    public static interface Listener {
        public void onShowLeaderboardsRequested();

        public void onSignInButtonClicked();

        public void onSignOutButtonClicked();
    }
}
