/*
 * Shows a yes/no dialog from resource IDs and calls one listener per button. Both listeners must
 * be non-null, because each is called without a check.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class DecisionDialog {

    public static void show(Context context, @StringRes int titleId, @StringRes int messageId, PositiveListener positiveListener, NegativeListener negativeListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(titleId);
        alertDialogBuilder.setMessage(messageId);

        alertDialogBuilder.setPositiveButton(
                R.string.yes,
                (dialog, which) -> positiveListener.onClick()
        );

        // Closing with back or an outside tap calls neither listener.
        alertDialogBuilder.setNegativeButton(
                R.string.no,
                (dialog, which) -> negativeListener.onClick()
        );


        alertDialogBuilder.show();
    }

    public interface NegativeListener {
        void onClick();
    }

    public interface PositiveListener {
        void onClick();
    }

}
