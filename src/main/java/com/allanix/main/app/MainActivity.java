/*
 * Hosts the tabbed main screen and, on every creation, wires up app-wide services: bus
 * registration, feature flags, messaging, billing and price update scheduling. It then sets the
 * layout and builds the AmazonBrowser and InstanceMemory it hands out through AppServices. Each
 * resume handles deep links and shared content, runs the rating dialog, refreshes the country list
 * and checks the subscription. Subscription results come back as bus events: a cancellation opens
 * an interstitial in the active tab, a subscribed change shows a thank-you dialog, and a required
 * event forces the subscription flow.
 */
package com.allanix.main.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.allanix.main.R;
import com.allanix.main.country.CountryManager;
import com.allanix.main.messaging.MessagingService;
import com.allanix.main.navigation.DeepLinker;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.navigation.TabBar;
import com.allanix.main.network.AmazonBrowser;
import com.allanix.main.plus.PlusPackageManager;
import com.allanix.main.plus.interstitial.PlusPackageCancelledInterstitial;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionCancelledEvent;
import com.allanix.main.plus.subscription.SubscriptionChangedEvent;
import com.allanix.main.plus.subscription.SubscriptionRequiredEvent;
import com.allanix.main.share.ShareReceiver;
import com.allanix.main.update.PriceUpdateService;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.layout.LayoutAdapter;
import com.galdato.serenity4.billing.BillingService;
import com.galdato.serenity4.cache.InstanceMemory;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.rating.RatingDialog;
import com.squareup.otto.Subscribe;

import icepick.State;

public class MainActivity extends SerenityActivity implements AppServices {

	/**
	 * The Icepick helper saves and restores this field across recreation. It is adapted to the
	 * active fragment on each fragment transaction.
	 */
	@State
	LayoutAdapter layoutAdapter = new LayoutAdapter();

	/**
	 * Handed to BillingService in initComponents and asked to check the subscription on every
	 * resume.
	 */
	PlusPackageManager plusPackageManager = new PlusPackageManager();

	/**
	 * Both stay null until initComponents runs, so the AppServices getters return null if called
	 * earlier.
	 */
	AmazonBrowser amazonBrowser;
	InstanceMemory instanceMemory;

	@Override
	public AmazonBrowser getAmazonBrowser() {

		return amazonBrowser;

	}

	@Override
	public InstanceMemory getInstanceMemory() {

		return instanceMemory;

	}

	protected void initComponents() {

		DeviceManager.with(this).initScreenOrientation(this);
		EventSystem.getMainBus().register(this);
		FeatureManager.init(this);
		MessagingService.get().init(this);
		BillingService.init(this, plusPackageManager);
		// Runs on every onCreate, including recreation after a configuration change, so scheduling
		// is requested again each time.
		PriceUpdateService.with(this).schedule();

		setContentView(R.layout.main_tab_layout);

		layoutAdapter.init(this);

		instanceMemory = new InstanceMemory();
		amazonBrowser = new AmazonBrowser(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initComponents();

		// A TabBar is created only on first launch; on recreation none is set here.
		if (savedInstanceState == null)
			setTabBar(new TabBar());

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Undoes the bus registration and billing setup done in initComponents.
		EventSystem.getMainBus().unregister(this);
		BillingService.getInstance().disconnect();

	}

	@Subscribe
	public void onFragmentTransaction(FragmentTransactionEvent event) {

		// The active fragment is null when no tab has one yet, and then the layout is left
		// unchanged.
		Fragment currentFragment = getTabBar().getActiveFragment();

		if (currentFragment != null)
			layoutAdapter.adapt(currentFragment);

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls, including the deep link and
		// share handling in onResume, see the new intent and not the launching one.
		setIntent(intent);

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Runs on every resume, not just creation, so an intent delivered through onNewIntent is
		// also handled.
		DeepLinker.get().navigate(this);
		ShareReceiver.get().receive(this);
		RatingDialog.with(this).run();
		CountryManager.get().updateCountryList();
		plusPackageManager.checkSubscription();

	}

	@Subscribe
	public void onSubscriptionCancelledEvent(SubscriptionCancelledEvent event) {

		final TabBar tabBar = (TabBar)getTabBar();
		// Waits for a tab to be ready because the cancellation screen is opened in the active
		// tab's child fragment manager. Every check while cancelled posts this event again, so a
		// screen already shown is kept rather than stacked.
		tabBar.whenTabReady(() -> {
			for (Fragment fragment : tabBar.getActiveTab().getChildFragmentManager().getFragments())
				if (fragment instanceof PlusPackageCancelledInterstitial) return;
			Navigator.get().openPlusPackageCancelled(tabBar.getActiveTab().getChildFragmentManager());
		});

	}

	@Subscribe
	public void onSubscriptionChangedEvent(SubscriptionChangedEvent event) {

		// Only a change to a subscribed state shows the dialog; other changes are ignored.
		if (event.getSubscription().isSubscribed())
			OkDialog.show(this, R.string.plus_package_thank_you);

	}

	@Subscribe
	public void onSubscriptionRequiredEvent(SubscriptionRequiredEvent event) {

		Subscription.force(this, event.getMessage());

	}

}
