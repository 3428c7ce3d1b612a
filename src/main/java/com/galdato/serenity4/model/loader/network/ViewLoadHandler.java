/*
 * Shows and hides the loading, empty and error layouts from two LiveData streams: the data, whose
 * emptiness toggles the empty layout, and the loader state, which is sent to one handler per
 * state. A state flagged IS_USER_TRIGGERED always shows its layout. Otherwise the loading and
 * error layouts appear only when no data, empty layout or error is already showing. Nothing is
 * observed until observe runs with a lifecycle owner; register builds the handler and calls
 * observe in one step.
 */
package com.galdato.serenity4.model.loader.network;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.handler.ViewHandler;

import java.util.EnumSet;

/**
 * Watches the state and data of the LiveData object and shows/hides layouts based on it.
 */
public class ViewLoadHandler extends ViewHandler implements Observer<LoaderState>, ViewHandler.Listener {

    protected LoadableLiveData liveData;
    /**
     * Last state handled, set at the end of each state handler; it starts as CANCELED before any
     * state arrives.
     */
    protected LoaderState.State previousState = LoaderState.State.CANCELED;

    public ViewLoadHandler(View view, LoadableLiveData liveData) {
        super(view, null);
        // The handler passes itself as retry listener here, because Java forbids referring to this
        // inside the super(...) arguments.
        this.retryListener = this;
        this.liveData = liveData;
        // Only an Updatable LiveData is handed to the base handler; for any other kind,
        // showErrorLayout also keeps the retry button hidden.
        if (liveData instanceof Updatable) {
            setUpdatable((Updatable) liveData);
        }
        initLayout(view);
    }

    /**
     * The returned handler is already observing, so callers must not call observe on it again or
     * every observer is added twice.
     */
    public static ViewLoadHandler register(LifecycleOwner lifecycleOwner, View root, LoadableLiveData liveData) {
        ViewLoadHandler viewLoadHandler = new ViewLoadHandler(root, liveData);
        viewLoadHandler.observe(lifecycleOwner);
        return viewLoadHandler;
    }

    /**
     * A non-null value counts as data even when liveData reports it as empty.
     */
    protected boolean hasData() {
        return liveData.getValue() != null;
    }

    public void observe(LifecycleOwner lifecycleOwner) {
        // Both observers share the same lifecycle owner, so they stop together.
        liveData.observe(lifecycleOwner, this::onDataChanged);
        liveData.getLoader().getState().observe(lifecycleOwner, this);
    }

    protected void onCanceled(LoaderState state) {
        // A cancel that is not user-triggered leaves the loading layout as it was.
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideLoadLayout();
        }
        this.previousState = LoaderState.State.CANCELED;
    }

    @Override
    public void onChanged(LoaderState state) {
        // Any state value other than these four is ignored and leaves previousState unchanged.
        switch (state.is()) {
            case CANCELED:
                this.onCanceled(state);
                break;
            case FAILED:
                this.onFailed(state);
                break;
            case LOADING:
                this.onLoading(state);
                break;
            case SUCCESSFUL:
                this.onSuccessful(state);
                break;
        }
    }

    protected void onDataChanged(Object data) {
        // Emptiness comes from liveData.isEmpty(), not from the value passed in.
        if (this.liveData.isEmpty()) {
            this.showEmptyLayout();
        } else {
            this.hideEmptyLayout();
        }
    }

    protected void onFailed(LoaderState state) {
        // For example, a background refresh that fails while data is on screen takes neither
        // branch, so the old content stays visible. A user-triggered failure always replaces
        // everything with the error layout.
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideEmptyLayout();
            hideLoadLayout();
            this.showErrorLayout();
            this.updateWhenConnected();
        } else if (!this.hasData() && !this.isEmptyVisible()) {
            this.hideLoadLayout();
            showErrorLayout();
            this.updateWhenConnected();
        }
        this.previousState = LoaderState.State.FAILED;
    }

    protected void onLoading(LoaderState state) {
        // A background load shows the loading layout only on a blank screen, so periodic reloads
        // do not cover content or an error.
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            this.showLoadLayout(true);
        } else if (!this.hasData() && !this.isEmptyVisible() && !this.isErrorVisible()) {
            this.showLoadLayout(true);
        }
        this.previousState = LoaderState.State.LOADING;
    }

    @Override
    public void onRetry() {
        // These flags make the resulting states take the user-triggered branches above;
        // non-Updatable data makes retry do nothing.
        if (this.liveData instanceof Updatable) {
            ((Updatable) this.liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    /**
     * The empty layout is left to onDataChanged, which runs on the data stream.
     */
    protected void onSuccessful(LoaderState state) {
        this.hideErrorLayout();
        this.hideLoadLayout();
        this.previousState = LoaderState.State.SUCCESSFUL;
    }

    @Override
    public void showErrorLayout() {
        // Without an error layout nothing is shown and no reason is set.
        if (null != errorLayout) {
            // The reason is recomputed from current connectivity each time the layout is shown.
            setErrorReason(new ConnectivityInspector().getReason(this.view.getContext()));
            if (this.liveData instanceof Updatable && null != retryButton) {
                retryButton.setVisibility(View.VISIBLE);
            }
            if (null != errorBackground) {
                errorBackground.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

}
