/*
 * Adapts Picasso's load callback to one WhenDoneCallback, calling whenDone on both success and
 * error so the caller can continue whatever the outcome.
 */
package com.galdato.serenity4.view.image;

public class Callback implements com.squareup.picasso.Callback {

    WhenDoneCallback whenDoneCallback;

    public Callback(WhenDoneCallback whenDoneCallback) {
        this.whenDoneCallback = whenDoneCallback;
    }

    public static Callback whenDone(WhenDoneCallback whenDoneCallback) {
        return new Callback(whenDoneCallback);
    }

    @Override
    public void onError(Exception e) {
        whenDoneCallback.whenDone();
    }

    @Override
    public void onSuccess() {
        whenDoneCallback.whenDone();
    }

    /**
     * One method, so a lambda can be passed to whenDone.
     */
    public interface WhenDoneCallback {
        void whenDone();
    }

}
