/*
 * Reuses the Plus package screen for renewing a cancelled subscription, with its own toolbar title
 * and no tab bar. Instead of redrawing on subscription changes, it closes as soon as the
 * subscription is no longer cancelled.
 */
package com.allanix.main.plus.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allanix.main.R;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.plus.subscription.Subscription;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;

public class PlusPackageRenewFragment extends PlusPackageFragment implements WithoutTabBar {
    @Override
    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        toolbar.setTitle(R.string.renew_plus_package);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same layouts as the parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(
                        R.layout.outer_layout,
                        R.layout.plus_package_fragment)
                .handlerLayouts()
                .scrollable()
                .get();
    }

    @Override
    protected void onSubscriptionChanged(Subscription subscription) {
        if(!subscription.isCancelled()) {
            // Leave the renewal screen.
            popBackStack();
        }
    }
}
