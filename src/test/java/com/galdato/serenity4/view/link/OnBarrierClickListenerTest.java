/*
 * Checks under Robolectric that a listener made by OnBarrierClickListener.with(10, ...) on a View
 * passes a click on only once in every ten: after 9 clicks the count is 0, after 10 it is 1, and
 * after 20 it is 2.
 */
package com.galdato.serenity4.view.link;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnBarrierClickListenerTest {

    @Test
    public void onlyEveryTenthClickGetsThrough() {
        // The count is kept in an array because the lambda can only capture effectively final
        // locals.
        int[] calls = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(OnBarrierClickListener.with(10, v -> calls[0]++));

        for (int i = 0; i < 9; i++) view.performClick();
        assertEquals(0, calls[0]);
        view.performClick();
        assertEquals(1, calls[0]);
        for (int i = 0; i < 10; i++) view.performClick();
        assertEquals(2, calls[0]);
    }
}
