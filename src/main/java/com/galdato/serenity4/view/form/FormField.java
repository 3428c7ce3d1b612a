/*
 * Base class for form fields that share a value button and a highlight style, and that keep their
 * @State fields across state changes through Icepick. Subclasses must assign valueView before
 * highlightValue runs.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.R;

import icepick.Icepick;
import icepick.State;

public class FormField extends FrameLayout {
	MaterialButton valueView;

	@State
	boolean highlightSelected;

	public FormField(@NonNull Context context) {
		super(context);
	}

	public FormField(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public FormField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void highlightValue(boolean isHighLighted) {
		// The highlight colours need both the field's setting and the caller's request; if either
		// is false the button gets the plain colours.
		if (highlightSelected && isHighLighted) {
			valueView.setBackgroundColor(ContextCompat.getColor(
					getContext(),
					R.color.highlighted_beta_button_background
			));

			valueView.setRippleColorResource(R.color.highlighted_beta_button_ripple);
			valueView.setTextColor(ContextCompat.getColor(
					getContext(),
					R.color.highlighted_beta_button
			));
		} else {
			valueView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.beta_button_background));
			valueView.setRippleColorResource(R.color.beta_button_ripple);
			valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_button));
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			// Icepick unwraps its bundle first and returns the parent's state for the FrameLayout
			// call; each step has its own try, so a failure in one still lets the other run.
			state = Icepick.restoreInstanceState(this, state);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable state = super.onSaveInstanceState();

		try {
			// Wraps the parent state together with the @State fields of this object.
			state = Icepick.saveInstanceState(this, state);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return state;
	}
}
