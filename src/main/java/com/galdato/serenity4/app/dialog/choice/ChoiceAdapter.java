/*
 * Every row uses one view type and is inflated from choice_cell into a ChoiceCellViewHolder. The
 * base adapter gets the fragment and an EmptyDiff.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * The rows of a choice list. Taps go to the fragment when it is a SingleChoiceListener.
 */
public class ChoiceAdapter extends RecyclerView.Adapter
{
    public ChoiceAdapter(Fragment fragment)
    {
        super(fragment, new RecyclerView.EmptyDiff<>());
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only one row type exists, so the position is ignored.
        return ChoiceCellViewHolder.VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, because the list adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_cell, parent, false);
        return new ChoiceCellViewHolder(view, this);
    }
}
