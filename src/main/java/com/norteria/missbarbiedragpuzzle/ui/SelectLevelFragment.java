/*
 * Shows the level-choice screen with easy, hard and other-games buttons, and animates them in
 * shortly after setup. On a tap it plays a sound, scales the tapped button, then after 400 ms
 * either opens a GameFragment with a grid argument or launches a store search. A shared
 * isButtonsClickable flag ignores further taps from the first tap until that delayed action runs.
 * onCreateView must fill view before calling initView, since initView looks the buttons up in it.
 */
package com.norteria.missbarbiedragpuzzle.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.norteria.missbarbiedragpuzzle.R;

public class SelectLevelFragment extends BaseFragment {

    private ImageButton otherGamesButton;
    private ImageButton easyButton;
    private ImageButton hardButton;
    /**
     * Shared by both click listeners: it is false from a tap until its delayed action runs, so a
     * second tap during the 400 ms delay does nothing.
     */
    private boolean isButtonsClickable;

    private void animateButtons() {
        animateScaleGameButtons(easyButton);
        animateScaleGameButtons(hardButton);
        animateScale(otherGamesButton, 1200);
    }

    @Override
    protected void initView() {
        isButtonsClickable = true;
        easyButton = view.findViewById(R.id.easy_btn);
        hardButton = view.findViewById(R.id.hard_btn);
        otherGamesButton = view.findViewById(R.id.other_games_btn);

        easyButton.setOnClickListener(onSelectLevel);
        hardButton.setOnClickListener(onSelectLevel);
        otherGamesButton.setOnClickListener(onOtherGamesButton);

        // Starts the entrance animation 200 ms after setup instead of at once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateButtons();
            }
        }, 200);
    }

    private View.OnClickListener onSelectLevel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isButtonsClickable) {
                puzzleApp.playButtonSound();
                isButtonsClickable = false;
                animateScale(v, 0);
                int id;
                // Maps the tapped button to the grid argument: hard gives 1, while easy or any
                // other id gives 0.
                switch (v.getId()) {
                    case R.id.hard_btn:
                        id = 1;
                        break;
                    case R.id.easy_btn:
                    default:
                        id = 0;
                        break;
                }
                // Copied into a final local so the delayed Runnable can capture it.
                final int finalId = id;
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before switching, so the buttons respond again if this same
                        // fragment instance is shown later.
                        isButtonsClickable = true;
                        GameFragment gameFragment = new GameFragment();
                        Bundle args = new Bundle();
                        args.putInt("grid", finalId);
                        gameFragment.setArguments(args);

                        switchFragmentAnimated(gameFragment, true);
                    }
                }, 400);
            }
        }
    };

    private View.OnClickListener onOtherGamesButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isButtonsClickable) {
                puzzleApp.playButtonSound();
                isButtonsClickable = false;
                animateScale(v, 0);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isButtonsClickable = true;
                        // Tries the market: scheme first, which throws ActivityNotFoundException
                        // when no installed app handles it.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://search?q=pub:ExampleStudio")));
                        } catch (ActivityNotFoundException anfe) {
                            // No market app installed: open the store in a browser instead
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
                        }
                    }
                }, 400);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initView, which reads the buttons out of view, and before requestAd
        // runs.
        view = inflater.inflate(R.layout.fragment_select_level, container, false);
        initView();
        requestAd();
        return view;
    }
}
