/*
 * Checks that a TabBar's active position and back stack, saved into a Bundle by Icepick, survive a
 * full write to a Parcel and a read back, as when the screen is recreated.
 */
package com.galdato.serenity4.navigation.tabbar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.backstack.FinishAfterStartBackStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import icepick.Icepick;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabBarStateTest {

    /**
     * A minimal subclass with four tabs and no layout or fragments. Only the fields that Icepick
     * saves matter here.
     */
    public static class TestTabBar extends TabBar {
        @Override
        protected int getLayout() {
            return 0;
        }

        @Override
        protected int getTabCount() {
            return 4;
        }

        @Override
        protected int getViewId(int position) {
            return 0;
        }

        @Override
        protected Fragment instantiateTab(int position) {
            return null;
        }
    }

    @Test
    public void activeTabAndHistorySurviveRecreation() {
        TabBar tabBar = new TestTabBar();
        tabBar.backStack = new FinishAfterStartBackStack();
        tabBar.backStack.setStartPosition(0);
        tabBar.backStack.add(3);
        tabBar.backStack.add(1);
        tabBar.activePosition = 1;

        Bundle state = new Bundle();
        Icepick.saveInstanceState(tabBar, state);
        // Going through a Parcel forces the back stack to be serialized for real, instead of the
        // same object staying in the Bundle.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        TabBar recreated = new TestTabBar();
        Icepick.restoreInstanceState(recreated, restored);
        assertEquals(1, recreated.activePosition);
        // The history is start 0, then 3, then 1, with 1 active. Popping gives 3, so the order
        // came back intact.
        assertEquals(3, recreated.backStack.pop());
    }
}
