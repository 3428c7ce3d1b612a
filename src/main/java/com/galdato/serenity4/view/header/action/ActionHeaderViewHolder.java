/*
 * Binds an action header item to a row's text and optional icon. On click it forwards the item's
 * nonzero action id to the holder's context, which must implement OnActionHeaderClickListener or
 * the cast fails.
 */
package com.galdato.serenity4.view.header.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ActionHeaderViewHolder extends RecyclerView.ViewHolder<ActionHeaderItem> {

    public static final int VIEW_TYPE = 90001;

    TextView textView;
    ImageView iconView;

    public ActionHeaderViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        textView = view.findViewById(R.id.text);
        iconView = view.findViewById(R.id.icon);
    }

    @Override
    public void bind(ActionHeaderItem item) {
        // An icon id of 0 means no icon, and a recycled row's icon is cleared.
        if (item.getIconId() != 0) {
            iconView.setImageResource(item.getIconId());
        } else {
            iconView.setImageDrawable(null);
        }
        textView.setText(item.getText());
        // The listener is replaced on each bind, so a recycled row reports its current item.
        itemView.setOnClickListener(v -> onItemClick(item));
    }

    public void onItemClick(ActionHeaderItem item) {
        // An action id of 0 means the row does nothing when clicked.
        if (item.getActionId() != 0) {
            ((OnActionHeaderClickListener) getContext()).onActionHeaderClick(item.getActionId());
        }
    }
}
