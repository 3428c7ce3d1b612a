package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.connectivity.ConnectivityInspector;

/**
 * Shows at most one error AlertDialog per instance and keeps it in dialog. Title and message come
 * either from ConnectivityInspector's reason for the current connection state or from the caller.
 * isVisible only means the field is set, and both hide and the dismiss listener clear it.
 */
public class ErrorDialog {

    public static ErrorDialog with(Context context) {
        return new ErrorDialog(context);
    }

    AlertDialog dialog;
    Context context;

    public ErrorDialog(Context context) {
        this.context = context;
    }


    public ErrorDialog hide() {

        if ( isVisible() ) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }


    public boolean isVisible() {
        return dialog != null;
    }


    public ErrorDialog show() {

        // The inspector chooses the title and message from the context's current connectivity.
        ConnectivityInspector.Reason reason = new ConnectivityInspector().getReason(context);
        return show(reason);

    }


    public ErrorDialog show(ConnectivityInspector.Reason reason) {

        String title = reason.getTitle();
        String message = reason.getMessage();
        return show(title, message);

    }


    public ErrorDialog show(String title, String message) {

        // While this instance's dialog is showing, more show calls are ignored, and their messages
        // are not logged.
        if (! isVisible() ) {

            // Logged as a warning once for each dialog actually shown.
            LogStore.w("ErrorDialog", message);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setMessage(message);

            if ( title != null )
                alertDialogBuilder.setTitle(title);

            alertDialogBuilder.setPositiveButton(R.string.ok, null);
            // Clears the field however the dialog closes, so the next show can display again.
            alertDialogBuilder.setOnDismissListener(dialogInterface -> dialog = null);

            dialog = alertDialogBuilder.show();

        }

        return this;
    }

}
