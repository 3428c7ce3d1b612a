/*
 * Shows and hides three optional overlays inside a host view (empty, error and loading), each
 * found once by a fixed id in initLayout and possibly absent, in which case calls for it do
 * nothing. Fluent setters adjust icons, messages, colours, background alphas and the loading delay
 * before or between show calls. showLoadLayout makes the loading container visible and shows the
 * spinner either at once or after loadingDelay through a Handler; showing the spinner hides the
 * empty and error overlays, and hideLoadLayout cancels any pending post. onError fills the error
 * overlay from the current connectivity reason unless an icon or message was set, then registers
 * the Updatable to be updated when connectivity returns.
 */
package com.galdato.serenity4.view.handler;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.connectivity.ConnectivityInspector.Reason;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;
import com.squareup.picasso.Picasso;

public class ViewHandler {

    public static final float DEFAULT_ERROR_BACKGROUND_ALPHA = 0.85f;
    /**
     * Milliseconds the spinner waits after showLoadLayout(true) before it and its background
     * appear.
     */
    public static final int DEFAULT_LOADING_DELAY = 600;
    public static final float DEFAULT_LOADING_BACKGROUND_ALPHA = 0.7f;

    public static final float OPAQUE = 1f;
    public static final float TRANSPARENT = 0f;

    /**
     * Root view whose context supplies colours, the connectivity check and the update
     * registration.
     */
    protected View view;

    /**
     * Each of the three layouts is null when the host view lacks its id, and the public methods
     * check for that before using it.
     */
    protected View emptyLayout;
    protected View errorLayout;
    protected View loadLayout;

    protected View errorBackground;
    protected View loadingBackground;

    protected float errorBackgroundAlpha = DEFAULT_ERROR_BACKGROUND_ALPHA;
    protected float loadingBackgroundAlpha = DEFAULT_LOADING_BACKGROUND_ALPHA;

    protected int loadingDelay = DEFAULT_LOADING_DELAY;

    protected View retryButton;
    protected Listener retryListener;

    protected ProgressBar loadingAnimation;

    /**
     * Non-null only from scheduleLoadingAnimation until cancelDelayedLoadingAnimation runs, which
     * also happens when the post fires because showLoadingAnimation cancels first.
     */
    protected Handler loadingDelayHandler;

    protected Updatable updatable;

    /**
     * A null message or an icon of 0 means the value is taken from the connectivity reason in
     * setErrorReason.
     */
    protected String errorMessage;
    protected int errorIcon;

    /**
     * retryListener is assigned after initLayout, which is fine because the retry click lambda
     * reads the field only when clicked.
     */
    public ViewHandler(View view, Listener retryListener) {
        initLayout(view);
        this.retryListener = retryListener;
    }

    /**
     * Without a listener, showErrorLayout never makes the retry button visible.
     */
    public static ViewHandler register(View view) {
        return ViewHandler.register(view, null);
    }

    public static ViewHandler register(View view, Listener listener) {
        return new ViewHandler(view, listener);
    }

    protected void cancelDelayedLoadingAnimation() {
        if (loadingDelayHandler != null) {
            // A null token removes every callback and message posted to this handler, and dropping
            // it lets the next schedule start fresh.
            loadingDelayHandler.removeCallbacksAndMessages(null);
            loadingDelayHandler = null;
        }
    }

