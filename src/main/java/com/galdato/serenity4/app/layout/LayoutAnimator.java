/*
 * Shows and hides the activity's tab bar, its shadows and the navigation bar separator by view id,
 * either at once or with a slide, and fades single views in and out. The sliding variants show
 * animated_tab_bar_shadow while the bar moves and settle the final visibility in the animation
 * listener. The instant variants first clear any slide still running. Each method that looks up
 * views through an activity does nothing when the activity is null or the view is missing.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galdato.serenity4.R;

public class LayoutAnimator {
	
	
	/**
	 * Returns a new instance on each call; the class holds no fields, so any instance serves.
	 */
	public static LayoutAnimator get() {
		return new LayoutAnimator();
	}
	
	
	public void animateHideTabBar(Activity activity, boolean invisible) {
		// Defaults to showing the navigation bar separator once the bar is gone.
		animateHideTabBar(activity, invisible, true);
	}
	
	public void animateHideTabBar(final Activity activity, final boolean invisible, final boolean showNavigationBarSeparator) {
		if (activity != null) {
			final View tabBar = activity.findViewById(R.id.animated_tab_bar);
			if (tabBar != null) {
				// Stops a slide still running on the bar before the new one starts.
				tabBar.clearAnimation();
				Animation animationOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
				animationOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// During the slide the animated shadow is shown in place of the static
						// tab_bar_shadow.
						show(activity, R.id.animated_tab_bar_shadow);
						hide(activity, R.id.tab_bar_shadow);
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if (showNavigationBarSeparator) {
							show(activity, R.id.navigation_bar_separator);
						}
						hide(activity, R.id.animated_tab_bar_shadow);
						// Visibility changes only here, so the bar stays visible while it slides
						// out; invisible picks INVISIBLE, which keeps its space, over GONE.
						tabBar.setVisibility(invisible ? View.INVISIBLE : View.GONE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				tabBar.startAnimation(animationOut);
			}
		}
	}
	
	public void animateShowTabBar(final Activity activity) {
		if (activity != null) {
			final View tabBar = activity.findViewById(R.id.animated_tab_bar);
			if (tabBar != null) {
				tabBar.clearAnimation();
				Animation animationIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
				animationIn.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						show(activity, R.id.animated_tab_bar_shadow);
						hide(activity, R.id.navigation_bar_separator);
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						show(activity, R.id.tab_bar_shadow);
						hide(activity, R.id.animated_tab_bar_shadow);
						tabBar.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				tabBar.startAnimation(animationIn);
			}
		}
	}
	
	
	/**
	 * Toggles: a VISIBLE view fades out to GONE, and an INVISIBLE or GONE view fades in.
	 */
	public void fade(View view, int duration) {
		if (view.getVisibility() == View.VISIBLE) {
			fadeOut(view, duration);
		} else {
			fadeIn(view, duration);
		}
	}
	
	public void fadeIn(View view, int duration) {
		Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
		anim.setDuration(duration);
		view.startAnimation(anim);
		view.setVisibility(View.VISIBLE);
	}
	
	public void fadeOut(View view, int duration) {
		fadeOut(view, duration, false);
	}
	
	public void fadeOut(View view, int duration, boolean invisible) {
		Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
		anim.setDuration(duration);
		view.startAnimation(anim);
		// invisible picks INVISIBLE, which keeps the view's space, over GONE.
		view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
	}
	
	public void hide(Activity activity, int resourceId) {
		hide(activity, resourceId, false);
	}
	
	public void hide(Activity activity, int resourceId, boolean invisible) {
		if (activity != null) {
			View view = activity.findViewById(resourceId);
			// Only a VISIBLE view is changed, so a view that is already INVISIBLE is not turned
			// GONE by this call.
			if (view == null || view.getVisibility() != View.VISIBLE) {
				return;
			}
			view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
		}
	}
	
	public void hideTabBar(Activity activity) {
		hideTabBar(activity, true);
	}
	
	public void hideTabBar(Activity activity, boolean showNavigationBarSeparator) {
		// Clears any running slide first so that the instant change is not mixed with an animation
		// in progress.
		stopAnimation(activity);
		hide(activity, R.id.animated_tab_bar);
		hide(activity, R.id.tab_bar_shadow);
		if (showNavigationBarSeparator) {
			show(activity, R.id.navigation_bar_separator);
		}
	}
	
	public void show(Activity activity, int resourceId) {
		if (activity != null) {
			View view = activity.findViewById(resourceId);
			// Views that are missing or already visible are left as they are.
			if (view == null || view.getVisibility() == View.VISIBLE) {
				return;
			}
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Instant counterpart of animateShowTabBar: the separator is hidden, and the bar and its
	 * static shadow are shown.
	 */
	public void showTabBar(Activity activity) {
		stopAnimation(activity);
		hide(activity, R.id.navigation_bar_separator);
		show(activity, R.id.animated_tab_bar);
		show(activity, R.id.tab_bar_shadow);
	}
	
	public void stopAnimation(Activity activity) {
		if (activity != null) {
			View tabBar = activity.findViewById(R.id.animated_tab_bar);
			if (tabBar != null) {
				tabBar.clearAnimation();
			}
		}
	}
	
}
