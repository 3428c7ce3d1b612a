package com.galdato.serenity4.navigation.tabbar.backstack;

/**
 * Like ReorderToFrontBackStack, but the start tab always stays at the bottom: selecting it clears
 * the history, and back on it pops nothing, so the activity finishes.
 */
public class FinishAfterStartBackStack extends TabBarBackStack {

    @Override
    public void add(int position) {
        if (position == startPosition) {
            history.clear();
        } else {
            history.remove(Integer.valueOf(position));
        }
        history.add(position);
    }
}
