/*
 * Form field that lets the user pick several entries from a list in a dialog and shows a summary
 * of the picks on a button. keyList and valueList run in parallel: valueList gives the labels
 * shown, keyList the identifiers, and selectedPositions holds indices into both. Every change of
 * selection goes through setPositions or onClearClick, which redraw the summary text and the clear
 * icon, and the clear icon sets the inherited highlight. The lists and the selection are saved
 * fields that FormField restores before the views are redrawn.
 */
package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.MultipleChoiceDialog;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

import java.util.ArrayList;

public class MultipleChoiceField extends FormField implements MultipleChoiceDialog.OnFinishListener {
	ImageView clearIcon;
	@State
	String emptyValue;
	@State
	String label;
	@State
	ArrayList<String> keyList = new ArrayList<>();
	@State
	ArrayList<String> valueList = new ArrayList<>();
	/**
	 * Indices into keyList and valueList, kept in the order given; each must be below both list
	 * sizes, or the getters and updateValue throw.
	 */
	@State
	ArrayList<Integer> selectedPositions = new ArrayList<>();
	@State
	boolean isClearable;
	TextView labelView;

	public MultipleChoiceField(@NonNull Context context) {
		super(context);

		init(null);
	}

	public MultipleChoiceField(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public MultipleChoiceField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(attrs);
	}

	public String getEmptyValue() {
		return emptyValue;
	}

	public ArrayList<String> getKeyList() {
		return keyList;
	}

	public String getLabel() {
		return label;
	}

	public ArrayList<String> getSelectedKeyList() {
		ArrayList<String> list = new ArrayList<>();

		for (int pos : selectedPositions) {
			// Keeps the order of selectedPositions: with keys a, b, c and positions 2, 0 the
			// result is c, a.
			list.add(keyList.get(pos));
		}

		return list;
	}

	public ArrayList<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	public ArrayList<String> getSelectedValueList() {
		ArrayList<String> list = new ArrayList<>();

		for (int pos : selectedPositions) {
			list.add(valueList.get(pos));
		}

		return list;
	}

	public String getSelectedValues() {
		ArrayList<String> selectedValueList = getSelectedValueList();
		String selectedValues = "";

		if (selectedValueList.size() > 0) {
			for (final String value : selectedValueList) {
				selectedValues += (selectedValues.length() > 0 ? ", " : "");
				selectedValues += value;
			}
		}

		// Values are joined with a comma and a space, so Red and Blue give "Red, Blue"; an empty
		// result returns null instead.
		return (selectedValues.length() > 0 ? selectedValues : null);
	}

	public ArrayList<String> getValueList() {
		return valueList;
	}

	protected void init(AttributeSet attrs) {
		inflate(getContext(), R.layout.form_field, this);

		if (attrs != null) {
			TypedArray styledAttributes = getContext()
					.getTheme()
					.obtainStyledAttributes(attrs, R.styleable.MultipleChoiceField, 0, 0);

			label = styledAttributes.getString(R.styleable.MultipleChoiceField_multipleChoiceField_label);
			emptyValue = styledAttributes.getString(R.styleable.MultipleChoiceField_multipleChoiceField_emptyValue);

			CharSequence[] keys = styledAttributes.getTextArray(R.styleable.MultipleChoiceField_multipleChoiceField_keys);
			// A missing array leaves its list empty; keys and values need matching lengths because
			// one position indexes both.
			if (keys != null) {
				for (int counter = 0; counter < keys.length; counter++) {
					keyList.add(keys[counter].toString());
				}
			}

			CharSequence[] values = styledAttributes.getTextArray(R.styleable.MultipleChoiceField_multipleChoiceField_values);
			if (values != null) {
				for (int counter = 0; counter < values.length; counter++) {
					valueList.add(values[counter].toString());
				}
			}

			isClearable = styledAttributes.getBoolean(R.styleable.MultipleChoiceField_multipleChoiceField_clearable, true);
			highlightSelected = styledAttributes.getBoolean(R.styleable.MultipleChoiceField_multipleChoiceField_highlightSelected, true);
			styledAttributes.recycle();
		}

		initViews();
		updateViews();
	}

	protected void initViews() {
		clearIcon = findViewById(R.id.clear);
		labelView = findViewById(R.id.label);
		valueView = findViewById(R.id.value);

		clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);

		// Events
		valueView.setOnClickListener(view -> onSelectClick());
		clearIcon.setOnClickListener(view -> onClearClick());
	}

	protected void onClearClick() {
		selectedPositions.clear();
		updateValue();
		updateClearIcon();
	}

	@Override
	public void onFinish(ArrayList<Integer> positions) {
		setPositions(positions);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);

		updateViews();
	}

	protected void onSelectClick() {
		// The host must be a SerenityActivity, since the context is cast both for the keyboard and
		// for its fragment manager.
		Keyboard.hide((Activity) getContext());

		// The dialog lists valueList with the current positions checked and hands its result to
		// onFinish.
		MultipleChoiceDialog.create(label)
				.setItems(valueList, selectedPositions)
				.setOnFinishListener(this)
				.show(((SerenityActivity) getContext()).getSupportFragmentManager());
	}

	public void setClearable(boolean isClearable) {
		this.isClearable = isClearable;
		clearIcon.setVisibility(isClearable ? View.VISIBLE : View.GONE);
	}

	public void setEmptyValue(String emptyValue) {
		this.emptyValue = emptyValue;
	}

	public void setKeyList(ArrayList<String> keyList) {
		// Replacing the keys or values neither redraws nor adjusts selectedPositions, so the
		// existing indices then point into the new list.
		this.keyList = keyList;
	}

	public void setLabel(String label) {
		this.label = label;
		updateLabel();
	}

	public void setPositions(ArrayList<Integer> positions) {
		// The list is kept by reference, so later edits by the caller, and the clear in
		// onClearClick, act on that same list.
		selectedPositions = positions;
		updateValue();
		updateClearIcon();
	}

	public void setSelected(ArrayList<String> keys) {
		ArrayList<Integer> positions = new ArrayList<>();

		for (String key : keys) {
			// indexOf returns the first match and unknown keys are dropped: with keys a, b, c the
			// input c, x, a selects positions 2 and 0.
			int position = keyList.indexOf(key);

			if (position >= 0) {
				positions.add(position);
			}
		}

		setPositions(positions);
	}

	public void setValueList(ArrayList<String> valueList) {
		this.valueList = valueList;
	}

	protected void updateClearIcon() {
		boolean isHighLighted = false;

		if (selectedPositions.isEmpty()) {
			clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon));
			clearIcon.setAlpha(0.3f);
		} else {
			clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.clear_button_background));
			clearIcon.setAlpha(1f);
			isHighLighted = true;
		}

		highlightValue(isHighLighted);
	}

	protected void updateLabel() {
		labelView.setText(label);
	}

	protected void updateValue() {
		String text;

		if (selectedPositions.isEmpty()) {
			text = emptyValue;
		} else if (selectedPositions.size() == 1) {
			text = valueList.get(selectedPositions.get(0));
		} else {
			// Two or more picks show the pattern string with %number% replaced by the count, so
			// three picks insert "3".
			text = getContext()
					.getString(R.string.form_field_multiple_choice_pattern)
					.replace("%number%", String.valueOf(selectedPositions.size()));
		}

		valueView.setText(text);
	}

	protected void updateViews() {
		updateLabel();
		updateValue();
		updateClearIcon();
	}
}
