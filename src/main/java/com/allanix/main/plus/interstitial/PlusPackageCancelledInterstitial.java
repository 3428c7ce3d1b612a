/*
 * Holds the user on a screen shown while the Plus subscription is cancelled, and leaves it once
 * the subscription is no longer cancelled. When the view is created it blocks back presses, then
 * sets up the managers, the observers and the views, in that order. The subscription is checked
 * both through the observable and on every resume. The user can open the renewal screen, or
 * confirm creating a new watchlist. When that succeeds, a dialog reports it and the manager is
 * told there is no subscription.
 */
package com.allanix.main.plus.interstitial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allanix.main.R;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.network.LoadHandling;
import com.allanix.main.plus.PlusPackageManager;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionObservable;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.allanix.main.watchlist.sync.WatchlistSyncManager;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.view.link.LinkView;

public class PlusPackageCancelledInterstitial extends SerenityFragment implements WithoutTabBar, WatchlistSyncManager.WatchlistCreateListener {
    LinkView createWatchlistLink;
    PlusPackageManager plusPackageManager;
    MaterialButton renewalButton;
    WatchlistSyncManager watchlistSyncManager;

    protected void blockBackPress() {
        BackPressObserver.block(this);
    }

    /**
     * Pops the screen for any subscription that is not cancelled. A cancelled subscription keeps
     * the user here.
     */
    protected void checkSubscription(Subscription subscription) {
        if(!subscription.isCancelled()) {
            // Leave the interstitial.
            popBackStack();
        }
    }

    /**
     * The managers must exist before the view listeners can call them. The sync manager's loader
     * is tied to a loading dialog on this fragment.
     */
    protected void initManagers() {
        plusPackageManager = new PlusPackageManager();

        watchlistSyncManager = new WatchlistSyncManager();
        LoadHandling.withDialog(this, watchlistSyncManager.getLoader());
    }

    /**
     * Requests one watchlist check, then follows subscription changes for as long as the view
     * lives.
     */
    protected void initObservers() {
        WatchlistLiveData.getInstance()
                .checkOnce();

        SubscriptionObservable.observe(getViewLifecycleOwner(), this::checkSubscription);
    }

    protected void initViews() {
        renewalButton = getView().findViewById(R.id.renewal_button);
        renewalButton.setOnClickListener(view -> {
            Navigator.get()
                    .openPlusPackageRenewal(getParentFragmentManager());
        });

        createWatchlistLink = getView().findViewById(R.id.create_watchlist_link);
        createWatchlistLink.setOnClickListener(view -> {
            // The watchlist is created only after the user confirms. The result comes back through
            // this fragment's create listener methods.
            ConfirmDialog.show(getContext(), R.string.watchlist_unsync_confirm_title, R.string.watchlist_unsync_confirm_question, () -> {
                watchlistSyncManager.createNewWatchlist(this);
            });
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.plus_cancelled_fragment)
                .handlerLayouts()
                .scrollable()
                .get();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on every resume, for example after returning from the renewal screen.
        // onViewCreated has created the manager by this point.
        checkSubscription(plusPackageManager.getSubscription());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Blocking the back press first means the screen cannot be left by the back key while it
        // is being set up.
        blockBackPress();
        initManagers();
        initObservers();
        initViews();
    }

    @Override
    public void onWatchlistCreateError() {
        // Do nothing.
    }

    @Override
    public void onWatchlistCreateSuccess() {
        OkDialog.show(getActivity(), R.string.watchlist_unsync_success);
        // Once the new watchlist exists, the manager is switched to the no-subscription state.
        plusPackageManager.setHasNoSubscription();
    }
}
