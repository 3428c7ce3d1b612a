/*
 * An ArrayList of weak references that drops entries whose referent has been collected before each
 * add, and lets callers test for or remove an entry by the referent itself. A WeakReference
 * argument uses the list's own matching, while any other object is compared by identity with each
 * referent.
 */
package com.galdato.serenity4.reference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeakList<E> extends ArrayList<WeakReference<E>> {
    @Override
    public boolean add(WeakReference<E> object) {
        clean();
        return super.add(object);
    }

    public void clean() {
        if (!isEmpty())
            for (int i = 0; i < size(); i++) {
                if (get(i).get() == null)
                    remove(i--);
            }
    }

    @Override
    public boolean contains(Object o) {
        if (o instanceof WeakReference)
            return super.contains(o);
        for (int i = 0; i < size(); i++)
            if (o == get(i).get())
                return true;
        return false;
    }

    @Override
    public boolean remove(Object o) {
        if (o instanceof WeakReference)
            return super.remove(o);
        for (int i = 0; i < size(); i++)
            if (o == get(i).get()) {
                remove(i);
                return true;
            }
        return false;
    }
}
