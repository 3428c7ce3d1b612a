/*
 * List cell for a SettingsButton. It finds the title view once, and on each bind it shows the
 * title and puts the button's listener on the whole row.
 */
package com.galdato.serenity4.view.settings;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class SettingsButtonViewHolder extends RecyclerView.ViewHolder<SettingsButton> {

    TextView titleView;

    public SettingsButtonViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(SettingsButton settingsButton) {
        titleView.setText(settingsButton.getTitle());
        // The listener is set on every bind, so a recycled cell takes this row's listener in place
        // of the last one's.
        itemView.setOnClickListener(settingsButton.getOnClickListener());
    }

}
