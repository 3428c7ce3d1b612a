/*
 * Converts colours between resource ids, ARGB ints and hex strings, and falls back to the app's
 * text colour when a string is missing.
 */
package com.galdato.serenity4.view.color;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.ColorParser;

public class ColorConverter {
	Context context;

	public ColorConverter(Context context) {
		// Keeping the application context lets a converter outlive the Activity or view it was
		// created from.
		this.context = context.getApplicationContext();
	}

	public static ColorConverter with(Context context) {
		return new ColorConverter(context);
	}

	public int defaultColor() {
		return intColor(R.color.text);
	}

	public String hex(@ColorInt int color) {
		// Drops the first two hex digits, which are the alpha byte of an opaque colour: 0xFF336699
		// gives "ff336699" and returns "#336699".
		return "#" + Integer.toHexString(color).substring(2).toLowerCase();
	}

	public String hex(String hex) {
		return (hex == null ? hex(defaultColor()) : hex);
	}

	public int intColor(@ColorRes int color) {
		return ContextCompat.getColor(context, color);
	}

	@ColorInt
	public int intColor(String hex) {
		return ColorParser.parseColor(hex, defaultColor());
	}

	public int intColor(String hex, @ColorRes int fallback) {
		return ColorParser.parseColor(hex, intColor(fallback));
	}
}
