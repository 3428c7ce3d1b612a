/*
 * Shows a developer information layout with OK and More buttons as a dialog fragment. A tap on the
 * layout or on More opens a homepage URL from a string resource through BrowserManager, and OK
 * dismisses the dialog. The buttons get placeholder handlers while the dialog is built, and their
 * real handlers once the shown dialog has created them.
 */
package com.galdato.serenity4.app.developer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.navigation.BrowserManager;

public class DeveloperInformationDialog extends DialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // The tag lets the fragment manager find this fragment later. Each call adds a new
        // fragment.
        new DeveloperInformationDialog().show(fragmentManager, "developerInformationDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        setCancelable(true);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // layout
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View layout = layoutInflater.inflate(R.layout.developer_information_dialog, null);
        // A tap anywhere on the inflated layout opens the homepage, not only a tap on one view
        // inside it.
        layout.setOnClickListener(v -> onLogoClick());
        alertDialogBuilder.setView(layout);

        // dialog configuration
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {});
        // The builder needs a label to create each button. These no-op listeners are replaced in
        // onStart.
        alertDialogBuilder.setNeutralButton(R.string.more, (dialog, which) -> {});


        return alertDialogBuilder.create();
    }


    protected void onDoneButtonClick() {
        dismiss();
    }


    protected void onLogoClick() {
        openHomepage();
    }


    protected void onMoreInformationButtonClick() {
        openHomepage();
    }


    @Override
    public void onStart() {
        super.onStart();

        // AlertDialog buttons exist only after the dialog is shown, which DialogFragment does
        // inside super.onStart, so the lookup must follow that call. getDialog is null when the
        // fragment is not shown as a dialog.
        AlertDialog dialog = (AlertDialog)getDialog();

        if (dialog != null) {

            // replace the button handlers so a click does not dismiss the dialog on its own
            Button doneButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            doneButton.setOnClickListener(view -> onDoneButtonClick());

            Button moreInformationButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            moreInformationButton.setOnClickListener(view -> onMoreInformationButtonClick());

        }

    }


    protected void openHomepage() {

        new BrowserManager().openChromeCustomTab(
                getActivity(),
                getString(R.string.developer_homepage),
                R.color.galdato_dark
        );

    }

}
