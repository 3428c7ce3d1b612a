/*
 * A LinearLayout that fills itself from R.layout.load_layout on construction; every constructor
 * calls init, which calls initLayout.
 */
package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.galdato.serenity4.R;

public class LoadLayout extends android.widget.LinearLayout {

	public LoadLayout(Context context) {
		super(context);
		init();
	}
	
	public LoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	protected void init() {
		initLayout();
	}
	
	/**
	 * Passing this as root attaches the inflated views as children; an override runs from the
	 * constructor, before subclass fields are initialized.
	 */
	protected void initLayout() {
		inflate(getContext(), R.layout.load_layout, this);
	}
	
}
