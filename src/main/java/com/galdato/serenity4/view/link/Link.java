/*
 * Plain data for one link row: text, an optional icon resource id, caret, all-caps flag, optional
 * colour, delete styling and click listener. LinkViewHolder.bind and LinkView.update read it to
 * style a row, with 0 meaning no icon and no colour.
 */
package com.galdato.serenity4.view.link;

import android.view.View;

import java.util.Objects;

public class Link {

    String text;

    /**
     * 0 means no icon; see hasIcon.
     */
    int iconId;
    boolean textAllCaps;
    boolean hasCaret;
    /**
     * 0 means no custom colour, so fully transparent black cannot be chosen as one.
     */
    int color;
    View.OnClickListener onClickListener;
    /**
     * When rows are styled, delete styling wins over color.
     */
    boolean isDeleteLink;

    public Link(int iconId, String text, View.OnClickListener onClickListener) {
        this(iconId, text, false, onClickListener);
    }

    public Link(int iconId, String text, boolean hasCaret, View.OnClickListener onClickListener) {
        // textAllCaps defaults to false here.
        this(iconId, text, false, hasCaret, onClickListener);
    }

    /**
     * color and isDeleteLink are not taken here and stay 0 and false until their setters run.
     */
    public Link(int iconId, String text, boolean textAllCaps, boolean hasCaret, View.OnClickListener onClickListener) {
        this.iconId = iconId;
        this.text = text;
        this.textAllCaps = textAllCaps;
        this.hasCaret = hasCaret;
        this.onClickListener = onClickListener;
    }

    public Link(String text, View.OnClickListener onClickListener) {
        // Text-only link: the true lands on hasCaret, so this gives icon 0, a caret and
        // textAllCaps false.
        this(0, text, true, onClickListener);
    }

    public int getColor() {
        return color;
    }

    public int getIconId() {
        return iconId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getText() {
        return text;
    }

    public boolean hasCaret() {
        return hasCaret;
    }

    public boolean hasColor() {
        return (color != 0);
    }

    public boolean hasIcon() {
        return (iconId != 0);
    }

    @Override
    public int hashCode() {
        // Covers the display fields but not onClickListener, so two links that look the same hash
        // alike even with different actions.
        return Objects.hash(iconId, text, textAllCaps, hasCaret, color, isDeleteLink);
    }

    public boolean isDeleteLink() {
        return isDeleteLink;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHasCaret(boolean hasCaret) {
        this.hasCaret = hasCaret;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIsDeleteLink(boolean isDeleteLink) {
        this.isDeleteLink = isDeleteLink;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

}
