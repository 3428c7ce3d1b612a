package com.galdato.serenity4.view.rating;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.view.toast.Toast;

/**
 * Asks for an app rating at most a few times. All progress lives in SystemSettingsCache under
 * "RatingDialog.*" keys rather than in the instance, so every new RatingDialog sees the same
 * state.
 */
public class RatingDialog {

    public static final int FIRST_WAIT_TIME = 432000;
    /**
     * This is the number of "later" answers before the prompt is given up. It is compared with the
     * show count, which run() raises after each show.
     */
    public static final int REPEAT = 3;
    public static final int WAIT_TIME = 432000;

    public static final boolean TEST = false;

    Context context;
    SystemSettingsCache cache;
    Listener listener;

    /**
     * Creates a {@link RatingDialog} with the {@link DefaultListener}
     *
     * @param context context
     * @return {@link RatingDialog} instance
     */
    public static RatingDialog with(Context context) {
        return new RatingDialog(context, new DefaultListener(context));
    }

    /**
     * Creates a {@link RatingDialog} with a custom listener
     *
     * @param context  context
     * @param listener {@link Listener}
     * @return {@link RatingDialog} instance
     */
    public static RatingDialog with(Context context, Listener listener) {
        return new RatingDialog(context, listener);
    }

    public RatingDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.cache = new SystemSettingsCache(context);
    }

    /**
     * Returns the number of times the rating dialog has been opened
     *
     * @return number of times the rating dialog has been opened
     */
    public int getShowCount() {
        return cache.getInt("RatingDialog.showCount");
    }

    /**
     * Returns the current {@link State}
     *
     * @return {@link State}
     */
    public State getState() {
        String state = cache.getString("RatingDialog.state");
        // A missing or unrecognised stored value falls through to NEVER_STARTED, which makes the
        // next run() start the flow again.
        if (state != null) {
            switch (state) {
                case "PENDING":
                    return State.PENDING;
                case "RATED":
                    return State.RATED;
                case "GIVEN_UP":
                    return State.GIVEN_UP;
            }
        }
        return State.NEVER_STARTED;
    }

    protected void increaseShowCount() {
        int showCount = getShowCount();
        cache.putInt("RatingDialog.showCount", showCount + 1);
    }

    protected boolean isWaiting() {
        // The flag is read with its expiry: once the wait has run out it reads false.
        return cache.getBoolean("RatingDialog.isWaiting", true);
    }

    protected void onPostponed() {
        int showCount = getShowCount();
        LogStore.d("RatingDialog", "App rating postponed " + showCount + " of " +
                REPEAT + " times");
        // run() counts a show before it is answered, so the first "later" sees 1. With REPEAT 3,
        // answers one and two wait again and the third gives up.
        if (showCount < REPEAT) {
            waitSomeTime(WAIT_TIME);
        } else {
            setState(State.GIVEN_UP);
        }
    }

    protected void onRated(float stars) {
        setState(State.RATED);
        LogStore.d("RatingDialog", "App rated with " + stars + " stars");
        listener.onRated(stars);
    }

    /**
     * Calls the rating dialog if the right conditions are met
     */
    public void run() {
        // RATED and GIVEN_UP are not handled here, so after either one run() never shows the
        // dialog again. show() still can.
        switch (getState()) {
            case NEVER_STARTED:
                // The first call only records PENDING and starts the wait. Nothing is shown yet.
                setState(State.PENDING);
                waitSomeTime(FIRST_WAIT_TIME);
                break;
            case PENDING:
                if (!isWaiting()) {
                    show(true);
                    increaseShowCount();
                }
                break;
        }
    }

    protected void setState(State state) {
        // The state is stored as the enum name and parsed back by getState(), so renaming a
        // constant orphans values already stored.
        cache.putString("RatingDialog.state", state.toString());
    }

    /**
     * Shows the rating dialog with the "later" button
     */
    public void show() {
        show(true);
    }

    /**
     * Shows the rating dialog
     *
     * @param withLater If false, the dialog won't show the "later" option
     */
    public void show(boolean withLater) {
        View view = LayoutInflater.from(context).inflate(R.layout.rating_dialog, null);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        // This assumes the RatingBar's progress drawable is a LayerDrawable with at least three
        // layers. Otherwise the cast or getDrawable(2) fails.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        int color = ContextCompat.getColor(context, R.color.rating_star);
        stars.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        stars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setPositiveButton(R.string.rate_app_send,
                (dialog, which) -> onRated(ratingBar.getRating()));
        // Without the "later" button nothing can call onPostponed(), so only a rating changes the
        // state.
        if (withLater) {
            builder.setNeutralButton(R.string.rate_app_later,
                    (dialog, which) -> onPostponed());
        }
        builder.setCancelable(false);
        builder.show();
    }

    protected void waitSomeTime(int time) {
        cache.putBoolean("RatingDialog.isWaiting", true, time);
    }

    public static class DefaultListener implements Listener {

        public static final float MIN_POSITIVE_RATING = 4f;

        Context context;

        public DefaultListener(Context context) {
            // Only the application context is kept, so the listener does not hold on to an
            // Activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public void onRated(float stars) {
            // Ratings of 4 stars or more go to the store. Anything lower, for example 3.5, only
            // gets a toast.
            if (stars >= MIN_POSITIVE_RATING) {
                AppManager.with(context).rateAppInStore();
            } else {
                Toast.success(context, R.string.rate_app_success);
            }
        }
    }

    public interface Listener {

        void onRated(float stars);
    }

    public enum State {
        NEVER_STARTED,
        PENDING,
        RATED,
        GIVEN_UP
    }

}
