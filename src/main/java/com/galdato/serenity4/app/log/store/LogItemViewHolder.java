package com.galdato.serenity4.app.log.store;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * Shows one LogItem as tag, formatted time and message, colours the text by log priority, and
 * shares the entry as plain text when tapped.
 */
public class LogItemViewHolder extends RecyclerView.ViewHolder<LogItem> {

    /**
     * LogListAdapter returns this value from getItemViewType so that onCreateViewHolder builds
     * this holder.
     */
    public static final int VIEW_TYPE = 1001;

    TimeParser timeParser = TimeParser.get();
    TimeConverter timeConverter = new TimeConverter();

    TextView tagView;
    TextView timeView;
    TextView messageView;

    public LogItemViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        tagView = itemView.findViewById(R.id.tag);
        timeView = itemView.findViewById(R.id.time);
        messageView = itemView.findViewById(R.id.message);
    }

    @Override
    public void bind(LogItem data) {
        tagView.setText(data.getTag());
        // The raw time is parsed by timeParser and then formatted by timeConverter for display.
        timeView.setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), timeParser.dateTime(data.getTime()), true));
        messageView.setText(data.getMessage());

        bindPriority(data);

        // The listener is set on every bind because holders are reused; this way it always
        // captures the item currently shown.
        itemView.setOnClickListener(v -> onItemClick(data));
    }

    protected void bindPriority(LogItem data) {
        // Verbose is the default for any priority not listed below, such as Log.VERBOSE and
        // Log.ASSERT.
        @ColorRes int color = R.color.log_verbose;

        switch (data.getPriority()) {
            case Log.DEBUG -> color = R.color.log_debug;
            case Log.INFO -> color = R.color.log_info;
            case Log.WARN -> color = R.color.log_warn;
            case Log.ERROR -> color = R.color.log_error;
        }

        int textColor = ContextCompat.getColor(getContext(), color);

        tagView.setTextColor(textColor);
        messageView.setTextColor(textColor);
    }

    protected void onItemClick(LogItem data) {
        Keyboard.hide(getFragment());

        // Shares the unformatted time value, giving text such as "<time> | Tag: message".
        String text = data.getTime() + " | " + data.getTag() + ": " + data.getMessage();
        ShareManager.get().share(getContext(), text);
    }

}
