/*
 * Runs the developer options screen. It has switches for the API host, request recording and
 * delay, own-watchlist checking and a test plus package; buttons to create a new watchlist, open
 * the log and request a test push; and text for device ids, the watchlist, price update status and
 * the push token. Managers are created before the views, because initViews reads their state.
 * onResume refreshes every section and registers on the event bus, and onPause unregisters. Each
 * bus handler reruns one section on the main thread, and the watchlist section follows a LiveData
 * observer tied to the view lifecycle.
 */
package com.allanix.main.developer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allanix.main.R;
import com.allanix.main.messaging.MessagingManager;
import com.allanix.main.navigation.Navigator;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.network.ApiHostManager;
import com.allanix.main.network.ApiHostSelectionDialog;
import com.allanix.main.network.LoadHandling;
import com.allanix.main.plus.PlusPackageManager;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionChangedEvent;
import com.allanix.main.update.PriceUpdateManager;
import com.allanix.main.update.PriceUpdateMeta;
import com.allanix.main.update.PriceUpdateMetaChangedEvent;
import com.allanix.main.watchlist.Watchlist;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.allanix.main.watchlist.sync.WatchlistSyncManager;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.log.store.LogChangedEvent;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.messaging.MessagingService;
import com.galdato.serenity4.messaging.TokenChangedEvent;
import com.galdato.serenity4.view.navigation.NavigationButton;
import com.galdato.serenity4.view.settings.SwitchSettingView;
import com.galdato.serenity4.view.toast.Toast;
import com.squareup.otto.Subscribe;

/**
 * Both create callbacks are empty, so the result of createNewWatchlist produces no reaction here.
 */
