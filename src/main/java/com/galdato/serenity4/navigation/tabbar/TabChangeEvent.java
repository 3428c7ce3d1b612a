/*
 * Carries a tab position, set once through withPosition and read back with getPosition.
 */
package com.galdato.serenity4.navigation.tabbar;

public class TabChangeEvent {

    int position;

    public static TabChangeEvent withPosition(int position) {
        TabChangeEvent event = new TabChangeEvent();
        event.position = position;
        return event;
    }

    public int getPosition() {
        return position;
    }
}
