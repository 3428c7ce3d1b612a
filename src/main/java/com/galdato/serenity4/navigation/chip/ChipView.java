/*
 * Material chip that presents one navigation entry from a ChipItem. Shared defaults (clickable,
 * small text, padding, no enlarged touch target) are set in init. The item constructor also copies
 * the item's text and click listener and then builds selected and unselected color lists from the
 * item's colors. Selection state is set from outside, and the color lists only react to it.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.ColorParser;

public class ChipView extends Chip {

    public ChipView(Context context) {
        super(context);
        init();
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChipView(Context context, @NonNull ChipItem item) {
        super(context);
        setText(item.getText());
        setOnClickListener(item.getOnClickListener());
        init();
        updateColors(item);
    }

    protected void init() {
        setClickable(true);
        setFocusable(true);
        // getDimensionPixelSize already returns pixels, so the size is passed as PX to avoid
        // scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_text));
        setChipBackgroundColorResource(R.color.chip_background);
        float space = getResources().getDimensionPixelSize(R.dimen.small_space);
        setChipStartPadding(space);
        setChipEndPadding(space);
        // Without this, the Material chip pads itself to the minimum touch-target height and the
        // row grows taller.
        setEnsureMinTouchTargetSize(false);
    }

    protected void updateColors(@NonNull ChipItem item) {
        // A color string from the item is parsed by ColorParser, with Color.TRANSPARENT given as
        // the second argument; with no string the theme resource is used. This replaces the
        // background set in init.
        int background = item.getBackgroundColor() != null
                ? ColorParser.parseColor(item.getBackgroundColor(), Color.TRANSPARENT)
                : ContextCompat.getColor(getContext(), R.color.chip_background);
        int backgroundSelected = ContextCompat.getColor(getContext(), R.color.chip_background_selected);
        // ColorStateList uses the first spec that matches, so the selected entry must come before
        // the negated (unselected) one; the two color arrays follow this same order.
        int[][] states = new int[][]{
            new int[]{ android.R.attr.state_selected }, // state_selected
            new int[]{-android.R.attr.state_selected } // state_unselected
        };
        int[] backgroundColors = new int[]{
            backgroundSelected,
            background
        };
        ColorStateList backgroundColorStateList = new ColorStateList(states, backgroundColors);
        setChipBackgroundColor(backgroundColorStateList);

        int text = item.getTextColor() != null
                ? ColorParser.parseColor(item.getTextColor(), Color.TRANSPARENT)
                : ContextCompat.getColor(getContext(), R.color.text);
        int textSelected = ContextCompat.getColor(getContext(), R.color.chip_text_selected);
        int[] textColors = new int[]{
                textSelected,
                text
        };
        ColorStateList textColorStateList = new ColorStateList(states, textColors);
        setTextColor(textColorStateList);
    }
}
