// Stand-in for the pin-edittext-field library (not served): an EditText for a code, typed as text.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SquarePinField extends EditText {
    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
