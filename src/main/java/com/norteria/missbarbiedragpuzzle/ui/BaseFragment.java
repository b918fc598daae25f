/*
 * Base for the app's fragments. onCreate caches the PuzzleApp instance and the screen size in
 * pixels, calls the addObservers hook and switches the window to immersive full screen. onDestroy
 * calls removeObservers before the superclass teardown. Subclasses override the empty hooks and
 * use the shared helpers for banner ads, scale animations and fragment switching.
 */
package com.norteria.missbarbiedragpuzzle.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norteria.missbarbiedragpuzzle.Constants;
import com.norteria.missbarbiedragpuzzle.MainActivity;
import com.norteria.missbarbiedragpuzzle.PuzzleApp;
import com.norteria.missbarbiedragpuzzle.R;
import com.norteria.missbarbiedragpuzzle.utils.UIUtils;

public abstract class BaseFragment extends Fragment implements Constants {

	protected PuzzleApp puzzleApp;
	protected View view;
	protected int screenWidth;
	protected int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the manifest's application class is PuzzleApp.
		puzzleApp = (PuzzleApp) getActivity().getApplication();
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Paired with removeObservers in onDestroy, so anything registered here is undone there.
		addObservers();
		setFullScreen();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim;
		// When fragment animations are disabled, an empty animation with zero duration makes
		// transitions instant; otherwise the default, which may be null, is used.
		if (!UIUtils.fragmentAnimationEnabled) {
			anim = new Animation() {
			};
			anim.setDuration(0);
		} else {
			anim = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return anim;
	}

	@Override
	public void onDestroy() {
		removeObservers();
		super.onDestroy();
	}

	protected void initView() {
	}

	protected void addObservers() {
	}

	protected void removeObservers() {
	}

	protected void requestAd() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Requires a subclass to have assigned view and to use a layout that contains R.id.adView;
		// otherwise this throws a NullPointerException.
		AdView mAdView = view.findViewById(R.id.adView);
		mAdView.loadAd(adRequestBuilder.build());
	}

	/**
	 * Pulses the view: it scales from its current size to 1.1 over 200 ms and back to 1 over 200
	 * ms, starting after startDelay milliseconds, for 400 ms of motion in all.
	 */
	protected void animateScale(View targetView, int startDelay) {
		AnimatorSet sequentially = new AnimatorSet();
		AnimatorSet scaleUp = new AnimatorSet();
		scaleUp.playTogether(ObjectAnimator.ofFloat(targetView, "scaleX", 1.1f), ObjectAnimator.ofFloat(targetView, "scaleY", 1.1f));
		scaleUp.setDuration(200);

		AnimatorSet scaleBack = new AnimatorSet();
		scaleBack.playTogether(ObjectAnimator.ofFloat(targetView, "scaleX", 1f), ObjectAnimator.ofFloat(targetView, "scaleY", 1f));
		scaleBack.setDuration(200);

		sequentially.playSequentially(scaleUp, scaleBack);
		sequentially.setStartDelay(startDelay);
		sequentially.start();
	}

	protected void animateScaleGameButtons(final View targetView) {
		// Scale starts at zero so the view grows in from nothing over one second.
		targetView.setScaleX(0);
		targetView.setScaleY(0);
		AnimatorSet scaleIn = new AnimatorSet();
		scaleIn.playTogether(ObjectAnimator.ofFloat(targetView, "scaleX", 1f), ObjectAnimator.ofFloat(targetView, "scaleY", 1f));
		scaleIn.setDuration(1000);
		scaleIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Showing the view only when the animation begins lets the layout keep it hidden
				// until then.
				targetView.setVisibility(View.VISIBLE);
			}
		});
		scaleIn.start();
	}

	protected void switchFragmentAnimated(Fragment fragment, boolean addBack) {
		MainActivity activity = (MainActivity) getActivity();
		// getActivity returns null once the fragment is detached, so the switch is skipped in that
		// case.
		if (activity != null) {
			activity.switchContentFragment(fragment, addBack, true);
		}

	}

	protected void setFullScreen() {
		// The immersive sticky flag exists from API 19 (KitKat); it hides the status and
		// navigation bars, which reappear only briefly after a swipe from the edge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final View decorView = getActivity().getWindow().getDecorView();
			final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
}
