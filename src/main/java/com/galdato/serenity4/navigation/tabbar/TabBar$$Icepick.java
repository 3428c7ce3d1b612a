/*
 * Saves and restores a TabBar's active tab position and its back stack in a Bundle, through
 * Icepick's helper, under keys prefixed with this class's name.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;

import com.galdato.serenity4.navigation.tabbar.backstack.TabBarBackStack;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TabBar$$Icepick<T extends TabBar> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.navigation.tabbar.TabBar$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the target keeps its fields and the parent restore
    // is skipped as well.
    if (state == null) {
      return;
    }
    target.activePosition = H.getInt(state, "activePosition");
    // The back stack is stored as a Serializable, so both its concrete subclass and its history
    // come back as they were saved.
    target.backStack = (TabBarBackStack) H.getSerializable(state, "backStack");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "activePosition", target.activePosition);
    H.putSerializable(state, "backStack", target.backStack);
  }
}
