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

    public MoreLinkView(Context context, AttributeSet params) {
        super(context, params);

        init(params);
    }

    public MoreLinkView(Context context, AttributeSet params, int defStyleAttr) {
        super(context, params, defStyleAttr);

        init(params);
    }

    /**
     * The listener is assigned before init, so updateViews attaches it to the inflated layout.
     */
    public MoreLinkView(Context context, OnClickListener onClickListener) {
        super(context);

        this.onClickListener = onClickListener;

        init(null);
    }

    protected void init(AttributeSet params) {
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

    protected void updateViews() {
        updateOnClickListener();
    }

}
