package com.galdato.serenity4.model.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

/**
 * Updates registered Updatable objects as soon as an Internet connection can be established.
 */
public class WhenConnectedUpdater extends AbstractUpdater {

    /**
     * Created lazily on the first getInstance call and shared by every caller.
     */
    static WhenConnectedUpdater instance;
    BroadcastReceiver broadcastReceiver;

    public static WhenConnectedUpdater getInstance() {
        if (instance == null) {
            instance = new WhenConnectedUpdater();
        }
        return instance;
    }

    /**
     * Adds an updatable object to the list. If the object is already in the list it doesn't get
     * added again.
     *
     * @param context   application context
     * @param updatable updatable object
     */
    public void add(Context context, Updatable updatable) {
        removeInactiveLiveDataObjects();
        // Objects are queued only while offline; when already connected nothing is added.
        if (!isConnected(context) && !this.updatableList.contains(updatable)) {
            log("add " + updatable.toString());
            this.updatableList.add(updatable);
        }
        // The receiver is registered when the list holds exactly one entry and none is registered
        // yet.
        if (this.updatableList.size() == 1) {
            if (this.broadcastReceiver == null) {
                registerReceiver(context);
            }
        }
    }

    protected void clearList() {
        this.updatableList.clear();
    }

    @Override
    String getName() {
        return "WhenConnectedUpdater";
    }

    /**
     * Returns true if the device is currently connected.
     *
     * @param context   context
     * @return  true = connected; false = no connection
     */
    protected boolean isConnected(Context context) {
        return new ConnectivityInspector().isConnected(context);
    }

    /**
     * Gets called when a connectivity change signal is received.
     *
     * @param context   application context
     */
    protected void onConnectivityChangeReceived(Context context) {
        // Runs once per reconnection: the receiver is unregistered first, every queued object gets
        // a forced, user-triggered update, then the list is emptied, so an object must be added
        // again to wait for the next reconnection.
        if (isConnected(context)) {
            log("device is connected");
            unregisterReceiver(context);
            updateList(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
            clearList();
        }
    }

    /**
     * Registers a broadcast receiver to watch for connectivity change events.
     *
     * @param context   application context
     */
    protected void registerReceiver(Context context) {
        // At most one receiver exists at a time.
        if (this.broadcastReceiver != null) {
            return;
        }
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChangeReceived(context);
            }
        };
        log("register receiver");
        // Registered on the application context, so it isn't tied to the caller's Activity.
        context.getApplicationContext().registerReceiver(this.broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Removes an updatable object from the list.
     *
     * @param updatable updatable object
     */
    public void remove(Updatable updatable) {
        log("remove " + updatable.toString());
        this.updatableList.remove(updatable);
    }


    /**
     * Unregisters the broadcast receiver that watches for connectivity change events.
     *
     * @param context   application context
     */
    protected void unregisterReceiver(Context context) {
        if (this.broadcastReceiver != null) {
            // Unregistering a receiver that isn't registered throws; that is ignored and the field
            // is reset either way.
            try {
                log("unregister receiver");
                context.unregisterReceiver(this.broadcastReceiver);
            } catch (Exception e) {
                // receiver wasn't registered or already unregistered
            }
            this.broadcastReceiver = null;
        }
    }

}
