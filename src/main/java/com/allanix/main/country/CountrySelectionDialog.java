/*
 * onCreateDialog shows CountryManager's countries in an alert dialog with only a cancel button. A
 * tap on a row reaches onCountrySelected through CountryViewHolder, which closes the dialog and
 * stores the choice, and CountryManager then announces it.
 */
package com.allanix.main.country;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.allanix.main.R;
import com.allanix.main.view.adapter.BaseAdapter;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * Lists the known countries with their flags. Picking one makes it the chosen country.
 */
public class CountrySelectionDialog extends DialogFragment {

    public static void show(Context context) {
        // The context must be a FragmentActivity, since the dialog is added to its support
        // fragment manager.
        new CountrySelectionDialog().show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        // The adapter gets this fragment; CountryViewHolder casts its fragment to this class to
        // report a tap.
        BaseAdapter adapter = new BaseAdapter(this);
        recyclerView.with(adapter);
        adapter.submitList(CountryManager.get().getCountryList());
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.choose_country)
                .setView(recyclerView)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void onCountrySelected(Country country) {
        dismiss();
        CountryManager.get().setCountry(country);
    }
}
