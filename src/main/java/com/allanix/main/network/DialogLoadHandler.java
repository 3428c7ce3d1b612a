/*
 * Extends the library dialog handler so that a load that succeeds at HTTP level but carries an
 * ApiResponse with a failing Status still shows an error dialog.
 */
package com.allanix.main.network;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.loader.network.state.Successful;

public class DialogLoadHandler extends com.galdato.serenity4.model.loader.network.DialogLoadHandler {

    public static DialogLoadHandler register(Fragment fragment, Loader loader) {
        DialogLoadHandler handler = new DialogLoadHandler(fragment.getContext());
        handler.observe(fragment, loader);
        return handler;
    }

    public DialogLoadHandler(Context context) {
        super(context);
    }

    /**
     * Only user-triggered loads hide the dialogs and are checked; previousState is updated
     * afterwards for every success, so showErrorDialog still sees the state that came before this
     * one.
     */
    @Override
    protected void onSuccessful(LoaderState state) {
        Successful<?> successful = (Successful<?>) state;
        if (successful.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideEverything();
            if (successful.getResponse().body() instanceof ApiResponse) {
                ApiResponse apiResponse = (ApiResponse) successful.getResponse().body();
                if (!apiResponse.getStatus().isSuccess()) {
                    LogStore.w(DialogLoadHandler.class.getSimpleName(),
                            apiResponse.getStatus().getErrorMessage() + " (Code " +
                                    apiResponse.getStatus().getErrorCode() + ")");
                    showErrorDialog(apiResponse.getStatus());
                }
            }
        }
        previousState = LoaderState.State.SUCCESSFUL;
    }

    /**
     * Shows the mapped message only if the prior state was LOADING. For example, LOADING followed
     * by SUCCESSFUL with error code 110 shows the item-exists text, but a repeated SUCCESSFUL
     * delivery shows nothing.
     */
    protected void showErrorDialog(Status status) {
        if (previousState == LoaderState.State.LOADING) {
            ErrorDialog.with(context).show(null, ErrorCodeMapper.with(context).getMessage(status));
        }
    }
}
