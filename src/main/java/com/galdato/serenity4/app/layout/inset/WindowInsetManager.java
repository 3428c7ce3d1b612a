/*
 * Reads status bar and navigation bar heights from system dimension resources and adds them, or
 * the measured height of another view, to a view's margins or padding. Every mutator adds to the
 * current values rather than replacing them, so repeated calls on the same view accumulate. The
 * methods return this so calls can be chained, and get() just builds a new instance because the
 * class holds no state. The variants that take a second view wait for that view's first layout
 * pass before reading its height.
 */
package com.galdato.serenity4.app.layout.inset;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.galdato.serenity4.R;

public class WindowInsetManager {

    public static WindowInsetManager get() {
        return new WindowInsetManager();
    }

    public WindowInsetManager aboveNavigationBar(View view) {
        return addMargin(view, 0, 0, 0, getNavigationBarHeight(view.getContext()));
    }

    public WindowInsetManager addMargin(View view, int left, int top, int right, int bottom) {
        // Margins are changed only when the params are MarginLayoutParams; for any other params
        // type, or for null params, nothing changes and the call still returns this.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(
                    layoutParams.leftMargin + left, layoutParams.topMargin + top,
                    layoutParams.rightMargin + right, layoutParams.bottomMargin + bottom);
            // Setting the params again requests the layout pass that shows the new margins.
            view.setLayoutParams(layoutParams);
        }

        return this;
    }

    public WindowInsetManager addMarginBottom(View view, int margin) {
        return addMargin(view, 0, 0, 0, margin);
    }

    public WindowInsetManager addMarginBottom(View view, View viewBelow) {
        // The height is read in a one-shot layout listener because getHeight() is 0 before the
        // first layout. The listener removes itself first, so the margin is added only once; for
        // example, a 56 px viewBelow turns an 8 px bottom margin into 64 px.
        viewBelow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewBelow.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                addMargin(view, 0, 0, 0, viewBelow.getHeight());
            }
        });

        return this;
    }

    /**
     * Padding is added to the current padding, so calling this twice adds the amount twice; for
     * example, a top padding of 10 plus a 24 px status bar gives 34.
     */
    public WindowInsetManager addPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(
                view.getPaddingLeft() + left, view.getPaddingTop() + top,
                view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
        return this;
    }

    public WindowInsetManager addPaddingBottom(View view, int padding) {
        return addPadding(view, 0, 0, 0, padding);
    }

    public WindowInsetManager addPaddingBottom(View view, View viewBelow) {
        // Same one-shot deferral as the margin variant: it waits for viewBelow's first layout,
        // removes the listener, then adds its height to the bottom padding once.
        viewBelow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewBelow.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                addPadding(view, 0, 0, 0, viewBelow.getHeight());
            }
        });

        return this;
    }

    public WindowInsetManager addPaddingTop(View view, View viewAbove) {
        // Waits for viewAbove's first layout, removes the listener, then adds that view's height
        // to the top padding once.
        viewAbove.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewAbove.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                addPadding(view, 0, viewAbove.getHeight(), 0, 0);
            }
        });

        return this;
    }

    public WindowInsetManager belowStatusBar(View view) {
        return addMargin(view, 0, getStatusBarHeight(view.getContext()), 0, 0);
    }

    /**
     * Returns 0 when hasNavigationBar is false; otherwise it uses the platform dimension and falls
     * back to the app's own dimension.
     */
    public int getNavigationBarHeight(Context context) {
        // If device has a navigation bar
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();

            // Try to get the real size by checking the resources
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            // getIdentifier returns 0 when the resource doesn't exist, so only a positive id is
            // used.
            if (identifier > 0) {
                return resources.getDimensionPixelSize (identifier);
            }

            // Try to get the size using a fallback dimension value
            return resources.getDimensionPixelSize(R.dimen.fallback_navigation_bar_height);
        } else {
            return 0;
        }
    }

    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");

        // Try to get the real size by checking the resources
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }

        // Try to get the size using a fallback dimension value
        return resources.getDimensionPixelSize(R.dimen.fallback_status_bar_height);
    }

    /**
     * A device counts as having a bar when the platform bool config_showNavigationBar is true or
     * the build fingerprint contains "generic"; a missing bool resource counts as false.
     */
    public boolean hasNavigationBar(Context context) {
        int identifier = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean showNavigationBarByDefault = (identifier > 0) && context.getResources().getBoolean(identifier);

        // Emulators are treated as having a navigation bar
        boolean isEmulator = Build.FINGERPRINT.contains("generic");

        return showNavigationBarByDefault || isEmulator;
    }

    public WindowInsetManager withNavigationBar(View view) {
        return addPadding(view, 0, 0, 0, getNavigationBarHeight(view.getContext()));
    }

    public WindowInsetManager withStatusBar(View view) {
        return addPadding(view, 0, getStatusBarHeight(view.getContext()), 0, 0);
    }

}
