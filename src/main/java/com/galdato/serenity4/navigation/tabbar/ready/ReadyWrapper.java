package com.galdato.serenity4.navigation.tabbar.ready;

import com.galdato.serenity4.navigation.tabbar.TabBar;

/**
 * A ReadyListener waiting for one tab position; -1 waits for the active tab.
 */
public class ReadyWrapper {

    int position;
    ReadyListener listener;

    public ReadyWrapper(int position, ReadyListener listener) {
        this.position = position;
        this.listener = listener;
    }

    /**
     * Calls the listener when the ready tab is the awaited one, and returns whether it did.
     */
    public boolean onTabReady(TabBar tabBar, int readyPosition) {
        int awaited = position == -1 ? tabBar.getActivePosition() : position;
        if (awaited != readyPosition) {
            return false;
        }
        listener.onTabReady();
        return true;
    }
}
