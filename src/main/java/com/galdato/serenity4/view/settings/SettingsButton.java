package com.galdato.serenity4.view.settings;

import android.view.View;

/**
 * A settings row with a title that opens something on click.
 */
public class SettingsButton {

    String title;
    View.OnClickListener onClickListener;

    public SettingsButton(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }

}
