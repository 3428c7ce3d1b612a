/*
 * Saves a NumberEditText's current and previous values, its bounds, its digit count and its null
 * handling into a Bundle that wraps the view's parent state. Restore reads them back under the
 * same keys.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NumberEditText$$Icepick<T extends NumberEditText> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.NumberEditText$$Icepick.", BUNDLERS);

  @Override public android.os.Parcelable restore(T target, android.os.Parcelable state) {
    // The state must be the Bundle that save returned; any other Parcelable fails this cast.
    Bundle bundle = (Bundle) state;
    // Boxed values go through Serializable, so a null value survives the round trip; primitive
    // fields use the typed getters.
    target.currentValue = (Double) H.getSerializable(bundle, "currentValue");
    target.digits = H.getInt(bundle, "digits");
    target.minValue = (Float) H.getSerializable(bundle, "minValue");
    target.maxValue = (Float) H.getSerializable(bundle, "maxValue");
    target.nullable = H.getBoolean(bundle, "nullable");
    target.previousValue = (Double) H.getSerializable(bundle, "previousValue");
    target.zeroAsNull = H.getBoolean(bundle, "zeroAsNull");
    // The parent's own state is unwrapped from the bundle and handed on, so the superclass
    // restores what it saved.
    return super.restore(target, H.getParent(bundle));
  }

  @Override public android.os.Parcelable save(T target, android.os.Parcelable state) {
    // The superclass saves first and its result is wrapped into the new bundle. This is the
    // reverse of restore, which reads the fields first and then hands the parent state back.
    Bundle bundle = H.putParent(super.save(target, state));
    H.putSerializable(bundle, "currentValue", target.currentValue);
    H.putInt(bundle, "digits", target.digits);
    H.putSerializable(bundle, "minValue", target.minValue);
    H.putSerializable(bundle, "maxValue", target.maxValue);
    H.putBoolean(bundle, "nullable", target.nullable);
    H.putSerializable(bundle, "previousValue", target.previousValue);
    H.putBoolean(bundle, "zeroAsNull", target.zeroAsNull);
    return bundle;
  }
}
