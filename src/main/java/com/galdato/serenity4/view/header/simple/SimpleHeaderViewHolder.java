/*
 * Binds a SimpleHeaderItem to a header row, showing its text and, for cancelable items, a cancel
 * icon whose tap saves the cancelled flag and removes the item from the adapter's list. Child
 * views are looked up once in the constructor and reused on every bind.
 */
package com.galdato.serenity4.view.header.simple;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class SimpleHeaderViewHolder
        extends RecyclerView.ViewHolder<SimpleHeaderItem> {

    /**
     * View type number for header rows; it has to differ from other row kinds, such as
     * LinkViewHolder's 1096.
     */
    public static final int VIEW_TYPE = 90000;

    TextView textView;

    View cancelClickArea;
    View cancelIconView;

    public SimpleHeaderViewHolder(
            View itemView, RecyclerView.Adapter adapter
    ) {
        super(itemView, adapter);

        textView = itemView.findViewById(R.id.text);
        cancelIconView = itemView.findViewById(R.id.cancel_icon);
        cancelClickArea = itemView.findViewById(R.id.cancel_click_area);
    }

    @Override
    public void bind(SimpleHeaderItem simpleHeaderItem) {
        textView.setText(simpleHeaderItem.getText());

        if (simpleHeaderItem.isCancelable()) {
            // The position is read at tap time, not bind time, because rows above may have been
            // removed since this row was bound.
            cancelClickArea.setOnClickListener((view) -> {
                int position = getAdapterPosition();
                // A second tap while the row is being removed finds no position.
                if (position != RecyclerView.NO_POSITION) {
                    onCancelClick(simpleHeaderItem, position);
                }
            });
            cancelIconView.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so a row bound earlier as cancelable would otherwise keep its
            // old listener and visible icon.
            cancelClickArea.setOnClickListener(null);
            cancelIconView.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is saved first, then the item leaves the list before notifyItemRemoved, so the
     * adapter's count already matches when it is told.
     */
    protected void onCancelClick(SimpleHeaderItem simpleHeaderItem, int position) {
        simpleHeaderItem.setHasBeenCancelled(getContext(), true);
        getAdapter().getItemList().remove(position);
        getAdapter().notifyItemRemoved(position);
    }

}
