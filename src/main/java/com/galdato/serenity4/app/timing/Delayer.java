/*
 * Runs one delayed callback through a Handler. When tied to a lifecycle owner, it drops the
 * callback if the owner is below the started state at the moment the delay ends. Scheduling again
 * cancels whatever was pending, so a Delayer holds at most one callback.
 */
package com.galdato.serenity4.app.timing;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class Delayer implements LifecycleObserver
{
    Handler delayHandler;
    /**
     * Stays true when there is no lifecycle owner, so plain delays always fire.
     */
    boolean isActive = true;


    public Delayer()
    {
    }


    public Delayer(LifecycleOwner lifecycleOwner)
    {
        setLifecycleOwner(lifecycleOwner);
    }


    public static Delayer run(LifecycleOwner lifecycleOwner, Runnable runnable, long millis)
    {
        Delayer delayer = new Delayer(lifecycleOwner);
        delayer.runDelayed(runnable, millis);

        return delayer;
    }


    public static Delayer run(Runnable runnable, long millis)
    {
        Delayer delayer = new Delayer();
        delayer.runDelayed(runnable, millis);

        return delayer;
    }


    public Delayer cancel()
    {
        if (delayHandler != null)
        {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        return this;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        isActive = true;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop()
    {
        isActive = false;
    }


    public Delayer runDelayed(Runnable runnable, long delay)
    {
        cancel();

        // The flag is read when the delay expires, not when posting, so a callback that falls due
        // while stopped is dropped rather than deferred to the next start.
        Runnable activityRunnable = () ->
        {
            if (isActive) runnable.run();
        };

        // The no-argument Handler binds to the calling thread's looper, so runDelayed must be
        // called on a thread that has one.
        delayHandler = new Handler();
        delayHandler.postDelayed(activityRunnable, delay);

        return this;
    }


    public Delayer setLifecycleOwner(LifecycleOwner lifecycleOwner)
    {
        lifecycleOwner.getLifecycle().addObserver(this);
        isActive = lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);

        return this;
    }
}
