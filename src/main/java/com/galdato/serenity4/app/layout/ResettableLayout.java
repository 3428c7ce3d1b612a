/*
 * A layout that can be reset; resetLayout reports the outcome as a boolean.
 */
package com.galdato.serenity4.app.layout;

public interface ResettableLayout {
    boolean resetLayout();
}
