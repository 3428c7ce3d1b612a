package com.galdato.serenity4.view.link;

import android.view.View;

/**
 * Calls the listener only on every barrier-th click; the count starts over after each call.
 */
public class OnBarrierClickListener implements View.OnClickListener {

    int barrier;
    int clickCount;
    View.OnClickListener listener;

    public OnBarrierClickListener(int barrier, View.OnClickListener listener) {
        this.barrier = barrier;
        this.listener = listener;
    }

    public static OnBarrierClickListener with(int barrier, View.OnClickListener listener) {
        return new OnBarrierClickListener(barrier, listener);
    }

    @Override
    public void onClick(View view) {
        if (++clickCount >= barrier) {
            clickCount = 0;
            listener.onClick(view);
        }
    }

}
