/*
 * Shows a loading dialog and an error dialog in response to a loader's state changes, acting only
 * on states flagged as user-triggered. register or observe subscribes the handler to the loader's
 * state LiveData under a lifecycle owner, and onChanged passes each state to a per-state method.
 * Each of those methods records the state in previousState after acting, so showErrorDialog can
 * tell whether a failure directly follows LOADING. On a user-triggered failure, the handler also
 * passes the updatable, if one was set, to Update.whenConnected().
 */
package com.galdato.serenity4.model.loader.network;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

public class DialogLoadHandler implements Observer<LoaderState>, LifecycleObserver {

    /**
     * Default delay passed to LoadDialog.showDelayed by showLoading; setLoadingDelay overrides it
     * per instance.
     */
    public static final int DEFAULT_LOADING_DELAY = 600;

    protected Context context;

    protected Updatable updatable;
    protected ErrorDialog errorDialog;
    protected LoadDialog loadDialog;

    /**
     * Starts as CANCELED, so a FAILED state arriving before any LOADING state shows no error
     * dialog.
     */
    protected LoaderState.State previousState = LoaderState.State.CANCELED;

    protected int loadingDelay = DEFAULT_LOADING_DELAY;

    public DialogLoadHandler(Context context) {
        this.context = context;

        loadDialog = new LoadDialog(context);
    }

    public static DialogLoadHandler register(Fragment fragment, Loader loader) {
        DialogLoadHandler observer = new DialogLoadHandler(fragment.getContext());
        // getViewLifecycleOwner throws while the fragment has no view, so the fragment's own
        // lifecycle is used until the view exists.
        observer.observe(fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment, loader);

        return observer;
    }

    public void hideErrorDialog() {
        if (errorDialog != null) {
            errorDialog.hide();
        }
    }

    public void hideEverything() {
        hideErrorDialog();
        hideLoading();
    }

    public void hideLoading() {
        loadDialog.hide();
    }

    public boolean isErrorDialogVisible() {
        return errorDialog != null && errorDialog.isVisible();
    }

    public boolean isLoadingVisible() {
        return loadDialog != null && loadDialog.isVisible();
    }

    public void observe(LifecycleOwner lifecycleOwner, Loader loader) {
        // The dialog gets the same owner as the state observer, so both follow one lifecycle.
        loader.getState().observe(lifecycleOwner, this);
        loadDialog.setLifecycleOwner(lifecycleOwner);
    }

    protected void onCanceled(LoaderState loaderState) {
        if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideEverything();
        }

        // Recorded even for background cancels, so a later failure is not treated as following
        // LOADING.
        previousState = LoaderState.State.CANCELED;
    }

    @Override
    public void onChanged(LoaderState loaderState) {
        switch (loaderState.is()) {
            case LOADING:
                onLoading(loaderState);
                break;
            case FAILED:
                onFailed(loaderState);
                break;
            case SUCCESSFUL:
                onSuccessful(loaderState);
                break;
            case CANCELED:
                onCanceled(loaderState);
                break;
        }
    }

    protected void onFailed(LoaderState loaderState) {
        if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideEverything();
            // hideEverything has just hidden any earlier error dialog, so showErrorDialog can
            // replace the errorDialog reference without leaving one on screen.
            showErrorDialog(loaderState);

            // Queued only for user-triggered failures; background failures change neither the
            // dialogs nor the update queue.
            updateWhenConnected();
        }

        previousState = LoaderState.State.FAILED;
    }

    protected void onLoading(LoaderState loaderState) {
        if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            showLoading();
        }

        previousState = LoaderState.State.LOADING;
    }

    protected void onSuccessful(LoaderState loaderState) {
        if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideEverything();
        }

        previousState = LoaderState.State.SUCCESSFUL;
    }

    public void setLoadingDelay(int loadingDelay) {
        this.loadingDelay = loadingDelay;
    }

    public void setUpdatable(Updatable updatable) {
        this.updatable = updatable;
    }

    /**
     * previousState still holds the state before this FAILED, because onFailed updates it only
     * after calling here; for example, CANCELED followed by FAILED shows nothing.
     */
    protected void showErrorDialog(LoaderState loaderState) {
        if (previousState == LoaderState.State.LOADING) {
            errorDialog = ErrorDialog.with(context).show();
        }
    }

    public void showLoading() {
        loadDialog.showDelayed(loadingDelay);
    }

    protected void updateWhenConnected() {
        if (updatable != null) {
            // Does nothing until setUpdatable has supplied a target.
            Update.whenConnected().add(context, updatable);
        }
    }

}
