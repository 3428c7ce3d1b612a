/*
 * Saves and restores the toolbar view's productId through Icepick. Save wraps the superclass's
 * view state as a parent inside a new Bundle and adds the int. Restore casts the state back to
 * that Bundle, reads the int, then unwraps the parent for the superclass.
 */
package com.allanix.main.search;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SearchToolbar$$Icepick<T extends SearchToolbar> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.allanix.main.search.SearchToolbar$$Icepick.", BUNDLERS);

  @Override public android.os.Parcelable restore(T target, android.os.Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.productId = H.getInt(bundle, "productId");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public android.os.Parcelable save(T target, android.os.Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "productId", target.productId);
    return bundle;
  }
}