public class DeveloperFragment extends SerenityFragment
    implements WatchlistSyncManager.WatchlistCreateListener {

  ApiHostManager apiHostManager;

  DeveloperManager developerManager;

  PriceUpdateManager priceUpdateManager;

  MessagingManager messagingManager;

  PlusPackageManager plusPackageManager;

  WatchlistSyncManager watchlistSyncManager;

  SwitchSettingView apiHostSwitch;

  SwitchSettingView recordRequestsSwitch;

  SwitchSettingView delayRequestsSwitch;

  SwitchSettingView checkOwnWatchlistSwitch;

  SwitchSettingView enablePlusPackageSwitch;

  NavigationButton createNewWatchlistButton;

  NavigationButton viewLogButton;

  NavigationButton pushTestButton;

  TextView uniqueIdView;

  TextView deviceIdView;

  TextView watchlistInfoView;

  TextView lastPriceUpdateView;

  TextView tokenView;

  /**
   * The time converter and parser are used only by convertTime to format times from the price
   * update meta.
   */
  TimeConverter timeConverter = TimeConverter.get();

  TimeParser timeParser = TimeParser.get();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    return Layout.forFragment(getContext())
        .resources(R.layout.outer_layout, R.layout.developer_fragment)
        .handlerLayouts()
        .scrollable()
        .get();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // initManagers must come first: initViews reads apiHostManager and priceUpdateManager to set
    // the initial switch states.
    initManagers();
    initToolbar();
    initViews();
    initObservers();
  }

  protected void initManagers() {
    developerManager = new DeveloperManager(getContext());
    apiHostManager = new ApiHostManager(getContext());

    plusPackageManager = new PlusPackageManager();
    priceUpdateManager = new PriceUpdateManager();

    watchlistSyncManager = new WatchlistSyncManager();
    LoadHandling.withDialog(this, watchlistSyncManager.getLoader());

    messagingManager = new MessagingManager();
    LoadHandling.withDialog(this, messagingManager.getLoader());
  }

  protected void initObservers() {
    WatchlistLiveData.getInstance().observe(getViewLifecycleOwner(), this::updateWatchlistSection);
  }

  protected void initToolbar() {
    Toolbar toolbar = getView().findViewById(R.id.toolbar);

    toolbar.register(this);
    toolbar.setTitle(R.string.developer_options);
  }

  protected void initViews() {
    apiHostSwitch = getView().findViewById(R.id.api_host);
    apiHostSwitch.setDescription(apiHostManager.getApiHostTitle());
    apiHostSwitch.setChecked(apiHostManager.isDeveloperApi(), false);
    // Any toggle opens the host dialog. selectApiHost first puts the switch back to the stored
    // value, so it changes only after a host is chosen.
    apiHostSwitch.setOnCheckedChangedListener((view, isChecked) -> selectApiHost());

    recordRequestsSwitch = getView().findViewById(R.id.record_requests);
    recordRequestsSwitch.setChecked(apiHostManager.isRecordRequestsEnabled(), false);
    recordRequestsSwitch
        .setOnCheckedChangedListener((view, isChecked)
            -> apiHostManager.setRecordRequestsEnabled(isChecked));

    delayRequestsSwitch = getView().findViewById(R.id.delay_requests);
    delayRequestsSwitch.setChecked(apiHostManager.isDelayRequestsEnabled(), false);
    delayRequestsSwitch
        .setOnCheckedChangedListener((view, isChecked)
            -> apiHostManager.setDelayRequestsEnabled(isChecked));

    uniqueIdView = getView().findViewById(R.id.unique_id);

    deviceIdView = getView().findViewById(R.id.device_id);

    enablePlusPackageSwitch = getView().findViewById(R.id.enable_plus_package);
    // Whether the test plus package switch is shown at all comes from a boolean resource.
    enablePlusPackageSwitch.setVisibility(
        getResources().getBoolean(R.bool.enable_plus_package_in_dev_options)
            ? View.VISIBLE
            : View.GONE);

    createNewWatchlistButton = getView().findViewById(R.id.create_new_watchlist);
    // The new watchlist is created only after the user confirms the dialog.
    createNewWatchlistButton.setOnClickListener(view
        -> ConfirmDialog.show(
            getContext(),
            R.string.watchlist_unsync_confirm_title,
            R.string.watchlist_unsync_confirm_question,
            () -> watchlistSyncManager.createNewWatchlist(this))
    );

    watchlistInfoView = getView().findViewById(R.id.watchlist_info);

    checkOwnWatchlistSwitch = getView().findViewById(R.id.check_own_watchlist);
    checkOwnWatchlistSwitch.setChecked(priceUpdateManager.isCheckOwnWatchlistEnabled(), false);
    checkOwnWatchlistSwitch
        .setOnCheckedChangedListener((view, isChecked) -> {
          priceUpdateManager.setCheckOwnWatchlistEnabled(isChecked);
        });

    lastPriceUpdateView = getView().findViewById(R.id.last_price_update);

    viewLogButton = getView().findViewById(R.id.view_log);
    viewLogButton.setOnClickListener(view -> openLog());

    pushTestButton = getView().findViewById(R.id.test_push);
    pushTestButton.setOnClickListener(view
        -> messagingManager.requestTestPush(() -> Toast.success(getContext(), R.string.push_requested)));

    tokenView = getView().findViewById(R.id.push_token);
  }

  protected void onApiHostSelected(String apiHost) {
    // The listener is detached while the switch is updated, then reattached. Otherwise this
    // setChecked could call selectApiHost and reopen the dialog. The host is ignored; state is
    // reread from apiHostManager.
    apiHostSwitch.setOnCheckedChangedListener(null);
    apiHostSwitch.setDescription(apiHostManager.getApiHostTitle());
    apiHostSwitch.setChecked(apiHostManager.isDeveloperApi(), true);
    apiHostSwitch.setOnCheckedChangedListener((view, isChecked) -> selectApiHost());
  }

  @Subscribe
  public void onLogChangedEvent(LogChangedEvent event) {
    // Bus events can be posted from other threads, so the view update is moved to the main thread.
    Application.runOnMainThread(this::updateLog);
  }

  @Override
  public void onPause() {
    super.onPause();

    // This pairs with the register in onResume, so bus events reach the fragment only while it is
    // resumed.
    EventSystem.getAnyBus().unregister(this);
  }

  @Subscribe
  public void onPlusPackageChangedEvent(SubscriptionChangedEvent event) {
    Application.runOnMainThread(this::updatePlusPackageSwitch);
  }

  @Subscribe
  public void onPriceUpdateMetaChangedEvent(PriceUpdateMetaChangedEvent event) {
    Application.runOnMainThread(() -> updatePriceUpdateSection(event.getMeta()));
  }

  @Override
  public void onResume() {
    super.onResume();

    // The views are filled before registering, so later events update sections that already show
    // current state.
    updateViews();

    EventSystem.getAnyBus().register(this);
  }

  @Subscribe
  public void onTokenChangedEvent(TokenChangedEvent event) {
    Application.runOnMainThread(this::updateNotificationSection);
  }

  @Override
  public void onWatchlistCreateError() {

  }

  @Override
  public void onWatchlistCreateSuccess() {

  }

  /**
   * Parses an ISO string and formats it as today, yesterday, weekday or date with a time. It is
   * called for both start and end time on every price update refresh.
   */
  protected String convertTime(String isoTime) {
    return timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(
        getContext(), timeParser.dateTime(isoTime), true);
  }

  protected void openLog() {
    Navigator.get().openLogList(getParentFragmentManager());
  }

  protected void selectApiHost() {
    apiHostSwitch.setChecked(apiHostManager.isDeveloperApi(), false);

    ApiHostSelectionDialog.create(getString(R.string.switch_api), this::onApiHostSelected)
        .show(getParentFragmentManager());
  }

  /**
   * Enabling takes effect at once. Disabling puts the switch back on without notifying and turns
   * the package off only if the user confirms, so cancelling leaves both the switch and the
   * setting on.
   */
  protected void togglePlusPackage(boolean isChecked) {
    if (isChecked) {
      plusPackageManager.setPlusPackageEnabledForTesting(true);
    } else {
      enablePlusPackageSwitch.setChecked(true, false);
      ConfirmDialog.show(
          getContext(),
          R.string.warning,
          R.string.disable_plus_package_question,
          () -> plusPackageManager.setPlusPackageEnabledForTesting(false)
      );
    }
  }

  protected void updateApiSection() {
    DeviceManager deviceManager = DeviceManager.with(getContext());

    uniqueIdView.setText(deviceManager.getUniqueId());
    deviceIdView.setText(deviceManager.getDeviceId());

    // This placeholder is overwritten straight away by updatePriceUpdateSection when called from
    // updateViews.
    lastPriceUpdateView.setText("-");
  }

  protected void updateLog() {
    viewLogButton.setValue(LogStore.getInstance().size());
  }

  protected void updateNotificationSection() {
    MessagingService firebase = com.allanix.main.messaging.MessagingService.get();

    // With no token the text says missing. With a token that is not registered it says received,
    // and with a registered token it says received and registered.
    int tokenMessage = firebase.hasToken()
        ? firebase.isTokenRegistered()
        ? R.string.push_token_received_and_registered
        : R.string.push_token_received
        : R.string.push_token_missing;

    tokenView.setText(getString(tokenMessage));
  }

  /**
   * A real subscription without the test package locks the switch: it is disabled, its listener is
   * removed and it shows the source of the subscription. In every other case it is enabled and
   * toggles the test package. In both branches the checked state follows
   * subscription.isSubscribed().
   */
  protected void updatePlusPackageSwitch() {
    boolean hasPlusPackageForTesting
        = plusPackageManager.isPlusPackageEnabledForTesting();

    Subscription subscription = PlusPackageManager.get().getSubscription();
    boolean isSubscriptionEnabled = subscription.isSubscribed();

    if (isSubscriptionEnabled && !hasPlusPackageForTesting) {
      enablePlusPackageSwitch.setEnabled(false);
      enablePlusPackageSwitch.setOnCheckedChangedListener(null);

      String description;

      if (subscription.getValidUntil() != null) {
        // A subscription with an end date names that date in place of %date%; one without an end
        // date is described as purchased.
        description = getString(R.string.plus_package_from_api)
            .replace("%date%", TimeConverter.get().date(subscription.getValidUntil()));
      } else {
        description = getString(R.string.plus_package_purchased);
      }

      enablePlusPackageSwitch.setDescription(description);
    } else {
      enablePlusPackageSwitch.setEnabled(true);
      enablePlusPackageSwitch
          .setOnCheckedChangedListener((view, isChecked) -> togglePlusPackage(isChecked));

      enablePlusPackageSwitch.setDescription(null);
    }

    enablePlusPackageSwitch.setChecked(isSubscriptionEnabled, false);
  }

  protected void updatePriceUpdateSection() {
    updatePriceUpdateSection(priceUpdateManager.getMeta());
  }

  protected void updatePriceUpdateSection(PriceUpdateMeta meta) {
    // This default text stays in place for any status not handled by the switch.
    String info = getString(R.string.price_update_not_scheduled);

    switch (meta.getStatus()) {
      case SCHEDULED:
        info = getString(R.string.price_update_scheduled);
        break;

      case RUNNING:
        info = getString(meta.hasBatchSize()
            ? R.string.price_update_running_with_batch_info
            : R.string.price_update_running_info);
        break;

      case SUCCESSFUL:
        info = getString(R.string.price_update_success_info);
        break;

      case FAILED:
        info = getString(R.string.price_update_failed_info);
        break;
    }

    // All placeholders are replaced whatever the status, and missing numbers become "0" and a
    // missing error becomes "". Example: RUNNING with progress 3 and batch size 10 turns
    // %progress% into "3" and %batchSize% into "10".
    info = info
        .replace("%startTime%", convertTime(meta.getStartTime()))
        .replace("%endTime%", convertTime(meta.getEndTime()))
        .replace("%progress%", meta.hasProgress() ? String.valueOf(meta.getProgress()) : "0")
        .replace("%batchSize%", meta.hasBatchSize() ? String.valueOf(meta.getBatchSize()) : "0")
        .replace("%errorMessage%", meta.hasErrorMessage() ? meta.getErrorMessage() : "");

    lastPriceUpdateView.setText(info);
  }

  /**
   * The order matters: updateApiSection writes "-" to the price update text, which
   * updatePriceUpdateSection then replaces.
   */
  protected void updateViews() {
    updateApiSection();

    updatePlusPackageSwitch();
    updatePriceUpdateSection();
    updateNotificationSection();
    updateLog();
  }

  /**
   * A null watchlist shows "-". Otherwise the singular resource is used only for a count of
   * exactly 1, so 1 gives "1" plus device and 0 or 2 use the plural.
   */
  protected void updateWatchlistSection(Watchlist watchlist) {
    if (watchlist != null) {
      String devices = watchlist.getDeviceCount()
          + " "
          + getString(watchlist.getDeviceCount() == 1 ? R.string.device : R.string.devices);

      watchlistInfoView.setText(getString(R.string.watchlist_info)
          .replace("%code%", watchlist.getCode())
          .replace("%devices%", devices));
    } else {
      watchlistInfoView.setText("-");
    }
  }
}
