/*
 * Abstract fragment that hosts a fixed number of tab fragments in a non-swipeable ViewPager found
 * in the activity layout. Subclasses supply the layout, tab count, button view ids and tab
 * fragments, which must be TabContainers. onViewCreated registers with the activity back stack,
 * builds the adapter, attaches the pager, wires the buttons and shows the initial tab. Tab history
 * lives in a TabBarBackStack and, like activePosition, is an Icepick @State field. Back presses go
 * first to the active tab's own history, then to this tab history. Callers can queue listeners
 * that run once a tab reports ready through onTabContainerReady.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.ReorderToFrontBackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.TabBarBackStack;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyListener;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyWrapper;
import com.galdato.serenity4.view.pager.FragmentStatePagerAdapter;
import com.galdato.serenity4.view.pager.ViewPager;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public abstract class TabBar extends SerenityFragment
        implements BackStack.Item,
        ResettableLayout,
        TabContainer.TabContainerReadyListener {

    /**
     * Marks that no tab has been shown yet, so showInitialTab falls back to getStartPosition.
     */
    static final int INITIAL_POSITION = -1;

    FragmentStatePagerAdapter adapter;
    @State
    int activePosition = INITIAL_POSITION;
    @State
    TabBarBackStack backStack;
    ArrayList<ReadyWrapper> readyListenerList = new ArrayList<>();
    ViewPager pager;

    protected void colorizeTab(int id, int color) {
        ViewGroup tab = getView().findViewById(id);
        // Tab layouts mark their tint targets with the view tags "icon" and "label"; either one
        // may be missing.
        ImageView icon = tab.findViewWithTag("icon");
        if (icon != null) {
            icon.setColorFilter(color);
        }
        TextView label = tab.findViewWithTag("label");
        if (label != null) {
            label.setTextColor(color);
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected TabBarBackStack createBackStack() {
        return new ReorderToFrontBackStack();
    }

    @Nullable
    public Fragment getActiveFragment() {
        final Fragment fragment = getActiveTab();
        // The tab's first child fragment is returned. A tab that is not added yet has no child
        // manager to ask, so null is returned.
        if (fragment.isAdded()) {
            final List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
            return fragments.size() > 0
                    ? fragments.get(0)
                    : null;
        } else {
            return null;
        }
    }

    public int getActivePosition() {
        // Reads the pager rather than activePosition, so this works only while the pager exists,
        // between initPager and onDestroyView.
        return pager.getCurrentItem();
    }

    public TabContainer getActiveTab() {
        return (TabContainer) adapter.getItem(getActivePosition());
    }

    @LayoutRes
    protected abstract int getLayout();

    protected int getCachedTabCount() {
        return getTabCount();
    }

    protected int getStartPosition() {
        return 0;
    }

    protected abstract int getTabCount();

    protected abstract int getViewId(int position);

    protected void initAdapter() {
        // Every tab is created up front and indexed by position, and getActiveTab and whenTabReady
        // later fetch them by that same index.
        adapter = new FragmentStatePagerAdapter(getParentFragmentManager());
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Fragment fragment = instantiateTab(i);
            adapter.addFragment(i, fragment);
        }
    }

    protected void initBackStack() {
        getSerenityActivity().getBackStack().add(this);
        // The history starts from the subclass's start position, so popping back from other tabs
        // ends there.
        backStack.setStartPosition(getStartPosition());
    }

    protected void initOnClickListeners() {
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            // A per-iteration copy is needed because the lambda can only capture an effectively
            // final variable.
            int position = i;
            int viewId = getViewId(position);
            getView().findViewById(viewId).setOnClickListener(v -> {
                // Tapping the tab that is already shown resets it instead of reselecting it.
                if (getActivePosition() == position) {
                    this.resetLayout();
                } else {
                    selectTab(position);
                }
            });
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void initPager() {
        pager = getActivity().findViewById(R.id.tab_bar_pager);
        // Paging is disabled, so tabs change only through the buttons and showTab.
        pager.setIsPagingEnabled(false);
        pager.setAdapter(adapter);
        try {
            // Keeping every tab offscreen keeps all tab fragments alive. Any exception the call
            // throws is ignored.
            pager.setOffscreenPageLimit(getCachedTabCount());
        } catch (Exception ignored) {
        }
    }

    protected abstract Fragment instantiateTab(int position);

    protected void markTab(int position) {
        int id = getViewId(position);
        int color = ContextCompat.getColor(getContext(), R.color.tab_bar_active_icon);
        colorizeTab(id, color);
    }

    @Override
    public boolean onBackPressed() {
        // Registers itself with the activity back stack again before handling the press.
        getSerenityActivity().getBackStack().add(this);
        TabContainer fragment = getActiveTab();
        if (fragment != null) {
            // The active tab gets the first chance; only when it has nothing to pop does the tab
            // bar step back in its own tab history.
            if (fragment.onBackPressed()) {
                return true;
            }
            return popBackStack();
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance keeps the history held in the @State field instead of starting a new
        // one.
        if (savedInstanceState == null) {
            backStack = createBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes itself from the activity back stack and drops the pager and adapter, because
        // onViewCreated rebuilds them for the next view.
        getSerenityActivity().getBackStack().remove(this);
        try {
            pager.setAdapter(null);
        } catch (Exception ignored) {
        }
        pager = null;
        adapter = null;
        // A new list, because the fragment may get a new view, whose tabs report ready again.
        readyListenerList = new ArrayList<>();
    }

    @Override
    public void onTabContainerReady(int position) {
        // Finished wrappers are collected first and removed after the loop, because removing
        // inside the for-each would throw ConcurrentModificationException.
        ArrayList<ReadyWrapper> finished = new ArrayList<>();
        for (ReadyWrapper wrapper : readyListenerList) {
            // A wrapper returns true once it has handled the ready tab and can be dropped;
            // otherwise it stays queued for later tabs.
            if (wrapper.onTabReady(this, position)) {
                finished.add(wrapper);
            }
        }
        readyListenerList.removeAll(finished);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackStack();
        initAdapter();
        initPager();
        initOnClickListeners();
        showInitialTab();
    }

    @Override
    public boolean popBackStack() {
        if (backStack.canPop()) {
            // Shows the popped position without adding it to the history, unlike selectTab.
            showTab(backStack.pop());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean resetLayout() {
        try {
            final TabContainer fragment = getActiveTab();
            final FragmentManager fragmentManager = fragment.getChildFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, which returns the tab to
            // its root fragment; only a tab already at its root is asked to reset its content.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                fragment.resetLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void selectTab(int position) {
        backStack.add(position);
        showTab(position);
    }

    @SuppressWarnings("WeakerAccess")
    protected void showInitialTab() {
        int position = activePosition < 0 ? getStartPosition() : activePosition;
        showTab(position);
    }

    @SuppressWarnings("WeakerAccess")
    protected void showTab(int position) {
        // The old tab must be unmarked before the pager moves, because getActivePosition reads the
        // pager.
        unmarkTab(getActivePosition());
        pager.setCurrentItem(position, false);
        adapter.notifyDataSetChanged();
        // Stored so that showInitialTab can restore this tab after recreation.
        activePosition = position;
        markTab(position);
        EventSystem.getMainBus().post(TabChangeEvent.withPosition(position));
        EventSystem.getMainBus().post(new FragmentTransactionEvent());
    }

    protected void unmarkTab(int position) {
        final int id = getViewId(position);
        @ColorInt int colorInactive = ContextCompat.getColor(getContext(), R.color.tab_bar_icon);
        colorizeTab(id, colorInactive);
    }

    public void whenTabReady(int position, ReadyListener listener) {
        // -1 stands for the currently active tab
        int resolvedPosition = position == -1 ? activePosition : position;
        boolean isReady = false;
        if (adapter != null && resolvedPosition >= 0) {
            TabContainer tab = (TabContainer) adapter.getItem(resolvedPosition);
            isReady = tab != null && tab.isReady();
        }
        // For example, whenTabReady(2, l) with tab 2 already ready runs l at once; otherwise the
        // wrapper keeps the unresolved position and waits for onTabContainerReady.
        if (isReady) {
            listener.onTabReady();
        } else {
            readyListenerList.add(new ReadyWrapper(position, listener));
        }
    }

    public void whenTabReady(ReadyListener listener) {
        whenTabReady(-1, listener);
    }
}
