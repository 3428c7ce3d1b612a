/*
 * Adapter for the log list: it maps each LogItem to LogItemViewHolder and passes LogItemDiff to
 * its superclass for comparing old and new items.
 */
package com.galdato.serenity4.app.log.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class LogListAdapter extends RecyclerView.Adapter {

    public LogListAdapter(Fragment fragment) {
        super(fragment, new LogItemDiff());
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof LogItem) {
            return LogItemViewHolder.VIEW_TYPE;
        }

        // Items that are not LogItems get type 0, and onCreateViewHolder returns null for that
        // type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case LogItemViewHolder.VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item, parent, false);
                return new LogItemViewHolder(view, this);
        }

        return null;
    }

    public static class LogItemDiff extends RecyclerView.Diff<LogItem> {
        @Override
        public boolean areContentsTheSame(LogItem oldItem, LogItem newItem) {
            // Contents count as the same when the hashes of time, priority, tag and message are
            // equal.
            return getHash(oldItem) == getHash(newItem);
        }

        @Override
        public boolean areItemsTheSame(LogItem oldItem, LogItem newItem) {
            // Identity rests on the item id, so an entry whose text changed keeps its row.
            return oldItem.getId().equals(newItem.getId());
        }

        protected int getHash(LogItem item) {
            return Objects.hash(item.getTime(), item.getPriority(), item.getTag(), item.getMessage());
        }
    }

}
