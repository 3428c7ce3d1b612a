/*
 * Binds a Link to a recycled list row with the same styling rules as LinkView.update: icon loaded
 * by Picasso or hidden, text and all-caps, colour, background, caret and click listener. Every
 * property it touches is set on every bind, so a reused row keeps nothing from the link it showed
 * before.
 */
package com.galdato.serenity4.view.link;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

public class LinkViewHolder extends RecyclerView.ViewHolder<Link> {

    /**
     * View type number for link rows, kept apart from SimpleHeaderViewHolder's 90000.
     */
    public static final int VIEW_TYPE = 1096;

    View caretView;
    ImageView iconView;
    TextView textView;

    public LinkViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        // Children are looked up once and reused on each bind.
        iconView = itemView.findViewById(R.id.icon);
        textView = itemView.findViewById(R.id.text);
        caretView = itemView.findViewById(R.id.caret);
    }

    @Override
    public void bind(Link link) {
        if (link.hasIcon()) {
            Picasso.get().load(link.getIconId()).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        textView.setText(link.getText());
        textView.setAllCaps(link.isTextAllCaps());
        // Reset to the plain ripple first, so a row reused from a delete link loses the delete
        // ripple.
        itemView.setBackgroundResource(R.drawable.link_ripple);

        // Delete colour wins over any custom colour, tinting both text and icon.
        if (link.isDeleteLink()) {
            int color = ContextCompat.getColor(
                    getContext(), R.color.delete_link
            );
            textView.setTextColor(color);
            iconView.setColorFilter(color);
            itemView.setBackgroundResource(R.drawable.delete_link_ripple);
        } else if (link.hasColor()) {
            textView.setTextColor(link.getColor());
            iconView.setColorFilter(link.getColor());
        } else {
            // A plain link gets the default colours back from an earlier delete or colored link.
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            iconView.clearColorFilter();
        }

        // GONE rather than INVISIBLE, so a row without a caret takes no space for it.
        caretView.setVisibility(
                link.hasCaret() ? View.VISIBLE : View.GONE
        );
        // The whole row is the click target; a null listener clears the previous one.
        itemView.setOnClickListener(link.getOnClickListener());
    }

}
