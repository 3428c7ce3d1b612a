/*
 * List cell for a Separator row; bind does nothing, since a Separator carries no data.
 */
package com.galdato.serenity4.view.list.separator;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class SeparatorViewHolder extends RecyclerView.ViewHolder<Separator> {

    public SeparatorViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(Separator separator) {
    }

}
