/*
 * Callback that a ReadyWrapper runs when the tab it awaits is ready.
 */
package com.galdato.serenity4.navigation.tabbar.ready;

public interface ReadyListener {
    void onTabReady();
}
