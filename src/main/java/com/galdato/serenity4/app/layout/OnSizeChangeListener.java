/*
 * Receives a view's new width and height together with the previous ones.
 */
package com.galdato.serenity4.app.layout;

public interface OnSizeChangeListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
