/*
 * Single-choice dialog that lists the labels from api_host_keys and switches to the matching entry
 * of api_host_values through ApiHostManager. The two arrays are read as parallel lists, so a
 * label's position indexes its host.
 */
package com.allanix.main.network;

import android.os.Bundle;

import com.allanix.main.R;
import com.allanix.main.update.PriceUpdateManager;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.dialog.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class ApiHostSelectionDialog extends SingleChoiceDialog {

    ApiHostManager apiHostManager;
    ApiHostSelectionDialog.OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelect(String apiHost);
    }

    /**
     * The title travels in the arguments bundle, so it survives recreation; the listener is only a
     * field.
     */
    public static ApiHostSelectionDialog create(String title,
                                                ApiHostSelectionDialog.OnSelectListener selectListener) {
        ApiHostSelectionDialog dialog = new ApiHostSelectionDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.selectListener = selectListener;
        return dialog;
    }

    public ArrayList<String> getApiHostKeys() {
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.api_host_keys)));
    }

    public ArrayList<String> getApiHostValues() {
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.api_host_values)));
    }

    /**
     * Returns -1 when the cached host is not in the values array, for instance a custom host.
     */
    public int getSelectedPosition() {
        String apiHost = apiHostManager.getApiHost();
        return getApiHostValues().indexOf(apiHost);
    }

    /**
     * Switching is refused with a notice while a price update runs; picking the current host again
     * does nothing, which avoids a needless rebuild and cache clear.
     */
    protected void onApiHostSelected(int position) {
        if (PriceUpdateManager.get().isUpdateRunning()) {
            OkDialog.show(getContext(), R.string.switch_api_during_price_update);
        } else {
            String newApiHost = getApiHostValues().get(position);
            if (!newApiHost.equals(apiHostManager.getApiHost())) {
                apiHostManager.setApiHost(newApiHost);
                // A dialog that the system recreated has no listener.
                if (selectListener != null) selectListener.onSelect(newApiHost);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before getSelectedPosition reads the current host.
        apiHostManager = ApiHostManager.with(getContext());
        setItems(getApiHostKeys(), getSelectedPosition(), this::onApiHostSelected);
    }
}
