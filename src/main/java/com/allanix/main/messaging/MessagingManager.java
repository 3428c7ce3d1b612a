/*
 * Sends a test push request through a network loader flagged as user triggered, and calls the
 * given callback once the load succeeds.
 */
package com.allanix.main.messaging;

import com.allanix.main.network.Api;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import java.util.EnumSet;

public class MessagingManager {

    /**
     * Each call returns a new instance with its own loader.
     */
    public static MessagingManager get() {
        return new MessagingManager();
    }

    NetworkLoader loader = new NetworkLoader();

    public NetworkLoader getLoader() {
        return loader;
    }

    public void requestTestPush(Success success) {
        loader.loadFromNetwork(
            Api.dexter.requestTestPush(),
            loader.onSuccess(response -> success.onSuccess()),
            EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

}
