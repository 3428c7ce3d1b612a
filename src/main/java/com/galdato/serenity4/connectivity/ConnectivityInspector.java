/*
 * Finds out why network access failed and probes hosts or URLs in the background. getReason checks
 * flight mode first, then whether an active network is connected. It turns the first failing check
 * into a Reason with a localized title and message. Each reachability probe starts its own thread
 * and reports back through ReachableListener. The static simulateNetworkError flag is shared by
 * all instances and makes every check report failure.
 */
package com.galdato.serenity4.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class ConnectivityInspector {
    /**
     * When true, isConnected and both probes report failure even if the network works.
     */
    public static boolean simulateNetworkError = false;

    /**
     * Each call returns a fresh instance; the only shared state is the static flag.
     */
    public static ConnectivityInspector get() {
        return new ConnectivityInspector();
    }


    public Reason getReason(Context context) {
        return getReason(context, true);
    }

    public Reason getReason(Context context, boolean inspectInternet) {
        Reason.Type type;
        String title;
        String body;
        if (this.isFlightModeOn(context)) {
            type = Reason.Type.FLIGHT_MODE_ACTIVE;
            title = context.getString(R.string.flight_mode_active);
            body = context.getString(R.string.flight_mode_ative_message);
        } else if (!this.isConnected(context)) {
            type = Reason.Type.NO_CONNECTION;
            title = context.getString(R.string.no_connection);
            body = context.getString(R.string.no_connection_message);
        } else if (inspectInternet) {
            type = Reason.Type.SERVER_ERROR;
            title = context.getString(R.string.server_error);
            body = context.getString(R.string.server_error_message);
        } else {
            return null;
        }
        return Reason.create(type, title, body);
    }

    public boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected() && !simulateNetworkError;
    }

    public boolean isFlightModeOn(Context context) {
        // Reads the global airplane-mode setting; any nonzero value counts as on.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public void isHostReachable(final String host, final ReachableListener listener) {
        new Thread(() -> {
            Log.d("ConnectivityInspector", "Testing Host " + host);
            boolean result = false;

            try {
                if (!simulateNetworkError) {
                    InetAddress inet = InetAddress.getByName(host);
                    // Resolves the name, then waits up to 10,000 ms for a reply; a lookup or probe
                    // error leaves result false.
                    if (inet.isReachable(10000))
                        result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("ConnectivityInspector", "Host " + host + (result ? " is reachable" : " is NOT reachable"));
            // The listener runs on this worker thread, not on the caller's thread.
            postResult(listener, host, result);
        }
        ).start();

    }

    public void isUrlReachable(final String url, final ReachableListener listener) {
        new Thread(() -> {
            Log.d("ConnectivityInspector", "Testing URL " + url);
            boolean result = false;

            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

                connection.setRequestMethod("HEAD");
                // Only a 200 answer to the HEAD request counts; any other status gives false. The
                // simulate flag is checked after the request, so the request is still sent.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && !simulateNetworkError) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("ConnectivityInspector", "URL " + url + (result ? " is reachable" : " is NOT reachable"));
            postResult(listener, url, result);
        }
        ).start();

    }

    protected void postResult(final ReachableListener listener,
                              final String url, final boolean result) {

        // Exceptions thrown by the listener are swallowed, so they cannot end the worker thread
        // with an error.
        try {
            listener.onResult(url, result);
        } catch (Exception e) {
        }
    }

    /**
     * Plain holder for one diagnosis, filled only through create.
     */
    public static class Reason {
        String message;
        String title;
        Type type;


        public static Reason create(Type type, String title, String message) {
            Reason bean = new Reason();
            bean.type = type;
            bean.title = title;
            bean.message = message;
            return bean;
        }


        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public Type getType() {
            return type;
        }

        public enum Type {
            FLIGHT_MODE_ACTIVE,
            NO_CONNECTION,
            SERVER_ERROR
        }
    }

    /**
     * For host probes, the url argument carries the host name.
     */
    public interface ReachableListener {
        void onResult(String url, boolean reachable);
    }
}
