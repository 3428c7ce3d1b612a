/*
 * Screen that lists the entries of the shared LogStore, with a header showing the count and limit,
 * a limit editor, and clear and back actions. onViewCreated wires the views first, then the list,
 * then the scroll-down button, which needs the list. While resumed, the fragment is registered on
 * the event bus, and each LogChangedEvent refreshes the count and list on the main thread. Tapping
 * the count swaps it for the limit editor, and when the editor loses focus it swaps back and
 * stores the new limit.
 */
package com.galdato.serenity4.app.log.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.KeyboardOnTop;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.form.NumberEditText;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.ScrollDownButton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LogListFragment extends SerenityFragment implements KeyboardOnTop {

    LogStore logStore = LogStore.getInstance();
    NumberConverter numberConverter = NumberConverter.get();

    View backIcon;
    TextView countView;
    RecyclerView recyclerView;
    ScrollDownButton scrollDownButton;

    View clearView;

    View limitGroup;
    NumberEditText limitEditText;

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.list);
        recyclerView.with(new LogListAdapter(this))
            .autoScrollToBottom();
    }

    protected void initScrollDownButton() {
        scrollDownButton = getView().findViewById(R.id.scroll_down_button);
        scrollDownButton.register(recyclerView);
    }

    protected void initViews() {
        backIcon = getView().findViewById(R.id.back);
        backIcon.setOnClickListener(v -> onBackClick());

        countView = getView().findViewById(R.id.count);
        countView.setOnClickListener(v -> onCountClick());

        limitGroup = getView().findViewById(R.id.limit_group);
        limitEditText = getView().findViewById(R.id.limit);
        limitEditText.setClearFocusListener(this::onLimitChanged);

        clearView = getView().findViewById(R.id.clear);
        clearView.setOnClickListener(v -> onClearClick());
    }

    protected void onBackClick() {
        Keyboard.hide(this);
        popBackStack();
    }

    protected void onClearClick() {
        // An empty store shows no dialog and does nothing.
        if (logStore.size() > 0) {
            Keyboard.hide(this);

            // The store is cleared only after the user confirms in the dialog.
            ConfirmDialog.show(
                    getContext(),
                    R.string.log_confirm_clear_title, R.string.log_confirm_clear_question,
                    () -> logStore.clear()
            );
        }
    }

    protected void onCountClick() {
        countView.setVisibility(View.GONE);
        limitGroup.setVisibility(View.VISIBLE);
        // The editor is pre-filled with the current limit before the keyboard opens.
        limitEditText.setValue(logStore.getLimit());

        Keyboard.show(limitEditText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.log_list_fragment).get();
    }

    protected void onLimitChanged() {
        limitGroup.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);

        // The edited value is cast to int before it is stored as the new limit.
        logStore.setLimit((int) limitEditText.getValue());
        updateCount();
    }

    @Subscribe
    public void onLogChangedEvent(LogChangedEvent event) {
        // Events may arrive off the main thread, so the view update is posted to the main thread.
        Application.runOnMainThread(this::updateViews);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering on pause means changes made while paused send no event; onResume covers
        // this by calling updateViews before registering again.
        EventSystem.getAnyBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateViews();

        EventSystem.getAnyBus().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initRecyclerList must run before initScrollDownButton, because the button registers the
        // recyclerView that initRecyclerList assigns.
        initViews();
        initRecyclerList();
        initScrollDownButton();
        updateViews();
    }

    protected void updateCount() {
        // Both numbers are formatted by numberConverter; for example, 42 entries with a limit of
        // 500 show as "42 / 500".
        String countText =
                numberConverter.format(logStore.size()) + " / " +
                numberConverter.format(logStore.getLimit());

        countView.setText(countText);
    }

    protected void updateList() {
        // The entries are copied into a new list, so each submit hands the adapter a new list
        // rather than the store's own list.
        List itemList = new ArrayList<>();

        itemList.addAll(logStore.getLogItemList());

        recyclerView.getAdapter().submitList(itemList);
    }

    protected void updateViews() {
        updateCount();
        updateList();
    }

}