    /**
     * Maps the connectivity reason to a drawable; any other type yields 0.
     */
    @DrawableRes
    protected int getErrorIcon(Reason.Type type) {
        switch (type) {
            case NO_CONNECTION:
                return R.drawable.no_internet_black;
            case FLIGHT_MODE_ACTIVE:
                return R.drawable.airplane_black;
            case SERVER_ERROR:
                return R.drawable.server_error_black;
            default:
                return 0;
        }
    }

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
            if (errorBackground != null) {
                errorBackground.setVisibility(View.GONE);
            }
        }
    }

    public void hideLoadLayout() {
        // Cancelling first keeps a pending delayed post from showing the spinner again after this
        // hide.
        cancelDelayedLoadingAnimation();

        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
            if (loadingBackground != null) {
                loadingBackground.setVisibility(View.GONE);
            }
            // The spinner is assumed present whenever the load layout is, as initLayout already
            // dereferences it.
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    protected void initLayout(View view) {
        this.view = view;

        emptyLayout = view.findViewById(R.id.empty_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        loadLayout = view.findViewById(R.id.load_layout);

        if (errorLayout != null) {
            // The container is made transparent, so any shading comes from the error_background
            // child whose alpha updateBackgroundAlpha sets.
            errorLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));
            errorBackground = errorLayout.findViewById(R.id.error_background);
        }

        // Only wire up the retry button if the app defines that id
        if (view.getResources().getIdentifier("retry_button", "id", view.getContext().getPackageName()) != 0) {
            retryButton = errorLayout != null ? errorLayout.findViewById(R.id.retry_button) : null;
            if (retryButton != null) {
                retryButton.setOnClickListener(v -> retryListener.onRetry());
            }
        }

        if (loadLayout != null) {
            loadLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));
            loadingBackground = loadLayout.findViewById(R.id.loading_background);
            loadingAnimation = loadLayout.findViewById(R.id.loading_animation);
            // Tints the spinner with the app's loading colour; setColor can replace it later.
            loadingAnimation.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.loading_animation), PorterDuff.Mode.SRC_IN);
        }

        // Applies the default alphas, since no setter can have run yet.
        updateBackgroundAlpha();
    }

    public boolean isEmptyVisible() {
        return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorVisible() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isLoadingVisible() {
        return loadLayout != null && loadLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Order matters: the empty overlay is hidden before the error one is shown, then the Updatable
     * is queued for reconnection.
     */
    public void onError() {
        hideEmptyLayout();
        showErrorLayout();
        updateWhenConnected();
    }

    /**
     * Only the error overlay is hidden; loading and empty overlays keep their state.
     */
    public void onSuccess() {
        hideErrorLayout();
    }

    protected void scheduleLoadingAnimation() {
        cancelDelayedLoadingAnimation();

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the UI thread.
        loadingDelayHandler = new Handler();
        loadingDelayHandler.postDelayed(this::showLoadingAnimation, loadingDelay);
    }

    /**
     * Sets the error and loading alphas to the same value in one call.
     */
    public ViewHandler setBackgroundAlpha(float alpha) {
        errorBackgroundAlpha = alpha;
        loadingBackgroundAlpha = alpha;

        updateBackgroundAlpha();

        return this;
    }

    public ViewHandler setColor(@ColorRes int color) {
        // The colour resource is resolved once and applied to the empty and error icons and
        // messages and to the spinner.
        int colorInt = ContextCompat.getColor(view.getContext(), color);

        if (emptyLayout != null) {
            ((ImageView) emptyLayout.findViewById(R.id.icon)).setColorFilter(colorInt);
            ((TextView) emptyLayout.findViewById(R.id.message)).setTextColor(colorInt);
        }

        if (errorLayout != null) {
            ((ImageView) errorLayout.findViewById(R.id.icon)).setColorFilter(colorInt);
            ((TextView) errorLayout.findViewById(R.id.message)).setTextColor(colorInt);
        }

        if (loadLayout != null) {
            loadingAnimation.getIndeterminateDrawable().setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
        }

        return this;
    }

    /**
     * Unlike the error icon, this is written straight into the view rather than stored for later.
     */
    public ViewHandler setEmptyIcon(@DrawableRes int icon) {
        if (emptyLayout != null) {
            ((ImageView) emptyLayout.findViewById(R.id.icon)).setImageResource(icon);
        }

        return this;
    }

    public ViewHandler setEmptyMessage(String message) {
        if (emptyLayout != null) {
            ((TextView) emptyLayout.findViewById(R.id.message)).setText(message);
        }

        return this;
    }

    public ViewHandler setEmptyStyle(@DrawableRes int icon, String message) {
        setEmptyIcon(icon);
        setEmptyMessage(message);

        return this;
    }

    public ViewHandler setErrorBackgroundAlpha(float alpha) {
        errorBackgroundAlpha = alpha;

        updateBackgroundAlpha();

        return this;
    }

    /**
     * Stored only; any value above 0 replaces the reason-derived icon on the next showErrorLayout.
     */
    public ViewHandler setErrorIcon(@DrawableRes int icon) {
        errorIcon = icon;

        return this;
    }

    public ViewHandler setErrorMessage(String message) {
        errorMessage = message;

        return this;
    }

    /**
     * Assumes errorLayout is non-null, which showErrorLayout checks. With errorIcon 0 and
     * errorMessage null, both icon and text come from the reason: Picasso loads the mapped
     * drawable and the title becomes the message.
     */
    protected void setErrorReason(Reason reason) {
        ImageView iconView = errorLayout.findViewById(R.id.icon);
        TextView messageView = errorLayout.findViewById(R.id.message);

        if (errorIcon > 0) {
            iconView.setImageResource(errorIcon);
        } else {
            Picasso.get().load(getErrorIcon(reason.getType())).into(iconView);
        }
        if (errorMessage != null) {
            messageView.setText(errorMessage);
        } else {
            messageView.setText(reason.getTitle());
        }
    }

    public ViewHandler setErrorStyle(@DrawableRes int icon, String message) {
        setErrorIcon(icon);
        setErrorMessage(message);

        return this;
    }

    public ViewHandler setLoadingBackgroundAlpha(float alpha) {
        loadingBackgroundAlpha = alpha;

        updateBackgroundAlpha();

        return this;
    }

    /**
     * Only affects delayed shows scheduled after this call.
     */
    public ViewHandler setLoadingDelay(int millis) {
        loadingDelay = millis;

        return this;
    }

    /**
     * Stored here and registered for reconnection only when onError runs.
     */
    public ViewHandler setUpdatable(Updatable updatable) {
        this.updatable = updatable;

        return this;
    }

    public void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorLayout() {
        if (errorLayout != null) {
            // The reason is recomputed on every show, so the overlay reflects connectivity at that
            // moment.
            Reason reason = new ConnectivityInspector().getReason(view.getContext());

            setErrorReason(reason);

            if (retryListener != null && retryButton != null) {
                retryButton.setVisibility(View.VISIBLE);
            }
            if (errorBackground != null) {
                errorBackground.setVisibility(View.VISIBLE);
            }
            // The layout is made visible last, after its icon, text and background are set.
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadLayout() {
        showLoadLayout(false);
    }

    /**
     * With delay true and the default 600, the container appears now but the spinner and
     * background appear 600 ms later, unless hideLoadLayout cancels; until then the empty and
     * error overlays stay as they were.
     */
    public void showLoadLayout(boolean delay) {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.VISIBLE);
            if (delay) {
                scheduleLoadingAnimation();
            } else {
                showLoadingAnimation();
            }
        }
    }

    protected void showLoadingAnimation() {
        // Runs both from the delayed post and directly, and cancelling clears the handler in
        // either case.
        cancelDelayedLoadingAnimation();

        hideEmptyLayout();
        hideErrorLayout();

        if (loadingBackground != null) {
            loadingBackground.setVisibility(View.VISIBLE);
        }
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    protected void updateBackgroundAlpha() {
        if (errorBackground != null) {
            errorBackground.setAlpha(errorBackgroundAlpha);
        }

        if (loadingBackground != null) {
            loadingBackground.setAlpha(loadingBackgroundAlpha);
        }
    }

    protected void updateWhenConnected() {
        if (updatable != null) {
            // Nothing is registered when no Updatable was set.
            Update.whenConnected().add(view.getContext(), updatable);
        }
    }

    public interface Listener {

        void onRetry();
    }
}
