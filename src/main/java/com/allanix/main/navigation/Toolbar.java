/*
 * Custom toolbar view that inflates its own layout, finds its back, settings, logo, title and
 * API-host views, and drives them from the fragment passed to register. Construction inflates the
 * layout and sets the back listener. register has to run before any click handler fires, because
 * those handlers and initNavigation use the fragment directly. Show and hide methods return this
 * so calls can be chained.
 */
package com.allanix.main.navigation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allanix.main.R;
import com.allanix.main.network.ApiHostManager;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.view.link.OnBarrierClickListener;

public class Toolbar extends FrameLayout {

    View backIcon;
    ApiHostManager apiHostManager;
    TextView apiChoiceView;
    View settingsIcon;
    View logo;
    TextView titleView;

    /**
     * Set by register; the shadow methods skip their work while it is null.
     */
    SerenityFragment fragment;

    public Toolbar(Context context) {
        super(context);

        init();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Returns the settings icon to a hidden, opaque, ripple-backed state and drops its click
     * listener, undoing enableHiddenBarrierClick.
     */
    public Toolbar disableHiddenBarrierClick() {
        settingsIcon.setVisibility(GONE);
        settingsIcon.setAlpha(1f);
        settingsIcon.setBackgroundResource(R.drawable.borderless_ripple);
        settingsIcon.setOnClickListener(null);

        return this;
    }

    /**
     * Turns the settings icon into an invisible but clickable area: it is visible with alpha 0 and
     * a transparent background, so taps reach the listener while nothing is drawn.
     */
    public Toolbar enableHiddenBarrierClick(OnBarrierClickListener listener) {
        settingsIcon.setVisibility(VISIBLE);
        settingsIcon.setAlpha(0f);
        settingsIcon.setBackgroundResource(android.R.color.transparent);
        settingsIcon.setOnClickListener(listener);

        return this;
    }

    public Toolbar hideApiChoice() {
        apiChoiceView.setVisibility(GONE);

        return this;
    }

    public Toolbar hideBackIcon() {
        backIcon.setVisibility(GONE);

        return this;
    }

    public Toolbar hideLogo() {
        logo.setVisibility(GONE);

        return this;
    }

    public Toolbar hideSettingsIcon() {
        settingsIcon.setVisibility(GONE);

        return this;
    }

    public Toolbar hideShadow() {
        // The shadow belongs to the fragment's layout, not to this toolbar, so it is looked up
        // through the fragment's root view.
        if (fragment != null && fragment.getView() != null) {
            View shadow = fragment.getView().findViewById(R.id.toolbar_shadow);

            shadow.setVisibility(GONE);
        }

        return this;
    }

    /**
     * Managers come first because initLayout reads apiHostManager for the API choice text, and
     * click listeners come last because they need the views that initLayout finds.
     */
    protected void init() {
        initManagers();
        initLayout();
        initClickListeners();
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(v -> onBackClick());
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar, this, true);

        // Find views
        backIcon = findViewById(R.id.back);
        settingsIcon = findViewById(R.id.settings);
        logo = findViewById(R.id.logo);
        titleView = findViewById(R.id.title);
        apiChoiceView = findViewById(R.id.api_choice);

        apiChoiceView.setText(apiHostManager.getApiHostTitle());
        apiChoiceView.setOnClickListener(v -> {
            // Opens developer options on the fragment's parent manager, so this only works after
            // register.
            Navigator.get().openDeveloperOptions(fragment.getParentFragmentManager());
        });
    }

    protected void initManagers() {
        apiHostManager = ApiHostManager.with(getContext());
    }

    protected void initNavigation() {
        // One or more entries on the parent back stack show the back icon; zero entries hide it.
        if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            showBackIcon();
        }

        else {
            hideBackIcon();
        }
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener(v -> onTitleClick());
    }

    /**
     * Hides the keyboard first. When the parent back stack has entries, one entry is popped;
     * otherwise the back press goes to the activity and is skipped if the fragment has no
     * activity.
     */
    protected void onBackClick() {
        Keyboard.hide(fragment);

        // Inside the navigation back stack? Remove it!
        if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            fragment.popBackStack();
        }

        // Otherwise, let the activity handle the back press.
        else {
            Activity activity = fragment.getActivity();

            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);

        LayoutResetter.with(fragment).tryBest();
    }

    /**
     * Binds the toolbar to a fragment before setting the back icon state and the title listener,
     * because both read it.
     */
    public Toolbar register(SerenityFragment fragment) {
        this.fragment = fragment;

        initNavigation();
        initTitleClickListener();

        return this;
    }

    public Toolbar setTitle(int id) {
        setTitle(getContext().getString(id));

        return this;
    }

    public Toolbar setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    public Toolbar showApiChoice() {
        apiChoiceView.setVisibility(VISIBLE);

        return this;
    }

    public Toolbar showBackIcon() {
        backIcon.setVisibility(VISIBLE);

        return this;
    }

    public Toolbar showLogo() {
        logo.setVisibility(VISIBLE);

        return this;
    }

    /**
     * Each call installs a new listener that opens settings and replaces any barrier listener set
     * by enableHiddenBarrierClick.
     */
    public Toolbar showSettingsIcon() {
        settingsIcon.setVisibility(VISIBLE);
        settingsIcon.setOnClickListener(v -> {
            Navigator.get().openSettings(fragment.getParentFragmentManager());
        });

        return this;
    }

    public Toolbar showShadow() {
        if (fragment != null && fragment.getView() != null) {
            View shadow = fragment.getView().findViewById(R.id.toolbar_shadow);

            shadow.setVisibility(VISIBLE);
        }

        return this;
    }

}
