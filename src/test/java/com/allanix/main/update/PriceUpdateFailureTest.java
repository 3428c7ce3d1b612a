/*
 * Points the app at an HTTPS server that answers every request with 503 and no body, runs the
 * price update work, and expects the update status to end as FAILED.
 */
package com.allanix.main.update;

import static org.junit.Assert.assertEquals;

import com.allanix.main.RunningApp;
import com.allanix.main.network.ApiHostManager;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;

import api.ApiServer;

public class PriceUpdateFailureTest extends RunningApp {

    @Test
    public void aRefusedBatchEndsTheUpdateAsFailed() throws Exception {
        // A server that answers every request with an error.
        HttpsServer refusing = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        // Uses the same SSL context that ApiServer builds from target/api, so the HTTPS setup
        // matches the usual API's.
        refusing.setHttpsConfigurator(new HttpsConfigurator(ApiServer.sslContext(new File("target/api"))));
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        refusing.start();
        try {
            // Port 0 at creation picked a free port, which is read back here to build the host
            // URL.
            ApiHostManager.with(RuntimeEnvironment.getApplication()).setApiHost("https://localhost:" + refusing.getAddress().getPort() + "/");
            phone.act("work");
            assertEquals(PriceUpdateMeta.Status.FAILED, PriceUpdateManager.get().getMeta().getStatus());
        } finally {
            // The server is stopped in finally with no delay, so a failed assertion still shuts it
            // down.
            refusing.stop(0);
        }
    }
}
