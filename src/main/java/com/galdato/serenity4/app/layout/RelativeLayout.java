/*
 * A RelativeLayout that reports size changes to one optional listener and exposes its vertical
 * translation as a fraction of its own height.
 */
package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {

	OnSizeChangeListener onSizeChangeListener;

	
	public RelativeLayout(Context context) {
		super(context);
	}
	
	public RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public float getYFraction() {
		final int height = getHeight();
		// A zero height, as before layout, returns 0 instead of dividing, which for floats would
		// give NaN or infinity.
		if (height == 0) {
			return 0f;
		}
		return getTranslationY() / height;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangeListener != null) {
			onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		onSizeChangeListener = listener;
	}

	/**
	 * Example: height 300 and fraction -1 give translationY -300, one full height upward; with
	 * height 0 the translation becomes 0.
	 */
	public void setYFraction(float fraction) {
		setTranslationY(getHeight() * fraction);
	}
	
}
