/*
 * Tests NumberEditText set up as the alarm price field. The text is read when focus is lost, held
 * below a maximum, formatted with a fixed number of digits, treated as no value when empty or
 * zero, and the last value is restored after unreadable text. type mimics a user focusing the
 * field, typing and leaving it.
 */
package com.galdato.serenity4.view.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberEditTextTest {

    Locale locale;
    /**
     * A new field per test, placed in two nested layouts and set to 80 with two digits.
     */
    NumberEditText field;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // With the US locale the decimal mark is a dot, as the typed strings expect.
        Locale.setDefault(Locale.US);
        field = new NumberEditText(RuntimeEnvironment.getApplication());
        // In a form the field sits two levels below the layout that takes the focus back.
        FrameLayout form = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
        form.addView(row);
        row.addView(field);
        // As the alarm price field: below the current price of 100, two digits.
        field.setMaxValue(100 - 0.01);
        field.setValue(80d, 2);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    void type(String text) {
        // The focus listener is called directly, since the field parses its text when focus goes.
        field.getOnFocusChangeListener().onFocusChange(field, true);
        field.setText(text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void typedValuesAreKeptWithinTheLimits() {
        assertEquals("80.00", field.getText().toString());

        type("1234.5");
        // 1234.5 is above the maximum, so the field clamps it to 99.99 and writes that back as
        // text.
        assertEquals(99.99, field.getValue(), 0.001);
        assertEquals("99.99", field.getText().toString());
        // Changed relative to the 80 given by setValue.
        assertTrue(field.hasChanged());

        type("42.5");
        assertEquals("42.50", field.getText().toString());
        // undo goes back to the value from setValue, so the field no longer counts as changed.
        field.undo();
        assertFalse(field.hasChanged());
    }

    @Test
    public void emptyOrZeroInputMeansNoValueAndBadInputRestores() {
        type("");
        assertTrue(field.isNull());

        field.setValue(80d, 2);
        type("0");
        // By default a zero is treated like an empty field.
        assertTrue(field.isNull());

        field.setValue(80d, 2);
        type("1.2.3x");
        // "1.2.3x" cannot be parsed, so the previous 80 stays.
        assertEquals(80d, field.getValue(), 0.001);
    }

    @Test
    public void withoutAMinimumZeroAndNegativesAreKept() {
        // With zero-as-null turned off, 0 is a value. No minimum is set, so -5 is kept as well.
        field.setZeroAsNull(false);
        type("0");
        assertEquals(0d, field.getValue(), 0);
        type("-5");
        assertEquals(-5d, field.getValue(), 0);
    }

    @Test
    public void valueAndLimitsSurviveRecreation() {
        type("42.5");
        NumberEditText recreated = new NumberEditText(RuntimeEnvironment.getApplication());
        recreated.onRestoreInstanceState(field.onSaveInstanceState());
        assertEquals(42.5, recreated.getValue(), 0);
        // getMaxValue returns a float, hence 99.99f and a tolerance.
        assertEquals(99.99f, recreated.getMaxValue(), 0.001);
        assertEquals(2, recreated.getDigits());
    }
}
