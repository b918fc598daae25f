/*
 * onCreate builds the game-service client and the interstitial, asks for the first ad, and hooks
 * the fragment manager so that every MenuFragment view, fresh or restored, gets this activity as
 * its listener and becomes mMenuFragment. Screens change through switchContentFragment, which
 * swaps what fills content_frame. GameFragment leaves scores in mOutbox, and pushAccomplishments
 * sends them whenever the client is connected; onConnected calls it, so scores made while signed
 * out go out at the next sign-in. The connection callbacks show or hide the sign-in button through
 * mMenuFragment, so they need a menu view to have been created first.
 */
package com.norteria.missbarbiedragpuzzle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.norteria.missbarbiedragpuzzle.ui.GameFragment;
import com.norteria.missbarbiedragpuzzle.ui.MenuFragment;
import com.norteria.missbarbiedragpuzzle.utils.UIUtils;

/**
 * Hosts the screens, plays the main music while it is in front, signs in to the game service for
 * the leaderboards and shows the interstitial ad.
 */
public class MainActivity extends FragmentActivity implements MenuFragment.Listener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final int RC_UNUSED = 5001;

    /**
     * Scores waiting for a sign-in; GameFragment sets them and pushAccomplishments submits them.
     */
    public final AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
    /**
     * Owns the music players; set in onCreate and used by the resume, pause and destroy steps.
     */
    private PuzzleApp puzzleApp;
    private GoogleApiClient mGoogleApiClient;
    private InterstitialAd mInterstitialAd;
    /**
     * The menu whose view was created last, set by the fragment callback in onCreate and used by
     * the sign-in callbacks to show or hide its button.
     */
    private MenuFragment mMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        puzzleApp = (PuzzleApp) getApplication();
        // This activity is both the connection and the failure listener; nothing connects until a
        // sign-in, a leaderboards request or a suspension.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // The first ad is asked for now, so one can be ready by the first showInterstitial call.
        requestNewInterstitial();

        // Joins every menu view to this activity, also the menu restored after a restart.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View v, Bundle savedInstanceState) {
                if (fragment instanceof MenuFragment) {
                    mMenuFragment = (MenuFragment) fragment;
                    mMenuFragment.setListener(MainActivity.this);
                    // A menu made while signed out gets its sign-in button animated; a connected
                    // client leaves the button alone.
                    if (!mGoogleApiClient.isConnected()) {
                        mMenuFragment.animateSignInButton();
                    }
                }
            }
        }, false);
        // After a restart the fragment manager brings back the shown fragment itself, so only a
        // fresh start adds the menu, with no back entry and no fade.
        if (savedInstanceState == null) {
            switchContentFragment(new MenuFragment(), false, false);
        }
    }

    /**
     * The flag is set before the commit so the incoming fragment reads this switch's choice;
     * addBack lets Back return to the screen being replaced.
     */
    public void switchContentFragment(Fragment fragment, boolean addBack, boolean animated) {
        UIUtils.fragmentAnimationEnabled = animated;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animated) {
            // The four fades are for entering, leaving, and both sides of a back-stack pop.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.content_frame, fragment);
        if (addBack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music starts again each time the activity comes to the front, paired with the pause in
        // onPause; onDestroy stops it for good.
        puzzleApp.playMainMusic();
    }

    @Override
    protected void onPause() {
        puzzleApp.pauseMainMusic();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        puzzleApp.stopMainMusic();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The game's end dialog is left with its OK button only.
        if (shown instanceof GameFragment && ((GameFragment) shown).isDialogVisible()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Submits the waiting scores when signed in; signed out, they wait for the next sign-in.
     */
    public void pushAccomplishments() {
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        // Each score is sent once and then reset to -1, so a waiting hard score of 61000 is
        // submitted and becomes -1, and a second call sends nothing.
        if (mOutbox.mEasyModeScore >= 0) {
            Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_easy), mOutbox.mEasyModeScore);
            mOutbox.mEasyModeScore = -1;
        }
        if (mOutbox.mHardModeScore >= 0) {
            Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_hard), mOutbox.mHardModeScore);
            mOutbox.mHardModeScore = -1;
        }
    }

    public void showInterstitial() {
        // needShowInterstitial counts every call, so it is asked first.
        if (AppSettings.needShowInterstitial(this) && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The shown ad is used up, so a new one is asked for at once for the next due call.
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (AppSettings.ADS_TEST_ENABLED) {
            adRequestBuilder.addTestDevice(AppSettings.TEST_DEVICE_ID);
        }
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    @Override
    public void onShowLeaderboardsRequested() {
        // Signed out, the request only connects; the leaderboards open on a later tap once
        // connected.
        if (mGoogleApiClient.isConnected()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
        } else {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onSignInButtonClicked() {
        mGoogleApiClient.connect();
    }

    @Override
    public void onSignOutButtonClicked() {
        mGoogleApiClient.disconnect();
        // Signing out brings back the sign-in button straight away.
        mMenuFragment.setShowSignInButton(true);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mMenuFragment.setShowSignInButton(false);
        // Scores kept while signed out are sent as soon as the connection comes up.
        pushAccomplishments();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is reconnected at once, whatever the cause.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mMenuFragment.setShowSignInButton(true);
    }

    /**
     * A score of -1 means none is waiting.
     */
    public static class AccomplishmentsOutbox {
        public long mEasyModeScore = -1;
        public long mHardModeScore = -1;
    }
}
