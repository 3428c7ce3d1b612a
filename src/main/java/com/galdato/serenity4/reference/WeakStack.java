/*
 * A Stack of weak references that prunes collected entries before each add and removes by referent
 * identity, with a WeakReference argument falling back to the stack's own removal.
 */
package com.galdato.serenity4.reference;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class WeakStack<E> extends Stack<WeakReference<E>> {
    @Override
    public boolean add(WeakReference<E> object) {
        clean();
        return super.add(object);
    }

    public void clean() {
        if (!isEmpty())
            for (int i = 0; i < size(); i++) {
                // Stepping i back keeps the element that shifted into slot i from being skipped.
                if (get(i).get() == null)
                    remove(i--);
            }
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
