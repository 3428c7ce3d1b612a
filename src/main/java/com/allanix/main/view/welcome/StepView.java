/*
 * Compound view that shows a step number beside a line of text. init inflates R.layout.step_view
 * into this layout and keeps both of its text views. When the view is built from XML, init reads
 * position and text from the StepView styleable and passes them to setStep, which code can also
 * call later.
 */
package com.allanix.main.view.welcome;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allanix.main.R;

public class StepView extends LinearLayout {

	TextView positionView;
	TextView textView;

	public StepView(Context context) {
		super(context);
		
		init(null);
	}

	public StepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(attrs);
	}

	public StepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(attrs);
	}

	protected void init(AttributeSet attrs) {
		inflate(getContext(), R.layout.step_view, this);
		positionView = findViewById(R.id.position);
		textView = findViewById(R.id.text);
		
		if (attrs != null) {
			TypedArray types = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StepView, 0, 0);
			// A missing position defaults to 1.
			int position = types.getInt(R.styleable.StepView_position, 1);
			String text = types.getString(R.styleable.StepView_text);
			// Recycled only after both values are read, because a TypedArray may not be used once
			// it is recycled.
			types.recycle();
			setStep(position, text);
		}
	}
	
	public void setStep(int position, String text) {
		positionView.setText(String.valueOf(position));
		textView.setText(text);
	}

}
