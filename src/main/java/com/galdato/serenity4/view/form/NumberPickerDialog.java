/*
 * Shows a NumberPicker dialog offering min, min+step and so on up to max, each item labelled by
 * putting the number into a text pattern, and passes the chosen integer to the listener only when
 * OK is pressed.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class NumberPickerDialog {

    public static void show(Context context, String title, int selectedNumber, int min, int max, int step, String textPattern, Listener listener) {
        NumberPicker picker = new NumberPicker(context);

        // Init picker
        if (textPattern == null) {
            textPattern = "%number%";
        }

        // step must not be 0. Example: min 0, max 10, step 3 gives 10/3+1 = 4 items, namely 0, 3,
        // 6 and 9, and the loop below stops at 12.
        int count = (max - min) / step + 1;
        String[] items = new String[count];

        for (int i = 0, number = min; number <= max; i++, number += step) {
            items[i] = textPattern.replace("%number%", String.valueOf(number));
        }

        picker.setDisplayedValues(items);
        picker.setMaxValue(count - 1);
        // The index comes from integer division, so with the example above a selectedNumber of 7
        // selects index 2, which shows 6. OK maps it back as 0+3*2 = 6.
        picker.setValue((selectedNumber - min) / step);

        // Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(picker);
        builder.setPositiveButton(R.string.ok, (dialogInterface, which) -> listener.onNumberSelected(min + step * picker.getValue()));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public interface Listener {

        void onNumberSelected(int number);
    }
}
