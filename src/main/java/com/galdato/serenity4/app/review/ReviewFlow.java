/*
 * Launches the Google Play in-app review flow and records its progress in a SystemSettingsCache
 * under keys prefixed with ReviewFlow. run creates the cache from the activity's application
 * context and then requests review info. On success it launches the review, and once that launch
 * task completes it stores RATED and calls the listener. The cache field is assigned only in run,
 * so the getters and setters need run to have been called first on the same instance; get returns
 * a fresh instance each time.
 */
package com.galdato.serenity4.app.review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class ReviewFlow
{
    public static final boolean TEST = true;
    /**
     * 5 * 24 * 60 * 60 evaluates to 432000.
     */
    public static final int FIRST_WAIT_TIME = 5 * 24 * 60 * 60;

    SystemSettingsCache cache;


    public static ReviewFlow get()
    {
        return new ReviewFlow();
    }


    public int getShowCount()
    {
        return cache.getInt("ReviewFlow.showCount");
    }


    /**
     * Maps the stored string back by comparing it with each enum's toString; a missing key or any
     * unrecognised text yields NEVER_STARTED.
     */
    public State getState()
    {
        String stateString = cache.getString("ReviewFlow.state");

        if (stateString != null)
            if (stateString.equals(State.PENDING.toString()))
                return State.PENDING;
            else if (stateString.equals(State.RATED.toString()))
                return State.RATED;

        return State.NEVER_STARTED;
    }


    protected void increaseShowCount()
    {
        int oldCount = getShowCount();
        cache.putInt("ReviewFlow.showCount", oldCount + 1);
    }


    /**
     * Reports true when the flag has never been stored, because true is the default passed to the
     * cache.
     */
    public boolean isWaiting()
    {
        return cache.getBoolean("ReviewFlow.isWaiting", true);
    }


    public void run(Activity activity)
    {
        run(activity, new EmptyListener());
    }


    public void run(Activity activity, Listener listener)
    {
        cache = new SystemSettingsCache(activity.getApplicationContext());
        show(activity, listener);
    }


    protected void setState(State state)
    {
        cache.putString("ReviewFlow.state", state.toString());
    }


    protected void show(Activity activity, Listener listener)
    {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                
                LogStore.d(getClass().getSimpleName(), "Launch review flow");
                
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(launchTask ->
                {
                    LogStore.d(getClass().getSimpleName(), "Review flow completed");
                    
                    // RATED is written whenever the launch task completes, whatever its result,
                    // since launchTask is not inspected.
                    setState(State.RATED);
                    listener.onReviewCompleted();
                });
            }
            else
            {
                // A failure to obtain review info is only logged, with the exception's message
                // when there is one; the listener is not called in this case.
                String message = "Error in review flow";
                if (task.getException() != null)
                    message = task.getException().getMessage();

                LogStore.e(getClass().getSimpleName(), message);
            }
        });
    }


    protected void waitSomeTime(int initialWaitTime)
    {
        cache.putBoolean("ReviewFlow.isWaiting", true, initialWaitTime);
    }


    public static interface Listener
    {
        public void onReviewCompleted();
    }


    public static class EmptyListener implements Listener
    {

        @Override
        public void onReviewCompleted()
        {
            // Do nothing
        }
    }


    public static enum State
    {
        NEVER_STARTED, PENDING, RATED
    }
}
