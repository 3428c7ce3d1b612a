/*
 * This screen shows the current watchlist's sync code. From it the user can join another watchlist
 * by typing a six-character code, or split off a new watchlist. Each action first asks for
 * confirmation and then passes the request to a WatchlistSyncManager. The manager's loader is
 * attached to LoadHandling, and the result comes back through the two listener interfaces this
 * fragment implements. The shown code and the new-watchlist option are refreshed from
 * WatchlistLiveData whenever that value changes.
 */
package com.allanix.main.watchlist.sync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allanix.main.R;
import com.allanix.main.navigation.Toolbar;
import com.allanix.main.network.LoadHandling;
import com.allanix.main.plus.subscription.Subscription;
import com.allanix.main.watchlist.Watchlist;
import com.allanix.main.watchlist.WatchlistLiveData;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.link.LinkView;
import com.poovam.pinedittextfield.SquarePinField;

public class WatchlistSyncFragment extends SerenityFragment implements WithoutTabBar, WatchlistSyncManager.WatchlistSyncListener, WatchlistSyncManager.WatchlistCreateListener {
  /**
   * Created in initManagers. The click handlers read it only when a confirmed dialog runs, so it
   * is set by then.
   */
  WatchlistSyncManager watchlistSyncManager;

  /**
   * This is the read-only mode, holding the code and the button that opens input mode.
   * showCodeInput and hideCodeInput always switch this view and codeInputLayout in opposite
   * directions.
   */
  View codeViewLayout;
  TextView watchlistCodeView;
  MaterialButton changeCodeButton;
  /**
   * Holds createLink. updateViews shows it only when more than one device shares the watchlist.
   */
  View newCodeLayout;
  LinkView createLink;

  View codeInputLayout;
  SquarePinField codeInputField;
  MaterialButton cancelButton;
  MaterialButton saveButton;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return Layout.forFragment(getContext())
        .resources(R.layout.outer_layout, R.layout.watchlist_sync_fragment)
        .handlerLayouts()
        .scrollable()
        .get();
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // initViews must run before initClickListeners, because that method dereferences the buttons
    // initViews finds. Registering the observer first still works, because LiveData delivers only
    // once the view lifecycle is started, which happens after this method returns. The final
    // updateViews call fills the views right away.
    initObservers();
    initToolbar();
    initViews();
    initClickListeners();
    initManagers();
    updateViews();
  }

  protected void initManagers() {
    watchlistSyncManager = new WatchlistSyncManager();

    // The loader is attached once here, so the same handling covers both the sync request and the
    // create request sent through it.
    LoadHandling.withDialog(this, watchlistSyncManager.getLoader());
  }

  protected void initViews() {
    codeViewLayout = getView().findViewById(R.id.code_view_layout);
    watchlistCodeView = getView().findViewById(R.id.watchlist_info);
    changeCodeButton = getView().findViewById(R.id.change_code_button);

    newCodeLayout = getView().findViewById(R.id.new_code_layout);
    createLink = getView().findViewById(R.id.create_link);


    codeInputLayout = getView().findViewById(R.id.code_input_layout);
    codeInputField = getView().findViewById(R.id.code_input);
    cancelButton = getView().findViewById(R.id.cancel_button);
    saveButton = getView().findViewById(R.id.save_button);
  }

  protected void initObservers() {
    // Bound to the view lifecycle, so the callback stops when the view is destroyed and does not
    // touch stale view fields.
    WatchlistLiveData.getInstance().observe(getViewLifecycleOwner(), watchlist -> updateViews());

    Subscription.exitWhenMissing(this);
  }

  protected void initToolbar() {
    Toolbar toolbar = getView().findViewById(R.id.toolbar);
    toolbar.register(this);
    toolbar.setTitle(R.string.watchlist_sync);
  }

  protected void initClickListeners() {
    changeCodeButton.setOnClickListener(v -> onChangeCodeButtonClick());
    saveButton.setOnClickListener(v -> onSaveButtonClick());
    cancelButton.setOnClickListener(v -> onCancelButtonClick());
    createLink.setOnClickListener(v -> onCreateLinkClick());

  }

  protected void showCodeInput() {
    codeViewLayout.setVisibility(View.GONE);
    codeInputLayout.setVisibility(View.VISIBLE);
  }

  protected void hideCodeInput() {
    codeViewLayout.setVisibility(View.VISIBLE);
    codeInputLayout.setVisibility(View.GONE);
  }

  /**
   * A null watchlist leaves the views as they are. With deviceCount 1, newCodeLayout is hidden;
   * with 2 it is shown, so splitting off a new watchlist is offered only when the code is shared.
   */
  protected void updateViews() {
    Watchlist watchlist = WatchlistLiveData.getInstance().getValue();
    if (watchlist != null) {
      watchlistCodeView.setText(watchlist.getCode());
      newCodeLayout.setVisibility(watchlist.getDeviceCount() > 1 ? View.VISIBLE : View.GONE);
    }
  }

  protected void onCancelButtonClick() {
    // The keyboard is hidden before returning to the code view. The typed characters stay in
    // codeInputField.
    Keyboard.hide(this);
    hideCodeInput();
  }

  protected void onChangeCodeButtonClick() {
    showCodeInput();
    Keyboard.show(codeInputField);
  }

  protected void onCreateLinkClick() {
    // The new watchlist is requested only after the user confirms. The result arrives through
    // onWatchlistCreateSuccess or onWatchlistCreateError.
    ConfirmDialog.show(getContext(), R.string.watchlist_unsync_confirm_title, R.string.watchlist_unsync_confirm_question, () -> {
      watchlistSyncManager.createNewWatchlist(this);
    });
  }

  protected void onSaveButtonClick() {
    String syncToken = codeInputField.getText().toString();
    // Only a token of exactly six characters goes on. "12345" does nothing and gives no feedback,
    // while "123456" closes the keyboard and asks for confirmation. The token is captured before
    // the dialog, so edits made while it is open are not sent.
    if (syncToken.length() == 6) {
      Keyboard.hide(this);
      ConfirmDialog.show(getContext(), R.string.change_watchlist_confirm_title, R.string.change_watchlist_confirm_question, () -> {
        watchlistSyncManager.syncWatchlist(syncToken, this);
      });
    }
  }

  public void onWatchlistSyncSuccess() {
    // Resets to the code view before the screen is left through the back stack.
    hideCodeInput();
    popBackStack();
  }

  public void onWatchlistSyncError() {
    // On failure the input stays visible and the keyboard reopens, so the user can retype the
    // code.
    Keyboard.show(codeInputField);
  }

  @Override
  public void onWatchlistCreateError() {
  }

  @Override
  public void onWatchlistCreateSuccess() {
    // The confirmation is shown on the activity before the fragment is popped.
    OkDialog.show(getActivity(), R.string.watchlist_unsync_success);
    popBackStack();
  }
}
