/*
 * Reserves vertical space the height of the status bar by adding one full-width child view, sized
 * through WindowInsetManager, whether the layout is built in code or inflated from XML.
 */
package com.galdato.serenity4.app.layout.inset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StatusBarSpacer extends FrameLayout {

    public StatusBarSpacer(Context context) {
        super(context);
        init();
    }

    public StatusBarSpacer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusBarSpacer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so the height is read once at construction and is not updated
     * later; unlike the navigation spacer, a status bar height is always looked up.
     */
    protected void init() {
        WindowInsetManager wim = new WindowInsetManager();
        int height = wim.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        View spacerView = new View(getContext());
        spacerView.setLayoutParams(lp);
        addView(spacerView);
    }

}
