/*
 * List cell for an Info row. It finds the title and value text views once, when it is created, and
 * bind copies the row's title and value into them.
 */
package com.galdato.serenity4.view.info;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class InfoViewHolder extends RecyclerView.ViewHolder<Info> {

    TextView titleView;
    TextView valueView;

    public InfoViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        titleView = itemView.findViewById(R.id.title);
        valueView = itemView.findViewById(R.id.value);
    }

    @Override
    public void bind(Info info) {
        titleView.setText(info.getTitle());
        valueView.setText(info.getValue());
    }

}
