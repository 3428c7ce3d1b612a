/*
 * Text view that renders with the R.font.dexter_bold font, whichever constructor builds it.
 */
package com.allanix.main.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.allanix.main.R;

public class BoldTextView extends AppCompatTextView {

	/**
	 * Shared by all instances: the first init loads the font through ResourcesCompat, and later
	 * ones reuse it.
	 */
	static Typeface typeface;

	public BoldTextView(Context context) {
		super(context);

		init();
	}

	public BoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}
	
	protected void init() {
		if (typeface == null)
			typeface = ResourcesCompat.getFont(getContext(), R.font.dexter_bold);

		// This runs after the super constructor has applied the XML attributes, so this font
		// replaces any typeface they set.
		setTypeface(typeface);
	}
	
}
