package com.galdato.serenity4.navigation.tabbar.backstack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The history of visited tab positions, oldest first. It starts with the start position, and back
 * walks it towards the start.
 */
public abstract class TabBarBackStack implements Serializable {

    protected ArrayList<Integer> history = new ArrayList<>();
    protected int startPosition;

    /**
     * Records a tab the user selected.
     */
    public abstract void add(int position);

    public boolean canPop() {
        return history.size() > 1;
    }

    /**
     * Drops the current tab and returns the one to show instead.
     */
    public int pop() {
        history.remove(history.size() - 1);
        return history.get(history.size() - 1);
    }

    /**
     * Called on every view creation; only an empty history takes it as its first entry.
     */
    public void setStartPosition(int position) {
        startPosition = position;
        if (history.isEmpty()) {
            history.add(position);
        }
    }
}
