/*
 * Tests the two back-stack rules. visit sets tab 0 as the start and records each visited tab in
 * order.
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TabBarBackStackTest {

    static TabBarBackStack visit(TabBarBackStack backStack, int... positions) {
        backStack.setStartPosition(0);
        for (int position : positions) {
            backStack.add(position);
        }
        return backStack;
    }

    @Test
    public void reorderToFrontWalksEachVisitedTabOnceMostRecentFirst() {
        // Visits 0, 1, 0, 2 and 1, with 1 current. Each earlier tab comes back once, most recent
        // first: 2, then 0, then nothing.
        TabBarBackStack backStack = visit(new ReorderToFrontBackStack(), 1, 0, 2, 1);
        assertEquals(2, backStack.pop());
        assertTrue(backStack.canPop());
        assertEquals(0, backStack.pop());
        assertFalse(backStack.canPop());
    }

    @Test
    public void finishAfterStartWalksBackToTheStartTabThenStops() {
        // The history 0, 1, 2, 1, 3 pops 1, then 2, then the start tab 0, after which nothing is
        // left.
        TabBarBackStack backStack = visit(new FinishAfterStartBackStack(), 1, 2, 1, 3);
        assertEquals(1, backStack.pop());
        assertEquals(2, backStack.pop());
        assertEquals(0, backStack.pop());
        assertFalse(backStack.canPop());

        // Once the start tab is visited again, there is nothing to go back to.
        visit(backStack, 2, 0);
        assertFalse(backStack.canPop());
    }

    @Test
    public void aNewViewKeepsTheHistory() {
        TabBarBackStack backStack = visit(new FinishAfterStartBackStack(), 2);
        // Setting the start position again keeps the recorded history, so tab 0 can still be
        // popped.
        backStack.setStartPosition(0);
        assertEquals(0, backStack.pop());
    }
}
