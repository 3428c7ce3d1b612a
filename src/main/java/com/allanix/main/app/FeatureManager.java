/*
 * Holds feature flags read from boolean resources. selectTabsInDeepLinks stays false until init
 * runs.
 */
package com.allanix.main.app;

import android.content.Context;

import com.allanix.main.R;

public class FeatureManager {

    public static boolean selectTabsInDeepLinks;

    public static void init(Context context) {

        selectTabsInDeepLinks = context.getResources().getBoolean(R.bool.select_tabs_in_deep_links);

    }

}
