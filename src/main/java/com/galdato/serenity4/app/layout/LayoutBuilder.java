/*
 * Assembles a view hierarchy in build from recorded settings. The tree is a root group, an
 * optional inflated outer layout, an inner group, an optional swipe-refresh layout, an optional
 * scroll view and the content, with empty, error and load overlays added to the inner group.
 * Setters only store values, and nothing is inflated until build runs. A resource id of 0 means
 * that part is left out, and view groups come from the ViewBuilder made in the constructor.
 */
package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.builder.ViewBuilder;

public class LayoutBuilder {
	
	/**
	 * Fixed id given to the scroll view, so that LayoutResetter can find it with findViewById.
	 */
	public static final int SCROLL_VIEW_ID = 9002;
	public static final int SWIPE_REFRESH_LAYOUT_ID = R.id.swipe_refresh_layout;

	Context context;
	int contentLayoutId;
	View contentView;
	int emptyLayoutId;
	int errorLayoutId;
	boolean isRefreshable;
	boolean isScrollable;
	int loadLayoutId;
	int outerLayoutId;
	/**
	 * Prefix for overlay tags; it is null when the builder was made without a tag.
	 */
	String tag;
	ViewBuilder viewBuilder;
	boolean hasFlexibleMargins;

	
	public LayoutBuilder(Context context) {
		this(context, null);
	}
	
	public LayoutBuilder(Context context, String tag) {
		this.context = context;
		this.tag = tag;
		
		viewBuilder = new ViewBuilder(context);
	}
	
	public void addEmptyLayout(int resourceId) {
		emptyLayoutId = resourceId;
	}
	
	public void addErrorLayout(int resourceId) {
		errorLayoutId = resourceId;
	}

	public void addLoadLayout(int resourceId) {
		loadLayoutId = resourceId;
	}
	
	public View build() {
		ViewGroup rootLayout = viewBuilder.buildRelativeLayout();
		ViewGroup innerLayout = viewBuilder.buildRelativeLayout();
		ViewGroup parentLayout;
		// Inflating with rootLayout as parent but attachToRoot false gives the outer layout
		// rootLayout's layout params before it is added explicitly.
		if (outerLayoutId != 0) {
			parentLayout = (ViewGroup) LayoutInflater.from(context).inflate(outerLayoutId, rootLayout, false);
			rootLayout.addView(parentLayout);
			// If the outer layout has an R.id.content child, everything below goes there;
			// otherwise it goes directly into the outer layout.
			ViewGroup content = parentLayout.findViewById(R.id.content);
			if (content != null) {
				parentLayout = content;
			}
		} else {
			parentLayout = rootLayout;
		}
		parentLayout.addView(innerLayout);
		ViewGroup childLayout;
		if (isRefreshable) {
			childLayout = viewBuilder.buildSwipeRefreshLayout();
			childLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
			innerLayout.addView(childLayout);
		} else {
			childLayout = innerLayout;
		}
		// A refreshable layout gets a nested scroll view and any other a plain one; either way it
		// takes SCROLL_VIEW_ID and becomes the content's parent.
		if (isScrollable) {
			ViewGroup scrollView;
			if (isRefreshable) {
				scrollView = viewBuilder.buildNestedScrollView();
			} else {
				scrollView = viewBuilder.buildScrollView();
			}
			scrollView.setId(SCROLL_VIEW_ID);
			childLayout.addView(scrollView);
			childLayout = scrollView;
		}
		// A view set with setContentView wins over contentLayoutId; with neither set, the
		// container chain has no content.
		View contentView = this.contentView;
		if (contentView == null) {
			if (contentLayoutId != 0) {
				contentView = LayoutInflater.from(context).inflate(contentLayoutId, childLayout, false);
				childLayout.addView(contentView);
			}
		} else {
			childLayout.addView(contentView);
		}
		// Overlays are added to innerLayout after the content chain, so as later children they are
		// drawn above it. Example: tag "fragment" gives "fragmentEmptyLayout", and a null tag
		// gives "nullEmptyLayout".
		if (emptyLayoutId != 0) {
			View emptyLayout = LayoutInflater.from(context).inflate(emptyLayoutId, innerLayout, false);
			emptyLayout.setTag(tag + "EmptyLayout");
			innerLayout.addView(emptyLayout);
		}
		if (errorLayoutId != 0) {
			View errorLayout = LayoutInflater.from(context).inflate(errorLayoutId, innerLayout, false);
			errorLayout.setTag(tag + "ErrorLayout");
			innerLayout.addView(errorLayout);
		}
		if (loadLayoutId != 0) {
			View loadLayout = LayoutInflater.from(context).inflate(loadLayoutId, innerLayout, false);
			loadLayout.setTag(tag + "LoadLayout");
			innerLayout.addView(loadLayout);
		}
		// The outer root is returned, not the inner group or the content.
		return rootLayout;
	}
	
	public ViewBuilder getViewBuilder() {
		return viewBuilder;
	}
	
	public boolean hasFlexibleMargins() {
		return hasFlexibleMargins;
	}
	
	public void setContentLayout(int resourceId) {
		contentLayoutId = resourceId;
	}
	
	public void setContentView(View view) {
		contentView = view;
	}
	
	public void setHasFlexibleMargins(boolean hasFlexibleMargins) {
		this.hasFlexibleMargins = hasFlexibleMargins;
	}
	
	public void setIsRefreshable(boolean isRefreshable) {
		this.isRefreshable = isRefreshable;
	}
	
	public void setIsScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}

	public void setOuterLayout(int resourceId) {
		outerLayoutId = resourceId;
	}
	
}
