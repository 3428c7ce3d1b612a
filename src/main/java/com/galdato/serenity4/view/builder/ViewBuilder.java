/*
 * Builds container views in code, each given MATCH_PARENT width and height. with wraps the
 * constructor for chaining; the linear and relative layout builders can add horizontal padding
 * read from a dimension resource, and the linear layout is vertical. buildNestedScrollView returns
 * a platform ScrollView with nested scrolling from Lollipop on and the support NestedScrollView
 * below it, both filling their viewport.
 */
package com.galdato.serenity4.view.builder;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout;

public class ViewBuilder {
    Context context;

    public ViewBuilder(Context context) {
        this.context = context;
    }

    public static ViewBuilder with(Context context) {
        return new ViewBuilder(context);
    }

    public android.widget.LinearLayout buildLinearLayout() {
        return buildLinearLayout(false);
    }

    public android.widget.LinearLayout buildLinearLayout(boolean withTabletPadding) {
        android.widget.LinearLayout linearLayout = new android.widget.LinearLayout(context);
        // Params are of the LinearLayout type, but the layout also sets its own children
        // vertically below.
        linearLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        if (withTabletPadding) {
            // Only the left and right edges get this padding; top and bottom stay at 0.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.horizontal_tablet_screen_space);
            linearLayout.setPadding(padding, 0, padding, 0);
        }
        return linearLayout;
    }

    public android.view.ViewGroup buildNestedScrollView() {
        android.view.ViewGroup viewGroup;
        // setNestedScrollingEnabled exists on platform views only from Lollipop, so older devices
        // get NestedScrollView, which supplies nested scrolling itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.setNestedScrollingEnabled(true);
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Stretches a shorter child to the scroll view's full height.
            scrollView.setFillViewport(true);
            viewGroup = scrollView;
        } else {
            NestedScrollView nestedScrollView = new NestedScrollView(context);
            nestedScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            nestedScrollView.setFillViewport(true);
            // The vertical scroll bar is turned on explicitly only in this branch.
            nestedScrollView.setVerticalScrollBarEnabled(true);
            viewGroup = nestedScrollView;
        }
        return viewGroup;
    }

    public RecyclerView buildRecyclerView() {
        // Only the layout params are set here; nothing else is configured on the RecyclerView.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    public android.widget.RelativeLayout buildRelativeLayout() {
        return buildRelativeLayout(false);
    }

    /**
     * Uses the same tablet dimension as buildLinearLayout, applied to the left and right edges
     * only.
     */
    public android.widget.RelativeLayout buildRelativeLayout(boolean withHorizontalPadding) {
        android.widget.RelativeLayout relativeLayout = new android.widget.RelativeLayout(context);
        relativeLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT));
        if (withHorizontalPadding) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.horizontal_tablet_screen_space);
            relativeLayout.setPadding(padding, 0, padding, 0);
        }
        return relativeLayout;
    }

    public android.view.ViewGroup buildScrollView() {
        // A plain ScrollView, with no nested scrolling enabled, unlike buildNestedScrollView.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(true);
        return scrollView;
    }

    public SwipeRefreshLayout buildSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return swipeRefreshLayout;
    }
}
