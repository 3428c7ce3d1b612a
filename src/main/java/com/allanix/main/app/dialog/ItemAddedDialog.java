/*
 * Shows a confirmation after an item is added. The positive button only dismisses; the negative
 * button, labelled for editing, opens the product's watchlist item through the given fragment
 * manager.
 */
package com.allanix.main.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.allanix.main.R;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.watchlist.product.Product;

public class ItemAddedDialog {

	public static void show(Context context, final FragmentManager fragmentManager, final Product product) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(R.string.add_item_success);

		// The listener captures the fragment manager and product, so they are used when the button
		// is tapped, not when the dialog is built.
		builder.setNegativeButton(R.string.edit_item, (dialog, which) -> Navigator.get().openWatchlistItem(fragmentManager, product));

		builder.setPositiveButton(R.string.ok, null);

		builder.show();

	}

}
