/*
 * Drives a fragment's empty, error and loading layouts, its swipe-refresh indicator, and loading
 * and error dialogs, using both a LoadableLiveData's value and its loader's state. initLayout
 * finds the optional layouts by tag and id inside the given view, and the show and hide methods
 * skip those that are absent. observe subscribes onDataChanged to the data, which toggles the
 * empty layout, and subscribes this handler to the loader state, whose onChanged passes each state
 * to a per-state method. Those methods choose full-screen layouts when nothing is on screen and
 * dialogs when content is already shown, and they record previousState for showErrorDialog.
 * Refresh and retry both request a forced, user-triggered update when the live data is Updatable.
 */
package com.galdato.serenity4.model.loader.network;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;
import com.squareup.picasso.Picasso;

import java.util.EnumSet;

public class FragmentLoadHandler implements Observer<LoaderState> {

    public static final int DEFAULT_LOADING_DELAY = 600;

    /**
     * Root view used for every lookup and as the source of the Context.
     */
    protected View view;

    protected SwipeRefreshLayout refreshLayout;

    protected View emptyLayout;

    protected View errorLayout;
    protected View retryButton;

    protected View loadLayout;
    protected ProgressBar loadingAnimation;
    /**
     * Postpones showing the progress bar during background loads; it is cancelled whenever the
     * load layout is hidden or the animation is shown directly.
     */
    protected Delayer loadingAnimationDelayer;

    protected LoadableLiveData liveData;

    protected ErrorDialog errorDialog;
    protected LoadDialog loadDialog;

    /**
     * Starts as CANCELED, so a FAILED state that arrives before any LOADING state shows no error
     * dialog.
     */
    protected LoaderState.State previousState = LoaderState.State.CANCELED;

    protected int loadingDelay = DEFAULT_LOADING_DELAY;

    public FragmentLoadHandler(View view, LoadableLiveData liveData) {
        initLayout(view);

        this.liveData = liveData;

        loadDialog = new LoadDialog(view.getContext());

        loadingAnimationDelayer = new Delayer();
    }

    public static FragmentLoadHandler register(Fragment fragment, LoadableLiveData liveData) {
        // Call only after the fragment's view exists: getViewLifecycleOwner throws before then,
        // and getView would be null.
        return register(fragment.getViewLifecycleOwner(), fragment.getView(), liveData);
    }

    public static FragmentLoadHandler register(LifecycleOwner lifecycleOwner, View view, LoadableLiveData liveData) {
        FragmentLoadHandler observer = new FragmentLoadHandler(view, liveData);
        observer.observe(lifecycleOwner);

        return observer;
    }

    protected void cancelDelayedLoadingAnimation() {
        loadingAnimationDelayer.cancel();
    }

    protected int getErrorIcon(ConnectivityInspector.Reason.Type type) {
        switch (type) {
            case SERVER_ERROR:
                return R.drawable.server_error_black;
            case NO_CONNECTION:
                return R.drawable.no_internet_black;
            case FLIGHT_MODE_ACTIVE:
                return R.drawable.airplane_black;
            default:
                // Any other reason type yields ID_NULL, meaning no icon resource.
                return ResourcesCompat.ID_NULL;
        }
    }

    protected boolean hasData() {
        // A non-null but empty value counts as data, which is why callers also check
        // isEmptyVisible to tell whether something is on screen.
        return liveData.getValue() != null;
    }

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void hideErrorDialog() {
        if (errorDialog != null) {
            errorDialog.hide();
        }
    }

    public void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void hideLoadLayout() {
        // The pending animation is cancelled first, so a delayed show cannot make the bar visible
        // after the layout is gone.
        cancelDelayedLoadingAnimation();

        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
            // loadingAnimation is always looked up in initLayout whenever loadLayout exists, so it
            // is non-null here.
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        hideLoadLayout();
        hideLoadingDialog();
    }

    public void hideLoadingDialog() {
        loadDialog.hide();
    }

    protected void initLayout(View view) {
        this.view = view;

        // Each of these may be null when the view does not contain a child with that tag.
        emptyLayout = view.findViewWithTag("fragmentEmptyLayout");
        errorLayout = view.findViewWithTag("fragmentErrorLayout");

        loadLayout = view.findViewWithTag("fragmentLoadLayout");
        if (loadLayout != null) {
            loadingAnimation = loadLayout.findViewById(R.id.loading_animation);

            // Tints the indeterminate spinner with the app's loading colour; setColor can replace
            // the tint later.
            loadingAnimation.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(view.getContext(), R.color.loading_animation),
                    PorterDuff.Mode.SRC_IN);
        }

