/*
 * Saves and restores MainActivity's layoutAdapter through a Bundle, storing it as a Serializable
 * under the key "layoutAdapter" via a helper built from the shared bundler map. save writes the
 * parent's state before this field. restore sets the field before delegating to the parent.
 */
package com.allanix.main.app;

import android.os.Bundle;

import com.galdato.serenity4.app.layout.LayoutAdapter;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainActivity$$Icepick<T extends MainActivity>
    extends Injector.Object<T>
{
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
    private static final Injector.Helper H = new Injector.Helper("com.allanix.main.app.MainActivity$$Icepick.", BUNDLERS);

    public void restore(T target, Bundle state)
    {
        // A null Bundle means nothing was saved, so the field keeps its initializer value.
        if (state == null) {
            return;
        }
        target.layoutAdapter = ((LayoutAdapter) H.getSerializable(state, "layoutAdapter"));
        super.restore(target, state);
    }

    public void save(T target, Bundle state)
    {
        super.save(target, state);
        H.putSerializable(state, "layoutAdapter", target.layoutAdapter);
    }
}
