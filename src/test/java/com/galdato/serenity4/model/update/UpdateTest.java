/*
 * Tests Update's triggers with an Updatable that records each call. whenConnected retries once a
 * connectivity broadcast finds the network up, and whenOutdated updates at once and then on a
 * timer until removed. The connection state is faked through Robolectric's ConnectivityManager
 * shadow.
 */
package com.galdato.serenity4.model.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdato.serenity4.model.loader.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateTest {

    List<EnumSet<Loader.Flag>> updates = new ArrayList<>();
    /**
     * Each call appends its flags, so the list shows how many updates ran and with which flags.
     */
    Updatable updatable = updates::add;

    /**
     * Sets the active network to wifi, either connected or disconnected, as the receiver sees it
     * on the next broadcast.
     */
    void setConnected(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void whenConnectedRetriesOnceTheConnectionReturns() {
        Application application = RuntimeEnvironment.getApplication();
        setConnected(false);
        Update.whenConnected().add(application, updatable);

        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // A broadcast while still offline triggers nothing.
        assertEquals(0, updates.size());

        setConnected(true);
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Two broadcasts while online give a single update marked FORCE and IS_USER_TRIGGERED, so
        // the registration is used up by the first retry.
        assertEquals(List.of(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED)), updates);
    }

    @Test
    public void whenOutdatedUpdatesAtOnceThenEveryIntervalUntilRemoved() {
        Update.whenOutdated().add(updatable);
        // All three recorded updates fall within these 25 seconds. None come in the 30 seconds
        // after removal.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        Update.whenOutdated().remove(updatable);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(3, updates.size());
        // The timed update carries only IF_NOT_LOADING.
        assertEquals(EnumSet.of(Loader.Flag.IF_NOT_LOADING), updates.get(2));
    }
}
