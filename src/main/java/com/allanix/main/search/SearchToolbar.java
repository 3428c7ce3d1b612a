/*
 * A toolbar view for the search screen with back, country flag, title, chart and plus controls.
 * Construction inflates the layout and shows the current country's flag, but register must be
 * called before navigation, title clicks or lifecycle handling will work, since all three use the
 * fragment. The fragment's view lifecycle drives its registration on the main event bus, so flag
 * updates for country changes arrive only while it is resumed. Chart and plus taps are forwarded
 * to the listener with whether the icon was enabled, and the plus icon swaps places with a
 * progress bar while an add runs.
 */
package com.allanix.main.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.allanix.main.R;
import com.allanix.main.country.Country;
import com.allanix.main.country.CountryChangedEvent;
import com.allanix.main.country.CountryManager;
import com.allanix.main.country.CountrySelectionDialog;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.button.ToolbarIcon;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import icepick.State;

public class SearchToolbar extends FrameLayout implements LifecycleObserver {
    /**
     * Given in milliseconds and applied to the pop animation when an icon changes state.
     */
    public static final int ICON_ANIMATION_DURATION = 400;
    View backIcon;
    ToolbarIcon chartIcon;
    AppCompatImageView flagIcon;
    SearchFragment fragment;
    Listener listener;
    ProgressBar plusAnimation;
    ToolbarIcon plusIcon;
    @State
    int productId;
    TextView titleView;