        // Without this layout, swipe-to-refresh is unavailable and isRefreshing reports false.
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::onRefresh);
        }

        // getIdentifier returns ID_NULL when the package defines no id named retry_button, so the
        // button lookup and listener run only when the resource exists.
        if (view.getResources().getIdentifier("retry_button", "id", view.getContext().getPackageName()) != ResourcesCompat.ID_NULL) {
            retryButton = errorLayout != null
                    ? errorLayout.findViewById(R.id.retry_button)
                    : null;

            if (retryButton != null) {
                retryButton.setOnClickListener(v -> onRetry());
            }
        }
    }

    public boolean isEmptyVisible() {
        return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorDialogVisible() {
        return errorDialog != null && errorDialog.isVisible();
    }

    public boolean isErrorVisible() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isLoadingDialogVisible() {
        return loadDialog.isVisible();
    }

    public boolean isLoadingVisible() {
        return loadLayout != null && loadLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isRefreshing() {
        // Without a refresh layout there is never a running swipe indicator.
        return refreshLayout != null
                ? refreshLayout.isRefreshing()
                : false;
    }

    public void observe(LifecycleOwner lifecycleOwner) {
        // Two observers: the data drives only the empty layout, while the loader state drives the
        // loading and error UI.
        liveData.observe(lifecycleOwner, this::onDataChanged);
        liveData.getLoader().getState().observe(lifecycleOwner, this);
        loadDialog.setLifecycleOwner(lifecycleOwner);
    }

    protected void onCanceled(LoaderState loaderState) {
        if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideLoading();
            stopRefresh();
        }

        previousState = LoaderState.State.CANCELED;
    }

    @Override
    public void onChanged(LoaderState loaderState) {
        switch (loaderState.is()) {
            case LOADING:
                onLoading(loaderState);
                break;
            case FAILED:
                onFailed(loaderState);
                break;
            case SUCCESSFUL:
                onSuccessful(loaderState);
                break;
            case CANCELED:
                onCanceled(loaderState);
                break;
        }
    }

    protected void onDataChanged(Object object) {
        // Emptiness comes from LoadableLiveData.isEmpty, not from a null check, so a loaded empty
        // result shows the empty layout.
        if (liveData.isEmpty()) {
            showEmptyLayout();
        } else {
            hideEmptyLayout();
        }
    }

    protected void onFailed(LoaderState loaderState) {
        if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideLoading();
            stopRefresh();

            // When content is already visible (data or the empty layout), the error appears as a
            // dialog over it; otherwise the error layout fills the screen. For example, a
            // user-triggered first load that fails with a null value and no empty layout shows the
            // error layout.
            if (hasData() || isEmptyVisible()) {
                showErrorDialog(loaderState);
            } else {
                showErrorLayout(loaderState);
            }

            updateWhenConnected();
        } else if (!hasData() && !isEmptyVisible()) {
            hideLoading();
            showErrorLayout(loaderState);

            updateWhenConnected();
        }

        previousState = LoaderState.State.FAILED;
    }

    protected void onLoading(LoaderState loaderState) {
        if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            // Any earlier error dialog is dismissed as soon as the user starts a new load.
            hideErrorDialog();

            // With nothing on screen and no swipe indicator, the load layout appears with its
            // animation at once; with content shown, a delayed dialog is used instead; while the
            // swipe indicator runs, nothing more is shown because it already signals loading.
            if (!hasData() && !isEmptyVisible() && !isRefreshing()) {
                hideErrorLayout();
                showLoadLayout(false);
            } else if (!isRefreshing()) {
                showLoadingDialog();
            }
        } else if (!hasData() && !isEmptyVisible() && !isErrorVisible()) {
            hideErrorLayout();
            showLoadLayout(true);
        }

        previousState = LoaderState.State.LOADING;
    }

    /**
     * Registered as the SwipeRefreshLayout listener in initLayout; the flags mark the load as
     * user-triggered so the per-state methods stop the indicator afterwards.
     */
    public void onRefresh() {
        if (liveData instanceof Updatable) {
            ((Updatable) liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    protected void onRetry() {
        if (liveData instanceof Updatable) {
            ((Updatable) liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    protected void onSuccessful(LoaderState loaderState) {
        boolean isUserTriggered = loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED);

        // The error layout is hidden on every success, whatever triggered the load.
        hideErrorLayout();

        if (isUserTriggered) {
            hideErrorDialog();
            hideLoading();
            stopRefresh();
        } else {
            // Background loads leave the error dialog and the refresh indicator untouched.
            hideLoading();
        }

        previousState = LoaderState.State.SUCCESSFUL;
    }

    protected void scheduleLoadingAnimation() {
        // Runs showLoadingAnimation after loadingDelay unless hideLoadLayout cancels it first.
        loadingAnimationDelayer.runDelayed(this::showLoadingAnimation, loadingDelay);
    }

    public FragmentLoadHandler setColor(int color) {
        // color is a colour resource id, resolved against the view's Context.
        int resolvedColor = ContextCompat.getColor(view.getContext(), color);

        // Assumes each layout contains children with ids icon and message.
        if (emptyLayout != null) {
            ((ImageView) emptyLayout.findViewById(R.id.icon)).setColorFilter(resolvedColor);
            ((TextView) emptyLayout.findViewById(R.id.message)).setTextColor(resolvedColor);
        }

        if (errorLayout != null) {
            ((ImageView) errorLayout.findViewById(R.id.icon)).setColorFilter(resolvedColor);
            ((TextView) errorLayout.findViewById(R.id.message)).setTextColor(resolvedColor);
        }

        if (loadLayout != null) {
            loadingAnimation.getIndeterminateDrawable().setColorFilter(resolvedColor, PorterDuff.Mode.SRC_IN);
        }

        return this;
    }

    public FragmentLoadHandler setEmptyIcon(int icon) {
        if (emptyLayout != null) {
            ((ImageView) emptyLayout.findViewById(R.id.icon)).setImageResource(icon);
        }

        return this;
    }

    public FragmentLoadHandler setEmptyMessage(int message) {
        if (emptyLayout != null) {
            ((TextView) emptyLayout.findViewById(R.id.message)).setText(message);
        }

        return this;
    }

    public FragmentLoadHandler setEmptyMessage(String message) {
        if (emptyLayout != null) {
            ((TextView) emptyLayout.findViewById(R.id.message)).setText(message);
        }

        return this;
    }

    public FragmentLoadHandler setEmptyStyle(int icon, String message) {
        setEmptyIcon(icon);
        setEmptyMessage(message);

        return this;
    }

    protected void setErrorReason(ConnectivityInspector.Reason reason) {
        // Called only from showErrorLayout after its null check, since errorLayout is dereferenced
        // here without one; the icon is chosen from the reason type by getErrorIcon.
        Picasso.get().load(getErrorIcon(reason.getType())).into((ImageView) errorLayout.findViewById(R.id.icon));
        ((TextView) errorLayout.findViewById(R.id.message)).setText(reason.getTitle());
    }

    public void setLoadingDelay(int loadingDelay) {
        this.loadingDelay = loadingDelay;
    }

    public void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * previousState still holds the state before this FAILED, because onFailed updates it only
     * after calling here.
     */
    protected void showErrorDialog(LoaderState loaderState) {
        // Shown again for each failed load, but never twice at once.
        if (previousState == LoaderState.State.LOADING && !isErrorDialogVisible()) {
            errorDialog = ErrorDialog.with(view.getContext()).show();
        }
    }

    public void showErrorLayout(LoaderState loaderState) {
        if (errorLayout != null) {
            // The message reflects current connectivity from ConnectivityInspector, not the error
            // carried by loaderState.
            setErrorReason(new ConnectivityInspector().getReason(view.getContext()));

            // Retry is offered only when the live data can be updated, since onRetry does nothing
            // otherwise.
            if (liveData instanceof Updatable && retryButton != null) {
                retryButton.setVisibility(View.VISIBLE);
            }

            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadLayout(boolean isDelayed) {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.VISIBLE);

            if (isDelayed) {
                scheduleLoadingAnimation();
            } else {
                showLoadingAnimation();
            }
        }
    }

    protected void showLoadingAnimation() {
        // Clears any pending delayed show, so the animation is not made visible a second time by
        // the delayer.
        cancelDelayedLoadingAnimation();

        loadingAnimation.setVisibility(View.VISIBLE);
    }

    public void showLoadingDialog() {
        loadDialog.showDelayed(loadingDelay);
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            // Only stops the spinner; it does not cancel the load.
            refreshLayout.setRefreshing(false);
        }
    }

    protected void updateWhenConnected() {
        // Only Updatable live data can be queued for an update after the connection returns.
        if (liveData instanceof Updatable) {
            Update.whenConnected().add(view.getContext(), (Updatable) liveData);
        }
    }

}
