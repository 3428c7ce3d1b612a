/*
 * Holds what an ActionBar entry shows and does: an icon resource id, a title, an enabled flag and
 * a click listener. After construction, only the enabled flag and the listener can change.
 */
package com.galdato.serenity4.view.actionbar;

import android.view.View;

/**
 * One entry of an ActionBar: icon, title and click listener. Actions start enabled.
 */
public class Action {

    int iconId;
    String title;
    boolean enabled = true;
    View.OnClickListener onClickListener;

    public Action(int iconId, String title, View.OnClickListener onClickListener) {
        this.iconId = iconId;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public int getIconId() {
        return iconId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces the listener that was given to the constructor.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
