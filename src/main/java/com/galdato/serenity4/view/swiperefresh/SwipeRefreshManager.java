/*
 * Puts a refresh listener on a SwipeRefreshLayout when it is built, and turns the spinner off on
 * request.
 */
package com.galdato.serenity4.view.swiperefresh;

import android.content.Context;

/**
 * Wires a refresh listener to a SwipeRefreshLayout and stops its spinner when loading ends.
 */
public class SwipeRefreshManager
{
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The listener is registered at once, so a pull can reach it as soon as the manager exists.
     */
    public SwipeRefreshManager(Context context, SwipeRefreshLayout swipeRefreshLayout, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener listener)
    {
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public static SwipeRefreshManager with(Context context, SwipeRefreshLayout swipeRefreshLayout, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener listener)
    {
        return new SwipeRefreshManager(context, swipeRefreshLayout, listener);
    }

    public void stopRefreshAnimation()
    {
        // Call this once loading ends, to hide the spinner that a pull started.
        swipeRefreshLayout.setRefreshing(false);
    }
}
