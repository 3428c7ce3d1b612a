/*
 * Serializable header entry with a text, an icon id and an action id, read through getters.
 */
package com.galdato.serenity4.view.header.action;

import java.io.Serializable;

/**
 * An iconId or actionId of 0 means none.
 */
public class ActionHeaderItem implements Serializable {

    String text;
    int iconId;
    int actionId;

    public int getActionId() {
        return actionId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getText() {
        return text;
    }

}
