/*
 * Holds the data for one switch row: either a single line of text or a title, text and
 * description, plus the checked state and a weakly held change listener. SwitchSettingView.update
 * reads it, and a non-null single text takes priority over the other three texts there.
 */
package com.galdato.serenity4.view.settings;

import android.widget.CompoundButton;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class SwitchSetting {

    boolean isChecked;
    /**
     * Held weakly, so getListener returns null once nothing else keeps the listener reachable;
     * callers must keep their own strong reference.
     */
    WeakReference<CompoundButton.OnCheckedChangeListener> listener;
    String description;
    String singleText;
    String text;
    String title;

    public SwitchSetting(String title, String text, String description, boolean isChecked) {
        this.title = title;
        this.text = text;
        this.description = description;
        this.isChecked = isChecked;
    }

    public SwitchSetting(String title, String text, boolean isChecked) {
        this.title = title;
        this.text = text;
        this.isChecked = isChecked;
    }

    /**
     * Single-text form: title, text and description stay null, which makes SwitchSettingView show
     * only the single-text line.
     */
    public SwitchSetting(String singleText, boolean isChecked) {
        this.singleText = singleText;
        this.isChecked = isChecked;
    }

    public String getDescription() {
        return description;
    }

    public CompoundButton.OnCheckedChangeListener getListener() {
        return listener != null ? listener.get() : null;
    }

    public String getSingleText() {
        return singleText;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Combines the four texts and the checked state; the listener is not part of it.
        return Objects.hash(singleText, title, text, description, isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void setSingleText(String singleText) {
        this.singleText = singleText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