    public SearchToolbar(Context context) {
        super(context);
        init();
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @MainThread
    protected void changeChartIcon(@DrawableRes int icon, float alpha) {
        // Alpha doubles as the enabled state: the pop plays and the icon changes only when the
        // alpha differs. Example: 0.3 to 1 animates, while 1 to 1 does nothing at all.
        if (chartIcon.getAlpha() != alpha) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_center);
            animation.setDuration(SearchToolbar.ICON_ANIMATION_DURATION);
            chartIcon.startAnimation(animation);
            chartIcon.setIcon(icon);
            chartIcon.setAlpha(alpha);
        }
    }

    @MainThread
    protected void changePlusIcon(@DrawableRes int icon, float alpha) {
        // Same rule as the chart icon, keyed on the plus icon's alpha.
        if (plusIcon.getAlpha() != alpha) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_center);
            animation.setDuration(SearchToolbar.ICON_ANIMATION_DURATION);
            plusIcon.startAnimation(animation);
            plusIcon.setIcon(icon);
            plusIcon.setAlpha(alpha);
        }
    }

    @MainThread
    public SearchToolbar disableChartIcon() {
        changeChartIcon(R.mipmap.chart_dx, 0.3f);
        // The dimmed icon still takes taps, so the listener can respond to them.
        chartIcon.setOnClickListener(view -> onChartClick(false));
        return this;
    }

    @MainThread
    public SearchToolbar disablePlusIcon() {
        changePlusIcon(R.mipmap.block_dx, 0.3f);
        // A tap on the blocked icon reports the URL as invalid to the listener.
        plusIcon.setOnClickListener(view -> onPlusClick(false));
        return this;
    }

    @MainThread
    public SearchToolbar enableChartIcon(int productId) {
        this.productId = productId;
        changeChartIcon(R.mipmap.chart_dx, 1);
        chartIcon.setOnClickListener(view -> onChartClick(true));
        return this;
    }

    @MainThread
    public SearchToolbar enablePlusIcon() {
        changePlusIcon(R.mipmap.plus_dx, 1);
        plusIcon.setOnClickListener(view -> onPlusClick(true));
        return this;
    }

    @MainThread
    public boolean hasPlusAnimation() {
        // The progress bar's visibility is the only record of an add in progress.
        return plusAnimation.getVisibility() == VISIBLE;
    }

    @MainThread
    public SearchToolbar hideBackIcon() {
        backIcon.setVisibility(View.GONE);
        return this;
    }

    /**
     * Shared by every constructor; initLayout must run first because the click listeners and
     * updateFlag use the views it finds.
     */
    protected void init() {
        initLayout();
        initClickListeners();
        updateFlag(CountryManager.get().getCountry());
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(view -> onBackClick());
    }

    protected void initLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.search_toolbar, this, true);
        backIcon = findViewById(R.id.back);
        flagIcon = findViewById(R.id.flag);
        chartIcon = findViewById(R.id.chart);
        plusIcon = findViewById(R.id.plus);
        plusAnimation = findViewById(R.id.plus_animation);
        titleView = findViewById(R.id.title);
    }

    @MainThread
    protected void initLifecycle() {
        // Requires the fragment's view to exist; register is called from the fragment's
        // onViewCreated.
        fragment.getViewLifecycleOwner()
                .getLifecycle()
                .addObserver(this);
    }

    @MainThread
    protected void initNavigation() {
        // The back icon is shown only when the parent fragment manager's back stack is not empty. This
        // matches the choice made in onBackClick.
        if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            showBackIcon();
        } else {
            hideBackIcon();
        }
    }

    @MainThread
    protected void initTitleClickListener() {
        titleView.setOnClickListener(view -> onTitleClick());
    }

    @MainThread
    protected void onBackClick() {
        // The back stack is popped if it has entries; otherwise the activity handles back, and
        // nothing happens when the fragment has no activity.
        Keyboard.hide(fragment);
        if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            fragment.popBackStack();
        } else {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @MainThread
    protected void onChartClick(boolean available) {
        if (listener != null) {
            listener.onChartClick(available, productId);
        }
    }

    @MainThread
    @Subscribe
    public void onCountryChangedEvent(CountryChangedEvent event) {
        updateFlag(event.getCountry());
    }

    @MainThread
    protected void onFlagClick() {
        Keyboard.hide(fragment);
        CountrySelectionDialog.show(getContext());
    }

    @MainThread
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Pairs with onResume, so country events reach this view only between view resume and
        // pause.
        EventSystem.getMainBus().unregister(this);
    }

    @MainThread
    protected void onPlusClick(boolean isUrlValid) {
        if (listener != null) {
            listener.onPlusClick(isUrlValid);
        }
    }

    @MainThread
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        EventSystem.getMainBus().register(this);
    }

    @MainThread
    protected void onTitleClick() {
        Keyboard.hide(fragment);
        LayoutResetter.with(fragment)
                .tryBest();
    }

    @MainThread
    public SearchToolbar register(SearchFragment fragment, Listener listener) {
        // Fragment and listener are stored before the init steps, since each of them reads the
        // fragment.
        this.fragment = fragment;
        this.listener = listener;
        initNavigation();
        initTitleClickListener();
        initLifecycle();
        return this;
    }

    @MainThread
    public SearchToolbar setIsPlusIconEnabled(boolean enabled) {
        if (enabled) {
            enablePlusIcon();
        } else {
            disablePlusIcon();
        }

        return this;
    }

    @MainThread
    public SearchToolbar showBackIcon() {
        backIcon.setVisibility(View.VISIBLE);
        return this;
    }

    @MainThread
    public SearchToolbar startPlusAnimation() {
        // The plus icon is hidden while the progress bar shows, so it cannot be tapped again
        // during an add.
        plusIcon.setVisibility(View.GONE);
        plusAnimation.setVisibility(View.VISIBLE);
        return this;
    }

    @MainThread
    public SearchToolbar stopPlusAnimation() {
        plusIcon.setVisibility(View.VISIBLE);
        plusAnimation.setVisibility(View.GONE);
        return this;
    }

    protected void updateFlag(@Nullable Country country) {
        // A null country hides the flag. Otherwise, the globe placeholder shows until the image
        // loads, and the click listener is set again on each update.
        if (country != null) {
            RequestCreator request = Picasso.get()
                    .load(country.getImageUrl());
            request.placeholder(R.mipmap.globe_dx);
            request.into(flagIcon);
            flagIcon.setVisibility(View.VISIBLE);
            flagIcon.setOnClickListener(view -> onFlagClick());
        } else {
            flagIcon.setVisibility(View.GONE);
        }
    }

    public interface Listener {
        void onChartClick(boolean available, int productId);

        void onPlusClick(boolean isUrlValid);
    }
}
