package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.MainThread;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

/**
 * Shows single-button AlertDialogs on the main thread. Overloads that take a title funnel into the
 * six-argument version with a button label, click listener and dismiss listener. The others build
 * a message-only dialog with OK.
 */
public class OkDialog {

    /*
     * TYPE: Force
     */

    @MainThread
    public static void force(Context context, @StringRes int messageId) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(messageId);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        // Not cancelable: back and outside taps are ignored, and only OK closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();

    }


    /*
     * TYPE: Show
     */

    @MainThread
    public static void show(Context context, @StringRes int messageId) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(messageId);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.show();

    }

    @MainThread
    public static void show(Context context, @StringRes int titleId, @StringRes int messageId) {
        // The button label defaults to OK, and there are no click or dismiss listeners.
        show(context, titleId, messageId, R.string.ok, null, null);
    }


    @MainThread
    public static void show(Context context, @StringRes int titleId, @StringRes int messageId, @StringRes int buttonId) {
        show(context, titleId, messageId, buttonId, null, null);
    }

    @MainThread
    public static void show(Context context, @StringRes int titleId, @StringRes int messageId, @StringRes int buttonId, DialogInterface.OnClickListener onClickListener) {
        show(context, titleId, messageId, buttonId, onClickListener, null);
    }


    @MainThread
    public static void show(Context context, @StringRes int titleId, @StringRes int messageId, @StringRes int buttonId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(titleId);
        alertDialogBuilder.setMessage(messageId);
        // A null click listener makes the button just dismiss. A non-null one runs and the dialog
        // then dismisses.
        alertDialogBuilder.setPositiveButton(buttonId, onClickListener);
        // Runs however the dialog closes, by the button, back or an outside tap. Null sets none.
        alertDialogBuilder.setOnDismissListener(onDismissListener);

        alertDialogBuilder.show();

    }

    @MainThread
    public static void show(Context context, @StringRes int titleId, @StringRes int messageId, @StringRes int buttonId, DialogInterface.OnDismissListener onDismissListener) {
        show(context, titleId, messageId, buttonId, null, onDismissListener);
    }


    @MainThread
    public static void show(Context context, String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Same message-only dialog as the resource variant, but the text is given directly.
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.show();

    }


    @MainThread
    public static void show(Context context, String title, String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.show();

    }

}
