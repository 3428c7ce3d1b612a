/*
 * Inflates the more_link layout into itself and routes its click listener to the inner layout
 * child rather than to this view. The listener comes from the constructor or from
 * setOnClickListener, and init applies whatever is held at that point.
 */
package com.galdato.serenity4.view.link;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galdato.serenity4.R;

public class MoreLinkView extends LinearLayout {

    OnClickListener onClickListener;

    public MoreLinkView(Context context) {
        super(context);

        init(null);
    }

    public MoreLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public MoreLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    public MoreLinkView(Context context, OnClickListener onClickListener) {
        super(context);

        // The listener is set before init so that updateViews wires it.
        this.onClickListener = onClickListener;

        init(null);
    }

    protected void init(AttributeSet attrs) {
        // Inflating into this view lets updateOnClickListener find the layout child.
        inflate(getContext(), R.layout.more_link, this);

        updateViews();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        updateOnClickListener();
    }

    protected void updateOnClickListener() {
        findViewById(R.id.layout).setOnClickListener(onClickListener);
    }

    /**
     * Single refresh point, called from init.
     */
    protected void updateViews() {
        updateOnClickListener();
    }

}
