/*
 * Holds a key and a click listener for a more link, with equality and hashing resting on the key
 * alone, so links can be compared or kept in sets and maps by key whatever their listener.
 */
package com.galdato.serenity4.view.link;

import android.view.View;

import java.util.Objects;

public class MoreLink {

    String key;
    View.OnClickListener onClickListener;

    public MoreLink(String key, View.OnClickListener onClickListener) {
        this.key = key;
        this.onClickListener = onClickListener;
    }

    public String getKey() {
        return key;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public boolean equals(Object object) {
        // Links with the same key are equal, as their hash says.
        return object instanceof MoreLink && Objects.equals(key, ((MoreLink) object).key);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the key; a null key is allowed.
        return Objects.hash(key);
    }

    /**
     * Changing the key of a link already in a hashed set or map changes its hash, so it can no
     * longer be found there.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
