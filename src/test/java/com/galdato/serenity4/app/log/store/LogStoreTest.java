/*
 * Unit tests of LogStore. Trimming to a limit keeps the newest entries, and each add and clear
 * posts a LogChangedEvent on the event bus, including a write from another thread. The test
 * instance itself is the Otto subscriber that counts the events.
 */
package com.galdato.serenity4.app.log.store;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LogStoreTest {

    LogStore store = new LogStore();
    AtomicInteger events = new AtomicInteger();

    /**
     * Otto calls this for each LogChangedEvent while the test is registered on the bus.
     */
    @Subscribe
    public void onLogChangedEvent(LogChangedEvent event) {
        events.incrementAndGet();
    }

    @Test
    public void keepsTheNewestEntriesUpToTheLimit() {
        store.setLimit(3);
        for (int i = 1; i <= 5; i++) {
            store.add(Log.INFO, "tag", "message " + i);
        }
        List<LogItem> items = store.getLogItemList();
        assertEquals(3, items.size());
        // With a limit of 3 and five adds, messages 1 and 2 are dropped, so the oldest kept entry,
        // at index 0, is message 3.
        assertEquals("message 3", items.get(0).getMessage());
        assertEquals(Log.INFO, items.get(2).getPriority());

        // Lowering the limit trims the stored list at once, leaving only the newest entry, message
        // 5.
        store.setLimit(1);
        assertEquals("message 5", store.getLogItemList().get(0).getMessage());
    }

    @Test
    public void everyChangeFromAnyThreadPostsLogChangedEvent() throws InterruptedException {
        EventSystem.getAnyBus().register(this);
        Thread worker = new Thread(() -> LogStore.w("Worker", "from a worker"));
        worker.start();
        // Joining before the later steps makes sure the worker's event is counted.
        worker.join();
        store.add(Log.ERROR, "tag", "message");
        store.clear();
        EventSystem.getAnyBus().unregister(this);
        // The three events are the worker's warning, the add and the clear.
        assertEquals(3, events.get());
        assertEquals(0, store.size());
    }
}
