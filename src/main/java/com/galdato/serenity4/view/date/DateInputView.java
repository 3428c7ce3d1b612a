/*
 * Wraps a single text field inflated from a layout and lets callers set its hint; every
 * constructor ignores XML attributes.
 */
package com.galdato.serenity4.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.R;

public class DateInputView extends FrameLayout {
	EditText dateView;

	public DateInputView(@NonNull Context context) {
		super(context);

		init();
	}

	public DateInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public DateInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	public String getDate() {
		dateView.getText().toString();

		return null;
	}

	/**
	 * With attachToRoot true the layout becomes a child of this view, which is why findViewById
	 * here finds the text field.
	 */
	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.date_input, this, true);
		dateView = findViewById(R.id.date);
	}

	public void setHint(String text) {
		dateView.setHint(text);
	}
}
