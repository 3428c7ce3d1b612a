/*
 * Connects a horizontal chip row to a ViewPager2 so that both show the same ChipList. Chips and
 * pages come from that shared list, and a page-change callback moves the chip selection whenever
 * the pager settles on a page. The constructor needs the host fragment's view to exist already,
 * because it finds both widgets in that view. setChipList must run before getCurrentItem, getItem,
 * synchronizePosition or resetLayout, since those read the list or the adapter. An optional chip
 * overlay can be closed by the back button.
 */
package com.galdato.serenity4.navigation.chip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;

import java.lang.ref.WeakReference;

public class ChipPagerController implements ResettableLayout {

    /**
     * Equals ViewPager2's OFFSCREEN_PAGE_LIMIT_DEFAULT value, which lets the pager's RecyclerView
     * decide how many offscreen pages it keeps; the lint suppression on setChipList exists for
     * this constant.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = -1;

    ViewPager2.OnPageChangeCallback pageChangeCallback;
    ChipList chipList;
    ChipNavigationView chipNavigationView;
    ChipPagerAdapter pagerAdapter;
    ViewPager2 viewPager;
    /**
     * The host is held weakly, so every call that goes through fragment.get() needs the host to
     * still be alive.
     */
    WeakReference<Fragment> fragment;

    public ChipPagerController(@NonNull Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
        final ViewGroup view = (ViewGroup) fragment.getView();
        this.chipNavigationView = view.findViewById(R.id.chip_navigation);
        this.viewPager = view.findViewById(R.id.view_pager);
        registerPageChangeCallback();
    }

    public void enableOverlay() {
        // Looks the overlay up in the host fragment's current view, so that view must contain
        // chip_navigation_overlay.
        enableOverlay(this.fragment.get().getView().findViewById(R.id.chip_navigation_overlay));
    }

    public void enableOverlay(ChipNavigationOverlay overlay) {
        chipNavigationView.enableOverlay(overlay);
    }

    public void enableOverlayBackPress() {
        // Routes back presses of the host fragment to onBackPressed, which only consumes them
        // while an overlay is visible.
        BackPressObserver.with(this.fragment.get(), this::onBackPressed);
    }

    public ChipList getChipList() {
        return chipList;
    }

    @Nullable
    public ChipNavigationOverlay getChipNavigationOverlay() {
        return chipNavigationView.getChipNavigationOverlay();
    }

    @NonNull
    public ChipNavigationView getChipNavigationView() {
        return chipNavigationView;
    }

    public Context getContext() {
        return this.fragment.get().getContext();
    }

    public Object getCurrentItem() {
        // Maps the pager's page index to a chip by its list index, which relies on pages and chips
        // sharing the same order.
        return this.chipList.get(this.viewPager.getCurrentItem()).getTag();
    }

    public Object getItem(int position) {
        return this.chipList.get(position).getTag();
    }

    public FragmentStateAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @NonNull
    public ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * Returns true only when a visible overlay was hidden; without an overlay it returns false.
     */
    protected boolean onBackPressed() {
        final ChipNavigationOverlay chipNavigationOverlay = getChipNavigationOverlay();
        if (chipNavigationOverlay != null && chipNavigationOverlay.isVisible()) {
            chipNavigationOverlay.hide();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The callback is created lazily and then reused, so repeated registrations and
     * unregisterPageChangeCallback all work on the same instance that ViewPager2 compares against.
     */
    protected void registerPageChangeCallback() {
        if (pageChangeCallback == null) {
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    chipNavigationView.selectChip(position);
                }
            };
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public boolean resetLayout() {
        // Resets one level per call: first close a visible overlay, then return to page 0, and
        // only when already on page 0 reset that page's content.
        if (onBackPressed()) {
            return true;
        } else if (this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0);
            return true;
        } else {
            this.chipNavigationView.scrollToChip(0);
            // FragmentStateAdapter tags each page fragment "f" plus its item id, so this looks up
            // page 0's fragment among the host's child fragments.
            Fragment fragment = this.fragment.get().getChildFragmentManager().findFragmentByTag("f" + this.pagerAdapter.getItemId(0));
            return LayoutResetter.with(fragment).tryBest();
        }
    }

    @SuppressLint("WrongConstant")
    public void setChipList(@NonNull ChipList chipList,
                            @NonNull FragmentFactory fragmentFactory) {
        this.chipList = chipList;
        this.chipNavigationView.setChipList(chipList);
        // The first list creates and attaches the adapter; later lists reuse it and re-apply the
        // chip view's selected position to the pager.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new ChipPagerAdapter(this.fragment.get(), fragmentFactory, chipList);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        } else {
            this.pagerAdapter.updateChipList(chipList);
            synchronizePosition();
        }
    }

    public void setCurrentItem(Object tag) {
        for (int i = 0; i < this.chipList.size(); i++) {
            // Tags are compared through toString(). If several chips match, the pager ends on the
            // last match.
            if (this.chipList.get(i).getTag().toString().equals(tag.toString())) {
                this.viewPager.setCurrentItem(i);
            }
        }
    }

    public void setMenuIconEnabled(boolean isEnabled) {
        this.chipNavigationView.setMenuIconEnabled(isEnabled);
    }

    public void setTypeFace(Typeface typeface) {
        this.chipNavigationView.setTypeface(typeface);
    }

    public void synchronizePosition() {
        int position = this.chipNavigationView.getSelectedPosition();
        // Scrolls smoothly only when returning to position 0. For example, a selected position of
        // 3 jumps without animation, while 0 animates.
        this.viewPager.setCurrentItem(position, position == 0);
    }

    protected void unregisterPageChangeCallback() {
        this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }
}
