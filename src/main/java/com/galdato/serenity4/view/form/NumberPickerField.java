/*
 * Form field that shows a label and a number chosen through NumberPickerDialog, built from the
 * form_field layout inflated into this FormField. Tapping the value hides the keyboard and opens
 * the dialog with the current label, range, step and pattern, and the result comes back through
 * onNumberSelected to setNumber. A selectedNumber of 0 means empty: the value view shows
 * emptyValue, the clear icon is dimmed and the value is not highlighted. After a state restore the
 * clear icon and all views are refreshed from the fields.
 */
package com.galdato.serenity4.view.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;

import icepick.State;

public class NumberPickerField extends FormField implements NumberPickerDialog.Listener {

    ImageView clearIcon;
    /**
     * Text shown in place of the number while selectedNumber is 0.
     */
    @State String emptyValue;
    @State boolean isClearable;
    @State String label;
    TextView labelView;
    /**
     * Without attributes min and max both stay 0, so the dialog then offers only 0.
     */
    @State int max;
    @State int min;
    @State int selectedNumber;
    /**
     * Starts at 1 so that a field built without attributes never passes a step of 0 to the dialog.
     */
    @State int step = 1;
    @State String textPattern;

    public NumberPickerField(Context context) {
        super(context);
        init(null);
    }

    public NumberPickerField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumberPickerField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    public String getLabel() {
        return label;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getNumber() {
        return selectedNumber;
    }

    /**
     * Puts the number into the pattern the same way the dialog labels its items, so the field and
     * the dialog show matching text.
     */
    public String getNumberText() {
        String pattern = textPattern != null ? textPattern : "%number%";
        return pattern.replace("%number%", String.valueOf(selectedNumber));
    }

    public int getStep() {
        return step;
    }

    /**
     * Returns what the value view displays, which is emptyValue rather than the number while
     * nothing is selected.
     */
    public String getText() {
        return valueView.getText().toString();
    }

    public String getTextPattern() {
        return textPattern;
    }

    /**
     * The layout has to be inflated before initViews, because the child views are looked up by id.
     */
    protected void init(AttributeSet attrs) {
        // Create view
        FrameLayout.inflate(getContext(), R.layout.form_field, this);

        if (attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NumberPickerField,
                0, 0);

            // Read attrs
            label = array.getString(R.styleable.NumberPickerField_numberPickerField_label);
            emptyValue = array.getString(R.styleable.NumberPickerField_numberPickerField_emptyValue);
            textPattern = array.getString(R.styleable.NumberPickerField_numberPickerField_textPattern);
            min = array.getInt(R.styleable.NumberPickerField_numberPickerField_min, 0);
            max = array.getInt(R.styleable.NumberPickerField_numberPickerField_max, 100);
            step = array.getInt(R.styleable.NumberPickerField_numberPickerField_step, 1);
            // Without attrs the fields keep their defaults. step starts at 1 as well, because the
            // dialog divides by it.
            selectedNumber = array.getInt(R.styleable.NumberPickerField_numberPickerField_value, 0);
            // Clearable defaults to true only when attributes are read; without them the field
            // default is false.
            isClearable = array.getBoolean(R.styleable.NumberPickerField_numberPickerField_clearable, true);
            highlightSelected = array.getBoolean(R.styleable.NumberPickerField_numberPickerField_highlightSelected, true);
            array.recycle();
        }

        initViews();
        updateViews();
    }

    protected void initViews() {
        clearIcon = findViewById(R.id.clear);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);

        // Init
        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);

        // Listeners
        valueView.setOnClickListener(view -> NumberPickerField.this.onSelectClick());
        clearIcon.setOnClickListener(view -> NumberPickerField.this.onClearClick());
    }

    /**
     * 0 is the empty marker, so clearing shows emptyValue even when 0 lies outside min..max.
     */
    protected void onClearClick() {
        selectedNumber = 0;
        updateValue();
        updateClearIcon();
    }

    @Override
    public void onNumberSelected(int number) {
        setNumber(number);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);
        updateViews();
    }

    /**
     * The context must be an Activity, because it is cast to one to hide the keyboard.
     */
    protected void onSelectClick() {
        Keyboard.hide((Activity) getContext());

        NumberPickerDialog.show(getContext(), label, selectedNumber, min, max, step, textPattern, this);
    }

    public void setClearable(boolean clearable) {
        isClearable = clearable;
        clearIcon.setVisibility(isClearable ? VISIBLE : GONE);
    }

    public void setEmptyValue(String emptyValue) {
        this.emptyValue = emptyValue;
    }

    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    /**
     * Range, step and pattern setters only store the value, which takes effect the next time the
     * dialog opens.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * No range check is made, and setting 0 displays the field as empty.
     */
    public void setNumber(int number) {
        selectedNumber = number;

        updateValue();
        updateClearIcon();
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTextPattern(String textPattern) {
        this.textPattern = textPattern;
    }

    /**
     * Also switches the value highlight, so the dimmed icon and the unhighlighted value always go
     * together.
     */
    protected void updateClearIcon() {
        boolean selected;

        if (selectedNumber == 0) {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon));
            clearIcon.setAlpha(0.3f);
            selected = false;
        } else {
            clearIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.clear_button_background));
            clearIcon.setAlpha(1f);
            selected = true;
        }

        highlightValue(selected);
    }

    protected void updateLabel() {
        labelView.setText(label);
    }

    protected void updateValue() {
        valueView.setText(selectedNumber != 0 ? getNumberText() : emptyValue);
    }

    /**
     * The three updates are independent of each other; they all read only the current fields.
     */
    protected void updateViews() {
        updateLabel();
        updateValue();
        updateClearIcon();
    }
}
