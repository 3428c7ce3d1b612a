/*
 * Wraps an AlertDialog that shows a message and a progress bar from a layout, and keeps it open
 * until told to close it. show() builds and shows a dialog only when none is held, then looks up
 * the message and bar views. setMessage and setProgress act on those views and do nothing before
 * the first show. hide() dismisses and forgets the dialog, and the dismiss listener forgets it too
 * when the user closes it, so isVisible() tells whether a dialog is held. Each method returns this
 * so calls can be chained.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.progress.ProgressCompat;

public class ProgressDialog
{
    Context context;
    AlertDialog dialog;
    TextView messageView;
    ProgressBar progressBar;

    public ProgressDialog(Context context)
    {
        this.context = context;
    }

    public static ProgressDialog with(Context context)
    {
        return new ProgressDialog(context);
    }

    public ProgressDialog hide()
    {
        if (isVisible()) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible()
    {
        return dialog != null;
    }

    public ProgressDialog setMessage(int messageResId)
    {
        return setMessage(context.getString(messageResId));
    }

    public ProgressDialog setMessage(String message)
    {
        if (messageView != null) {
            messageView.setText(message);
        }

        return this;
    }

    public ProgressDialog setProgress(int progress)
    {
        if (progressBar != null) {
            ProgressCompat.animateProgress(progressBar, progress);
        }

        return this;
    }

    public ProgressDialog show()
    {
        if (!isVisible()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.progress_dialog);
            // A dialog closed by back or an outside tap is forgotten, so the next show builds a new
            // one. A dialog that hide() already replaced leaves the newer one alone.
            builder.setOnDismissListener(dialogInterface -> {
                if (this.dialog == dialogInterface) this.dialog = null;
            });

            final AlertDialog dialog = builder.create();
            dialog.show();

            // The views are looked up only after dialog.show() because an AlertDialog installs its
            // custom view when it is shown, and findViewById before that returns null.
            messageView = dialog.findViewById(R.id.message);
            progressBar = dialog.findViewById(R.id.progress_bar);

            this.dialog = dialog;
        }

        return this;
    }
}
