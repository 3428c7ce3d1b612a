/*
 * Numeric text input that keeps a nullable Double beside its displayed text and converts between
 * the two whenever focus changes. Gaining focus snapshots the value into previousValue, then
 * blanks or reformats the text for editing and selects it. Losing focus, whether by the Done
 * action, the Back key or any other route, parses the text back into currentValue, applies the
 * nullable, zero-as-null and min/max rules through format(true), and then notifies the
 * ClearFocusListener. Setters, clear() and undo() go through format() without the range clamp. The
 * key filter is rebuilt from digits and minValue whenever either of them changes.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.NumberConverter;

import icepick.Icepick;
import icepick.State;

import java.text.DecimalFormatSymbols;

public class NumberEditText extends AppCompatEditText {

    /**
     * Defaults for nullable and zeroAsNull, used by the fields and when the XML attributes are
     * absent.
     */
    public static final boolean DEFAULT_NULLABLE = true;
    public static final boolean DEFAULT_ZERO_AS_NULL = true;

    ClearFocusListener clearFocusListener;
    /**
     * The value the text is formatted from; null stands for an empty field.
     */
    @State Double currentValue;
    /**
     * Taken from the default locale in init and used to normalise typed text before parsing.
     */
    String decimalSeparator;
    /**
     * Number of decimals passed to NumberConverter; a value above 0 also lets the decimal-point
     * keys through the key filter.
     */
    @State int digits;
    DoneButtonListener doneButtonListener;
    String groupingSeparator;
    /**
     * A negative minValue enables the minus key in setAllowedKeys, and the default of
     * -Float.MAX_VALUE means no practical lower bound.
     */
    @State Float minValue = -Float.MAX_VALUE;
    @State Float maxValue = Float.MAX_VALUE;
    @State boolean nullable = DEFAULT_NULLABLE;
    /**
     * Snapshot taken on each focus gain, used by undo(), hasChanged(), the fallback after a failed
     * parse and the substitute for null when nullable is false.
     */
    @State Double previousValue;
    @State boolean zeroAsNull = DEFAULT_ZERO_AS_NULL;

    public NumberEditText(Context context) {
        super(context);
        init(null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * When nullable is false, format() refills the field from previousValue or 0 rather than
     * leaving it empty.
     */
    public void clear() {
        currentValue = null;
        format();
    }

    /**
     * Format current value depending on the previous state
     */
    protected void format() {
        format(false);
    }

    /**
     * Format current value depending on the previous state
     */
    protected void format(boolean inputFinished) {
        // Null, but nullable not authorized
        if (currentValue == null && !nullable) {
            currentValue = previousValue != null ? previousValue : 0d;
        }

        // Zero, and zero is flagged as null
        if (currentValue != null && Double.valueOf(0).equals(currentValue) && zeroAsNull) {
            currentValue = null;
        }

        // Min / max
        if (currentValue != null && inputFinished) {
            if (currentValue < minValue) {
                currentValue = (double) minValue;
            }

            if (currentValue > maxValue) {
                currentValue = (double) maxValue;
            }
        }

        setText(currentValue != null ? NumberConverter.get().format(currentValue, digits) : "");
    }

    /**
     * Get double value from text
     */
    protected void formatValueAfterInput() {
        try {
            String text = this.getStringValue();

            if (text != null && text.length() > 0) {
                if (text.contains(decimalSeparator)) {

                    // Remove grouping separator
                    text = text.replace(groupingSeparator, "");

                    // Replace decimal separator to "." for reading properly
                    text = text.replace(decimalSeparator, ".");
                }

                // Remove double dots
                text = text.replace("....", ".");
                text = text.replace("...", ".");
                text = text.replace("..", ".");

                // parseDouble throws on leftovers such as "-" or "1.2.3", and the catch below then
                // restores the value from before editing.
                currentValue = Double.parseDouble(text);
            } else {
                currentValue = null;
            }
        } catch (Exception e) {
            currentValue = previousValue;
        }

        // Passing true means the min/max clamp applies here, unlike in the programmatic setters.
        format(true);
    }

    public int getDigits() {
        return digits;
    }

    public Double getDouble() {
        return currentValue;
    }

    /**
     * The cast truncates toward zero and null counts as 0: 2.9 gives 2 and -2.9 gives -2.
     */
    public int getIntValue() {
        return (int) getValue();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public Double getPreviousDouble() {
        return previousValue;
    }

    public int getPreviousIntValue() {
        return (int) getPreviousValue();
    }

    public double getPreviousValue() {
        return previousValue != null ? previousValue : 0d;
    }

    public String getStringValue() {
        return getText() != null ? getText().toString() : null;
    }

    public double getValue() {
        return currentValue != null ? currentValue : 0d;
    }

    /**
     * Two nulls count as unchanged, and two values are compared with Double.equals, so 0.0 against
     * -0.0 counts as a change.
     */
    public boolean hasChanged() {
        if (currentValue == null && previousValue != null || previousValue == null && currentValue != null) {
            return true;
        } else if (currentValue == null) {
            return false;
        } else {
            return !currentValue.equals(previousValue);
        }
    }

    /**
     * Separators and attributes have to be set before setAllowedKeys, because the filter is built
     * from decimalSeparator, digits and minValue. onRestoreInstanceState calls this again with
     * null.
     */
    protected void init(AttributeSet attrs) {
        // Default layout params
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Decimal separator
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
        groupingSeparator = String.valueOf(symbols.getGroupingSeparator());

        // Read params
        readAttributeSet(attrs);

        // Limit keys
        setAllowedKeys();

        // Don't allow new lines
        setLines(1);
        setMaxLines(1);

        // Listeners
        initListeners();
    }

    /**
     * These replace any focus or editor-action listener set earlier, and a caller that sets its
     * own focus listener replaces this one, which stops the parsing done on focus loss.
     */
    protected void initListeners() {
        setOnFocusChangeListener((v, hasFocus) -> NumberEditText.this.onFocusChanged(hasFocus));
        setOnEditorActionListener((v, actionId, event) -> NumberEditText.this.onActionButtonClicked(actionId));
    }

    public boolean isNull() {
        return currentValue == null;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isZeroAsNull() {
        return zeroAsNull;
    }

    protected void moveCursorToEnd() {
        post(() -> setSelection(length()));
    }

    /**
     * On given action button clicked
     * @param action Action id
     * @return Was the action handled?
     */
    protected boolean onActionButtonClicked(int action) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            Keyboard.hide(this);
            clearFocus();

            if (doneButtonListener != null) {
                doneButtonListener.onDoneClick();
            }

            return true;
        }

        return false;
    }

    protected void onClearFocus() {
        formatValueAfterInput();

        if (clearFocusListener != null) {
            clearFocusListener.onClearFocus();
        }
    }

    protected void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            onSetFocus();
        } else {
            onClearFocus();
        }
    }

    /**
     * Back is seen here before the input method uses it to close the keyboard, and clearing focus
     * commits the typed value. The call still goes to super, so the keyboard is closed as usual.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The @State fields are saved around the text's own state.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Icepick restores the @State fields and returns the parent state for super. init(null)
        // then rebuilds the separators, key filter and listeners from the restored digits and
        // minValue without reading attributes that would overwrite them.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
        init(null);
    }

    /**
     * The snapshot has to be taken before the text is changed. The Double is unboxed for the
     * comparison with 0, so 0.0 and -0.0 both clear the text; other values are shown ungrouped and
     * selected so typing replaces them.
     */
    protected void onSetFocus() {
        preventRefocus();
        previousValue = currentValue;

        if (currentValue == null || currentValue == 0) {
            setText("");
        } else {
            ungroupValue();
            selectAll();
        }
    }

    /**
     * Prevent other children of viewgroup to gain focus
     */
    protected void preventRefocus() {
        try {
            ViewGroup parent = (ViewGroup) getParent().getParent();
            parent.setFocusableInTouchMode(true);
            parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing attribute falls back to the same defaults as the field initialisers, and
     * zeroAsNull is forced to false when the field is not nullable.
     */
    protected void readAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NumberEditText,
                0, 0);

            digits = array.getInt(R.styleable.NumberEditText_numberEditText_digits, 0);
            minValue = array.getFloat(R.styleable.NumberEditText_numberEditText_minValue, -Float.MAX_VALUE);
            maxValue = array.getFloat(R.styleable.NumberEditText_numberEditText_maxValue, Float.MAX_VALUE);
            nullable = array.getBoolean(R.styleable.NumberEditText_numberEditText_nullable, DEFAULT_NULLABLE);
            zeroAsNull = nullable ? array.getBoolean(R.styleable.NumberEditText_numberEditText_zeroAsNull, DEFAULT_ZERO_AS_NULL) : false;
            array.recycle();
        }
    }

    /**
     * Select all, posted to the view's message queue
     */
    @Override
    public void selectAll() {
        post(() -> super.selectAll());
    }

    /**
     * Example: digits 2, minValue -10 and a locale with "," as decimal separator give
     * "0123456789.,-". Below API 26 the filter is built from the two flags instead of the
     * character list.
     */
    protected void setAllowedKeys() {
        boolean floats = digits > 0;
        boolean negatives = minValue < 0;
        String allowedChars = "0123456789";

        if (floats) {
            // Always allow ".", plus the locale's decimal separator if it differs
            String allowedDecimalSeparator = decimalSeparator.equals(".") ? "" : decimalSeparator;

            allowedChars = allowedChars + "." + allowedDecimalSeparator;
        }

        if (negatives) {
            allowedChars = allowedChars + "-";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setKeyListener(DigitsKeyListener.getInstance(allowedChars));
        } else {
            // Deprecated
            setKeyListener(DigitsKeyListener.getInstance(negatives, floats));
        }
    }

    public void setClearFocusListener(ClearFocusListener clearFocusListener) {
        this.clearFocusListener = clearFocusListener;
    }

    /**
     * Rebuilds the key filter because digits decides whether decimal keys are allowed, then
     * reformats the text with the new precision.
     */
    public void setDigits(int digits) {
        this.digits = digits;
        setAllowedKeys();
        format();
    }

    public void setDoneButtonListener(DoneButtonListener doneButtonListener) {
        this.doneButtonListener = doneButtonListener;
    }

    /**
     * Narrowed to float, so the bound is stored with float precision only. The max does not affect
     * the key filter, so the filter is not rebuilt.
     */
    public void setMaxValue(double max) {
        setMaxValue((float) max);
    }

    public void setMaxValue(float max) {
        this.maxValue = max;
    }

    public void setMinValue(double min) {
        setMinValue((float) min);
    }

    /**
     * The key filter is rebuilt because whether the minus key is allowed depends on the sign of
     * the minimum.
     */
    public void setMinValue(float min) {
        this.minValue = min;
        setAllowedKeys();
    }

    /**
     * Turning nullable off also turns zeroAsNull off, and the immediate format() fills an empty
     * field with previousValue or 0.
     */
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
        this.zeroAsNull = nullable && zeroAsNull;
        format();
    }

    /**
     * The float is widened to double, so 0.1f is stored as 0.10000000149011612; the digits
     * argument decides how it is rounded for display.
     */
    public void setValue(float value, int digits) {
        setValue(Double.valueOf(value), digits);
    }

    /**
     * Set double value, format text to show
     *
     * @param value Set value
     */
    public void setValue(int value) {
        setValue(Double.valueOf(value));
    }

    /**
     * Set double value, format text to show
     *
     * @param value Set value
     */
    public void setValue(Double value) {
        this.currentValue = value;
        format();
    }

    /**
     * Set double value, format text to show
     *
     * @param value Set value
     */
    public void setValue(Double value, int digits) {
        if (digits != this.digits) {
            this.digits = digits;
            setAllowedKeys();
        }

        this.currentValue = value;
        format();
    }

    /**
     * Turning zeroAsNull on forces nullable on, and turning it off leaves nullable alone. The text
     * is not reformatted until the next format() call.
     */
    public void setZeroAsNull(boolean zeroAsNull) {
        this.zeroAsNull = zeroAsNull;
        this.nullable = zeroAsNull || nullable;
    }

    /**
     * Set current value to previous value
     */
    public void undo() {
        // previousValue is the value captured at the last focus gain, or null if the field has
        // never been focused.
        currentValue = previousValue;
        format();
    }

    /**
     * Uses the three-argument NumberConverter.format with false, unlike format(). A null value
     * leaves the current text as it is.
     */
    protected void ungroupValue() {
        if (currentValue != null) {
            setText(NumberConverter.get().format(currentValue, digits, false));
        }
    }

    /**
     * Called after the text has been parsed and formatted on each loss of focus.
     */
    public interface ClearFocusListener {
        void onClearFocus();
    }

    /**
     * Called after a Done action has hidden the keyboard and cleared focus.
     */
    public interface DoneButtonListener {
        void onDoneClick();
    }
}
