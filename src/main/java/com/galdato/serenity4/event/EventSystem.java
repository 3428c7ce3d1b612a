package com.galdato.serenity4.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The process-wide otto buses: the main bus is used on the main thread only, the any bus takes
 * posts from any thread.
 */
public class EventSystem {

    static final Bus mainBus = new Bus(ThreadEnforcer.MAIN);
    static final Bus anyBus = new Bus(ThreadEnforcer.ANY);

    public static Bus getMainBus() {
        return mainBus;
    }

    public static Bus getAnyBus() {
        return anyBus;
    }
}
