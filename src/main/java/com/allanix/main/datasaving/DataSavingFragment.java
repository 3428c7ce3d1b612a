/*
 * Runs the data saving screen, where a switch turns data saving on or off and is stored inverted
 * as whether mobile price updates are allowed, beside a description and upgrade button that depend
 * on the subscription state. onViewCreated sets up the toolbar, views, manager and subscription
 * observer in that order, then fills the views once; updateViews needs both the views and the
 * manager to exist. A change to the switch stores the inverted value when it differs from what is
 * stored and reschedules price updates. Each subscription change runs updateViews again.
 */
package com.allanix.main.datasaving;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ExistingPeriodicWorkPolicy;

import com.allanix.main.R;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.plus.subscription.SubscriptionObservable;
import com.allanix.main.update.PriceUpdateService;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.settings.SwitchSettingView;

public class DataSavingFragment extends SerenityFragment {

  MaterialButton plusButton;

  TextView plusDescriptionView;

  DataSavingManager manager;

  SwitchSettingView dataSavingSwitch;

  View dataSavingWarning;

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
        .resources(R.layout.outer_layout, R.layout.data_saving_fragment)
        .handlerLayouts()
        .scrollable()
        .get();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initToolbar();
    initViews();
    initManagers();
    initObservers();

    // updateViews never reads its argument and checks Subscription.subscribed() itself, so passing
    // null here is fine.
    updateViews(null);
  }

  protected void initManagers() {
    manager = DataSavingManager.with(getContext());
  }

  protected void initObservers() {
    SubscriptionObservable.observe(getViewLifecycleOwner(), this::updateViews);
  }

  protected void initToolbar() {
    Toolbar toolbar = getView().findViewById(R.id.toolbar);

    toolbar.register(this);
    toolbar.setTitle(R.string.data_saving_mode);
  }

  protected void initViews() {
    dataSavingSwitch = getView().findViewById(R.id.data_saving_switch);
    dataSavingSwitch.setOnCheckedChangedListener((v, isChecked) -> onDataSavingChanged(isChecked));

    dataSavingWarning = getView().findViewById(R.id.data_saving_warning);

    plusDescriptionView = getView().findViewById(R.id.plus_description);

    plusButton = getView().findViewById(R.id.plus_button);
  }

  /**
   * A checked switch means data saving is on, so mobile updates are not allowed.
   */
  protected void onDataSavingChanged(boolean isChecked) {
    boolean mobileUpdatesAllowed
        = manager.isMobileUpdatesAllowed();

    // Equal values mean the stored flag disagrees with the switch. Example: stored allowed=true
    // and the user checks the switch, so true == true and allowed=false is written. After
    // updateViews sets the switch to !allowed the two differ, so nothing is written again.
    if (dataSavingSwitch.isChecked() == mobileUpdatesAllowed) {
      manager.allowMobileUpdates(!dataSavingSwitch.isChecked());

      // WorkManager's REPLACE policy replaces an existing periodic job of the same unique name
      // instead of keeping it.
      PriceUpdateService.with(getContext())
          .schedule(ExistingPeriodicWorkPolicy.REPLACE);
    }

    updateDataSavingWarning(isChecked);
  }

  /**
   * The warning shows only while data saving is off.
   */
  protected void updateDataSavingWarning(boolean isEnabled) {
    dataSavingWarning.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
  }

  protected void updateViews(Subscription subscription) {
    if (Subscription.subscribed()) {
      plusDescriptionView.setText(R.string.frequent_price_updates);
      plusButton.setVisibility(View.GONE);
    } else {
      plusDescriptionView.setText(R.string.less_frequent_price_updates);
      plusButton.setVisibility(View.VISIBLE);
      // The click listener is set again on each non-subscribed refresh; it is never removed when
      // the button is hidden.
      plusButton.setOnClickListener(v -> getSerenityActivity().getTabBar().selectTab(2));
    }

    // The switch shows the inverse of the stored flag, matching the rule in onDataSavingChanged.
    dataSavingSwitch.setChecked(!manager.isMobileUpdatesAllowed(), false);

    updateDataSavingWarning(dataSavingSwitch.isChecked());
  }
}
