/*
 * Callback for a back press, for code that wants to handle it itself.
 */
package com.galdato.serenity4.navigation.back;

public interface OnBackPressedListener{
	void onBackPressed();
}
