/*
 * Tracks which tab bar state and keyboard mode the hosting activity is in, and switches them when
 * a newly shown fragment needs different ones. adapt checks the fragment against the WithoutTabBar
 * and KeyboardOnTop types and changes the window or the tab bar only when the stored state
 * differs. init pushes the stored state to an activity. The object is Serializable; its animator
 * is transient and is created again when first needed.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class LayoutAdapter implements Serializable {
	
	/**
	 * Static, so it is shared by all instances and not serialized; it governs only the show path.
	 */
	static boolean animateChanges = true;

	enum KeyboardSetting {
		resizeLayout,
		alwaysOnTop,
	}
	
	KeyboardSetting keyboardSetting;
	transient LayoutAnimator layoutAnimator;
	
	enum TabBarLayout {
		withTabBar,
		withoutTabBar
	}
	
	TabBarLayout tabBarLayout;
	
	
	/**
	 * Defaults match a window that shows the tab bar and resizes for the keyboard.
	 */
	public LayoutAdapter() {
		tabBarLayout = TabBarLayout.withTabBar;
		keyboardSetting = KeyboardSetting.resizeLayout;
	}
	
	/**
	 * The tab bar is adapted before the keyboard. The fragment must be attached so
	 * getActivity() returns its activity.
	 */
	public void adapt(Fragment tab) {
		adaptTabBar(tab);
		adaptKeyboard(tab);
	}
	
	/**
	 * Example: with state resizeLayout, a KeyboardOnTop fragment sets ADJUST_NOTHING once; a
	 * second such fragment finds alwaysOnTop stored and leaves the window alone.
	 */
	protected void adaptKeyboard(Fragment tab) {
		if (tab instanceof KeyboardOnTop) {
			if (keyboardSetting == KeyboardSetting.resizeLayout) {
				Keyboard.alwaysOnTop(tab);
			}
			keyboardSetting = KeyboardSetting.alwaysOnTop;
		} else {
			if (keyboardSetting == KeyboardSetting.alwaysOnTop) {
				Keyboard.resizeLayout(tab);
			}
			keyboardSetting = KeyboardSetting.resizeLayout;
		}
	}
	
	protected void adaptTabBar(Fragment tab) {
		if (tab instanceof WithoutTabBar) {
			if (tabBarLayout == TabBarLayout.withTabBar) {
				// Hiding here is never animated, while showing follows animateChanges.
				hideTabBar(tab.getActivity(), false);
			}
		} else {
			if (tabBarLayout == TabBarLayout.withoutTabBar) {
				showTabBar(tab.getActivity(), animateChanges);
			}
		}
	}
	
	/**
	 * Lazy because the field is transient and is null after deserialization.
	 */
	protected LayoutAnimator getLayoutAnimator() {
		if (layoutAnimator == null) {
			layoutAnimator = new LayoutAnimator();
		}
		return layoutAnimator;
	}
	
	protected void hideTabBar(Activity activity, boolean animated) {
		tabBarLayout = TabBarLayout.withoutTabBar;
		if (animated) {
			getLayoutAnimator().animateHideTabBar(activity, false);
		} else {
			getLayoutAnimator().hideTabBar(activity);
		}
	}
	
	/**
	 * Only the non-default states are pushed to the activity; withTabBar and resizeLayout cause no
	 * call.
	 */
	public void init(Activity activity) {
		if (tabBarLayout == TabBarLayout.withoutTabBar) {
			hideTabBar(activity, false);
		}
		if (keyboardSetting == KeyboardSetting.alwaysOnTop) {
			Keyboard.alwaysOnTop(activity);
		}
	}
	
	protected void showTabBar(Activity activity, boolean animated) {
		tabBarLayout = TabBarLayout.withTabBar;
		if (animated) {
			getLayoutAnimator().animateShowTabBar(activity);
		} else {
			getLayoutAnimator().showTabBar(activity);
		}
	}
	
}
