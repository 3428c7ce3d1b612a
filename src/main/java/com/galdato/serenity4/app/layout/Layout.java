/*
 * A fluent front end over LayoutBuilder: each option method records a setting on the shared
 * builder and returns this, and get turns the recorded settings into a view tree. The forFragment
 * and forView factories differ only in the tag they pass on, which prefixes the tags of the empty,
 * error and load overlays.
 */
package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.view.View;

import com.galdato.serenity4.R;

public class Layout {
	
	/**
	 * Prefix for overlay tags, so a fragment's empty overlay is tagged "fragmentEmptyLayout".
	 */
	public static final String FRAGMENT_TAG = "fragment";
	LayoutBuilder builder;

	
	protected Layout(Context context) {
		builder = new LayoutBuilder(context);
	}
	
	protected Layout(Context context, String tag) {
		builder = new LayoutBuilder(context, tag);
	}
	
	public static Layout forFragment(Context context) {
		return new Layout(context, FRAGMENT_TAG);
	}
	
	/**
	 * No tag is passed, so overlay tags begin with "null", the way Java concatenates a null
	 * String.
	 */
	public static Layout forView(Context context) {
		return new Layout(context);
	}
	
	public Layout emptyLayout() {
		return emptyLayout(R.layout.empty_layout);
	}
	
	public Layout emptyLayout(int resourceId) {
		builder.addEmptyLayout(resourceId);
		return this;
	}
	
	public Layout errorLayout() {
		return errorLayout(R.layout.error_layout);
	}
	
	public Layout errorLayout(int resourceId) {
		builder.addErrorLayout(resourceId);
		return this;
	}
	
	public Layout flexibleMargins() {
		builder.setHasFlexibleMargins(true);
		return this;
	}
	
	/**
	 * Each call runs build again and creates a new hierarchy from the options set so far.
	 */
	public View get() {
		return builder.build();
	}
	
	/**
	 * Adds the default empty, error and load layouts in one call.
	 */
	public Layout handlerLayouts() {
		emptyLayout();
		errorLayout();
		loadLayout();
		return this;
	}
	
	public Layout loadLayout() {
		return loadLayout(R.layout.load_layout);
	}
	
	public Layout loadLayout(int resourceId) {
		builder.addLoadLayout(resourceId);
		return this;
	}
	
	public Layout refreshable() {
		builder.setIsRefreshable(true);
		return this;
	}
	
	public Layout resource(int resourceId) {
		builder.setContentLayout(resourceId);
		return this;
	}
	
	/**
	 * The outer layout wraps the content; if it has a child with id R.id.content, the content goes
	 * inside that child.
	 */
	public Layout resources(int outerResourceId, int contentResourceId) {
		builder.setOuterLayout(outerResourceId);
		builder.setContentLayout(contentResourceId);
		return this;
	}
	
	public Layout scrollable() {
		builder.setIsScrollable(true);
		return this;
	}
	
	public Layout view(View view) {
		builder.setContentView(view);
		return this;
	}
	
}
