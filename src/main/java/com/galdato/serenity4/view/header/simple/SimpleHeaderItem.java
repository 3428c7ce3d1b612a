/*
 * Holds the text of a list header and whether the user may dismiss it, and records a dismissal as
 * a boolean in SystemSettingsCache under a key built from that text. The flag is read and written
 * through a new cache made from the given Context on each call, so no cache is held by the item.
 */
package com.galdato.serenity4.view.header.simple;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;

import java.io.Serializable;

public class SimpleHeaderItem implements Serializable {

    String text;
    boolean isCancelable;

    public static SimpleHeaderItem newInstance(String text) {
        // Headers are not cancelable unless the two-argument form asks for it.
        return newInstance(text, false);
    }

    public static SimpleHeaderItem newInstance(String text, boolean isCancelable) {
        SimpleHeaderItem simpleHeaderItem = new SimpleHeaderItem();
        simpleHeaderItem.setText(text);
        simpleHeaderItem.setIsCancelable(isCancelable);

        return simpleHeaderItem;
    }

    /**
     * The key is built only from text, so it is the text, not the object, that identifies the
     * stored cancelled flag.
     */
    protected String getKey() {
        return Md5Encoder.encode(text);
    }

    public String getText() {
        return text;
    }

    public boolean hasBeenCancelled(Context context) {
        SystemSettingsCache systemSettingsCache = new SystemSettingsCache(context);
        // The prefix keeps these header flags apart from other keys in the same cache.
        return systemSettingsCache.getBoolean("headerCancelled_" + getKey());
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setHasBeenCancelled(Context context, boolean hasBeenCancelled) {
        SystemSettingsCache systemSettingsCache = new SystemSettingsCache(context);
        // Callers pass true when the cancel icon is tapped, as SimpleHeaderViewHolder does.
        systemSettingsCache.putBoolean("headerCancelled_" + getKey(), hasBeenCancelled);
    }

    public void setIsCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void setText(String text) {
        this.text = text;
    }

}
