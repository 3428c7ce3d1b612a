package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.timing.Delayer;

/**
 * Progress dialog with a message, shown at once or after a delay through Delayer. hide also
 * cancels a pending delayed show. With showDelayed, a load that calls hide within the delay never
 * shows the dialog. There is at most one dialog per instance, tracked in dialog.
 */
public class LoadDialog {

    /**
     * Milliseconds, used by showDelayed().
     */
    public static final int DEFAULT_DELAY = 600;
    public static LoadDialog with(Context context) {
        return new LoadDialog(context);
    }

    public static LoadDialog with(Context context, LifecycleOwner lifecycleOwner) {
        return new LoadDialog(context, lifecycleOwner);
    }

    Delayer delayer;
    TextView messageView;

    AlertDialog dialog;
    Context context;

    public LoadDialog(Context context) {
        this.context = context;
    }

    public LoadDialog(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.setLifecycleOwner(lifecycleOwner);
    }

    protected void cancelDelayedLoading() {
        if (delayer != null)
            delayer.cancel();
    }

    public LoadDialog hide() {

        // Cancelling first keeps a pending delayed show from opening the dialog after hide.
        cancelDelayedLoading();

        if ( isVisible() ) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible() {
        return dialog != null;
    }

    public LoadDialog setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each call creates a new Delayer bound to the given owner.
        delayer = new Delayer(lifecycleOwner);
        return this;
    }


    public LoadDialog setMessage(@StringRes int messageId) {
        return setMessage(context.getString(messageId));
    }

    public LoadDialog setMessage(String message) {

        // Before the dialog has been shown, messageView is null and the text is dropped, not
        // stored. Call this after show has actually run.
        if (messageView != null)
            messageView.setText(message);

        return this;
    }

    public LoadDialog show() {

        if (! isVisible() ) {

            // An immediate show cancels any pending delayed one.
            cancelDelayedLoading();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(R.layout.load_dialog);
            // A dialog closed by back or an outside tap is forgotten, so the next show builds a new
            // one. A dialog that hide() already replaced leaves the newer one alone.
            alertDialogBuilder.setOnDismissListener(dialogInterface -> {
                if (this.dialog == dialogInterface) this.dialog = null;
            });
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();

            // Looked up after dialog.show, because AlertDialog installs its content view only
            // then, and findViewById returns null before that.
            messageView = dialog.findViewById(R.id.message);
            this.dialog = dialog;
        }

        return this;
    }


    @MainThread
    public LoadDialog showDelayed() {
        return showDelayed(DEFAULT_DELAY);
    }

    @MainThread
    public LoadDialog showDelayed(int delayMillis) {

        // Without a lifecycle owner, a plain Delayer is created once and reused.
        if (delayer == null)
            delayer = new Delayer();

        // Repeated calls schedule more runs, but show ignores calls while a dialog is visible.
        delayer.runDelayed(this::show, delayMillis);

        return this;
    }

}
