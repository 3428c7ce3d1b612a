/*
 * List cell for a Space row; bind does nothing, since a Space carries no data.
 */
package com.galdato.serenity4.view.space;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class SpaceViewHolder extends RecyclerView.ViewHolder<Space> {

    public SpaceViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(Space space) {
    }

}
