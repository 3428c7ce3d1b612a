/*
 * Static shortcuts to the shared WhenConnectedUpdater and WhenOutdatedUpdater, each fetched
 * through its own getInstance.
 */
package com.galdato.serenity4.model.update;

/**
 * Entry point to the shared updaters.
 */
public class Update {

    public static WhenConnectedUpdater whenConnected() {
        return WhenConnectedUpdater.getInstance();
    }

    public static WhenOutdatedUpdater whenOutdated() {
        return WhenOutdatedUpdater.getInstance();
    }
}
