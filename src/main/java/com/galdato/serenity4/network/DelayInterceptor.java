/*
 * Blocks the calling thread for the configured number of seconds, three by default, before letting
 * each request proceed.
 */
package com.galdato.serenity4.network;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * <b>What?</b><br/>
 * Delays the HTTP Request before executing it by {@link #delay} seconds.
 */
public class DelayInterceptor
  implements Interceptor {

    public static final float DEFAULT_DELAY = 3f;

    float delay = DEFAULT_DELAY;

    public float getDelay() {
        return delay;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Seconds become truncated milliseconds: 1.5f gives 1500 and 0.0004f gives 0.
        // SystemClock.sleep keeps waiting through interrupts.
        SystemClock.sleep((long) (delay * 1000));

        return chain.proceed(chain.request());
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }
}
