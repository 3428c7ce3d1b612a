/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager and set how the
 * window reacts to it. ADJUST_NOTHING leaves the window as it is, so the keyboard covers the
 * content, while ADJUST_RESIZE shrinks the window. The Fragment overloads go through the
 * fragment's activity or view, so they need an attached fragment that has a view. Several helpers
 * swallow every exception, so their failures pass silently.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class Keyboard {
	
	/**
	 * Sentinel for show(EditText, int) meaning after the last character; POSITION_START puts the
	 * cursor before the first.
	 */
	public static final int POSITION_END = -1;
	public static final int POSITION_START = 0;
	
	
	public static void alwaysOnTop(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}
	
	public static void alwaysOnTop(Fragment fragment) {
		fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}
	
	public static void hide(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = activity.getCurrentFocus();
			// With nothing focused, a throwaway View stands in so there is still a view to take a
			// window token from and to clear focus on.
			if (view == null) {
				view = new View(activity);
			}
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			view.clearFocus();
		} catch (Exception e) {
		}
	}
	
	public static void hide(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static void hide(Fragment fragment) {
		try {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The root view carries the window token, and clearing focus on it clears focus
			// anywhere in the hierarchy.
			View focusRoot = fragment.getView().getRootView();
			imm.hideSoftInputFromWindow(focusRoot.getWindowToken(), 0);
			focusRoot.clearFocus();
		} catch (Exception e) {
		}
	}
	
	public static void resizeLayout(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	public static void resizeLayout(Fragment fragment) {
		fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	public static void show(View view) {
		try {
			// Focus is requested first because showSoftInput acts on the view that is to receive
			// input.
			view.requestFocus();
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
			
		}
	}
	
	public static void show(EditText editText, int selection) {
		show(editText);
		// Example: text "hello" with POSITION_END puts the cursor at 5; any other value is used as
		// the index unchanged.
		editText.setSelection(selection == POSITION_END ? editText.getText().length() : selection);
	}
	
	public static void showDelayed(final View view) {
		try {
			// Runs show 200 ms later on the view's message queue, not at once.
			view.postDelayed(() -> show(view), 200);
		} catch (Exception e) {
		}
	}
	
}
