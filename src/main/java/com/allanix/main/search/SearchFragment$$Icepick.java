/*
 * Saves and restores the fragment's urlValidity field through a Bundle, using Icepick's helper
 * with a key prefix built from this class name. A null bundle is skipped on restore, and save
 * writes the parent's state before this field.
 */
package com.allanix.main.search;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SearchFragment$$Icepick<T extends SearchFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.allanix.main.search.SearchFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.urlValidity = (com.allanix.main.search.UrlValidity) H.getSerializable(state, "urlValidity");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "urlValidity", target.urlValidity);
  }
}
