/*
 * Shows yes/no AlertDialogs with a title and message, and calls a Listener when Yes is tapped. The
 * four overloads differ only in taking resource IDs or strings, and in whether No also runs a
 * callback. None returns the dialog, so callers cannot dismiss it themselves.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class ConfirmDialog {

    public static void show(Context context, @StringRes int titleId, @StringRes int messageId, Listener confirmListener) {
        // Resolves the message ID to text and delegates to the string overload.
        show(context, titleId, context.getString(messageId), confirmListener);
    }

    public static void show(Context context, @StringRes int titleId, String message, Listener listener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(titleId);
        alertDialogBuilder.setMessage(message);

        // The listener must be non-null. It runs only on Yes, not on No, back or an outside tap.
        alertDialogBuilder.setPositiveButton(
                R.string.yes,
                (dialog, which) -> listener.onConfirmed()
        );

        // A null listener makes No simply dismiss the dialog.
        alertDialogBuilder.setNegativeButton(R.string.no, null);
        alertDialogBuilder.show();

    }

    public static void show(Context context, @StringRes int titleId, String message, Listener confirmListener, Runnable cancelListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(titleId);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton(
                R.string.yes,
                (dialog, which) -> confirmListener.onConfirmed()
        );

        // cancelListener runs only when No is tapped. Closing with back or an outside tap calls
        // neither callback, so callers must not rely on always getting one.
        alertDialogBuilder.setNegativeButton(
                R.string.no,
                (dialog, which) -> cancelListener.run()
        );

        alertDialogBuilder.show();

    }

    public static void show(Context context, String title, String message, Listener listener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton(
                R.string.yes,
                (dialog, which) -> listener.onConfirmed()
        );

        alertDialogBuilder.setNegativeButton(R.string.no, null);
        alertDialogBuilder.show();

    }

    public interface Listener {
        void onConfirmed();
    }

}
