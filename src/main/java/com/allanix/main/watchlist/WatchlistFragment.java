/*
 * Screen that lists watchlist products with ad banners inserted, plus a button for the watchlist
 * code. The shared WatchlistLiveData and subscription changes both feed updateList, which rebuilds
 * the items and the button. A product that onActivityResult reports as deleted is kept, then
 * removed the next time the view is created.
 */
package com.allanix.main.watchlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allanix.main.R;
import com.allanix.main.ad.AdBannerInserter;
import com.allanix.main.ad.AdSettings;
import com.allanix.main.developer.DeveloperManager;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.network.LoadHandling;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionObservable;
import com.allanix.main.view.adapter.BaseAdapter;
import com.allanix.main.watchlist.product.Product;
import com.allanix.main.watchlist.product.WatchlistItemManager;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.toast.Toast;

import java.util.ArrayList;
import java.util.List;

public class WatchlistFragment extends SerenityFragment {

	RecyclerView recyclerView;

	MaterialButton watchlistCodeButton;

	/**
	 * Set only in onActivityResult and cleared in removeItemFromWatchlist, so each reported
	 * deletion is sent once.
	 */
	Product deletableProduct;

	protected void initObservers() {
		WatchlistLiveData watchlistLiveData = WatchlistLiveData.getInstance();
		watchlistLiveData.observe(getViewLifecycleOwner(), this::updateList);
		LoadHandling.forFragment(this, watchlistLiveData);

		SubscriptionObservable.observe(getViewLifecycleOwner(), this::onSubscriptionChanged);
	}

	protected void initRecyclerList() {
		recyclerView = getView().findViewById(R.id.list);
		recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
	}

	protected void initToolbar() {
		Toolbar toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this).setTitle(R.string.app_name).showSettingsIcon();

		if (DeveloperManager.with(getContext()).isDeveloperOptionsEnabled())
			toolbar.showApiChoice();
	}

	protected void initViews() {
		watchlistCodeButton = getView().findViewById(R.id.watchlist_info);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is cast to Product and read at once, so results sent here must hold a
		// Product.
		Product item = (Product) ResultNotifier.getResult(data);

		if (item.isDeleted())
			deletableProduct = item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_watchlist_layout, R.layout.watchlist_fragment)
				.handlerLayouts().emptyLayout(R.layout.watchlist_empty_layout).get();
	}

	/**
	 * Called after a removal has finished.
	 */
	protected void onItemRemovedFromWatchlist() {
		Toast.success(getContext(), R.string.delete_item_success);
	}

	protected void onSubscriptionChanged(Subscription subscription) {
		// Redraws from the current value so the code button matches the new subscription state.
		updateList(WatchlistLiveData.getInstance().getValue());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The list is set up first because updateList, the observer callback, submits to
		// recyclerView's adapter. The removal runs last.
		initRecyclerList();
		initObservers();
		initToolbar();
		initViews();

		removeItemFromWatchlist();
	}

	protected void removeItemFromWatchlist() {
		if (deletableProduct != null) {
			WatchlistItemManager manager = WatchlistItemManager.get();
			LoadHandling.withDialog(this, manager.getLoader());
			manager.removeFromWatchlist(deletableProduct, this::onItemRemovedFromWatchlist);

			// The flag and field are reset as soon as the request starts, without waiting for its
			// result.
			deletableProduct.setDeleted(false);
			deletableProduct = null;
		}
	}

	protected void updateList(Watchlist watchlist) {
		// Banners are inserted into this new list, not into the Watchlist's own product list.
		List<Object> items = new ArrayList<>();
		// With no watchlist the list shown stays as it was, and only the code button is hidden.
		if (watchlist != null) {
			items.addAll(watchlist.getList());
			AdBannerInserter.get().insert(items, AdSettings.get().getWatchlistBanner());
			recyclerView.getAdapter().submitList(items);
			updateWatchlistCodeButton(watchlist);
		} else
			watchlistCodeButton.setVisibility(View.GONE);
	}

	protected void updateWatchlistCodeButton(Watchlist watchlist) {
		if (Subscription.subscribed()) {
			// Subscribers see their real code, and tapping it opens watchlist sync. Without a code
			// the button is hidden.
			if (watchlist == null || watchlist.hasCode() == false)
				watchlistCodeButton.setVisibility(View.GONE);
			else {
				watchlistCodeButton.setText(watchlist.getCode());
				watchlistCodeButton.setOnClickListener(v -> {
					Navigator.get().openWatchlistSync(getParentFragmentManager());
				});
				watchlistCodeButton.setVisibility(View.VISIBLE);
			}
		} else {
			// Non-subscribers always see Watchlist.FAKE_CODE, and tapping it calls
			// Subscription.force with the message that synchronization requires Plus.
			watchlistCodeButton.setText(Watchlist.FAKE_CODE);
			watchlistCodeButton.setOnClickListener(v -> {
				Subscription.force(getSerenityActivity(), R.string.plus_required_synchronization);
			});
			watchlistCodeButton.setVisibility(View.VISIBLE);
		}
	}

}
