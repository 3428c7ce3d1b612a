/*
 * Brings a screen back to its start by trying three steps in order: the fragment's own reset, a
 * scroll to the top of the list with id R.id.list, and a smooth scroll to the top of the view with
 * SCROLL_VIEW_ID. The view is read once, at construction. A resetter built from a View has no
 * fragment, so its first step always returns false.
 */
package com.galdato.serenity4.app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class LayoutResetter {

	View view;
	Fragment fragment;
	
	
	public LayoutResetter(View view) {
		this.view = view;
	}
	
	public LayoutResetter(Fragment fragment) {
		this.fragment = fragment;
		this.view = fragment.getView();
	}
	
	public static LayoutResetter with(View view) {
		return new LayoutResetter(view);
	}
	
	public static LayoutResetter with(Fragment fragment) {
		return new LayoutResetter(fragment);
	}
	
	public boolean resetLayout() {
		// The fragment decides through its ResettableLayout implementation, and its answer is
		// returned as is.
		if (fragment != null && fragment instanceof ResettableLayout) {
			return ((ResettableLayout) fragment).resetLayout();
		}
		return false;
	}
	
	public boolean scrollRecyclerViewToTop() {
		RecyclerView recyclerView = view.findViewById(R.id.list);
		if (recyclerView != null) {
			recyclerView.scrollToTop(true);
			return true;
		}
		return false;
	}
	
	public boolean scrollScrollViewToTop() {
		// Covers both scroll view types LayoutBuilder can create; any other group with that id is
		// left alone and gives false.
		ViewGroup scrollView = view.findViewById(LayoutBuilder.SCROLL_VIEW_ID);
		if (scrollView != null) {
			if (scrollView instanceof ScrollView) {
				((ScrollView) scrollView).smoothScrollTo(0, 0);
				return true;
			} else if (scrollView instanceof NestedScrollView) {
				((NestedScrollView) scrollView).smoothScrollTo(0, 0);
				return true;
			}
		}
		return false;
	}
	
	
	public boolean tryBest() {
		// Short-circuits, so a later step runs only when every earlier step returned false.
		if (!resetLayout() && !scrollRecyclerViewToTop()) {
			return scrollScrollViewToTop();
		}
		return true;
	}
	
}
