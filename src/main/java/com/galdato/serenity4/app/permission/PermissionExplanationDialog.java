/*
 * Shows an alert dialog, as a framework DialogFragment, that explains why a permission is needed
 * and runs a stored callback when the user taps the next button. That callback is usually the
 * permission request itself. create fills the message and callback through setters, and the
 * retained instance keeps them alive when the activity is recreated. The cancel button only
 * dismisses the dialog and runs nothing.
 */
package com.galdato.serenity4.app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class PermissionExplanationDialog extends DialogFragment
{
    String message;
    Runnable runnable;


    public static PermissionExplanationDialog create(String message, Runnable runnable)
    {
        PermissionExplanationDialog dialog = new PermissionExplanationDialog();
        dialog.setMessage(message);
        dialog.setRunnable(runnable);

        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the message and runnable across configuration changes,
        // since no bundle holds them.
        setRetainInstance(true);
    }


    @Override
    public void onDestroyView()
    {
        // The old window's dismissal would otherwise close the retained dialog as well.
        if (getDialog() != null) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        
        builder.setPositiveButton(getString(R.string.next), (dialog, which) ->
        {
            // Dismissal comes first, so the dialog is gone before the callback opens the system
            // permission prompt; a null callback just closes the dialog.
            dismiss();
            if (runnable != null) runnable.run();
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismiss());

        return builder.create();
    }


    public void setMessage(String message)
    {
        this.message = message;
    }


    public void setRunnable(Runnable runnable)
    {
        this.runnable = runnable;
    }


    public void show(Activity activity)
    {
        try
        {
            // A null tag is passed. Any exception from the fragment manager, such as committing
            // after the activity saved its state, is printed and the dialog is not shown.
            show(activity.getFragmentManager(), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
