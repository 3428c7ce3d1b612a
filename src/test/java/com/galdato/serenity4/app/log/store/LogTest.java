/*
 * Uses the UI to unlock developer options by tapping settings repeatedly. It then checks that the
 * log viewer shows a new row live with its tag and time, shares a row, changes the limit and
 * clears the log.
 */
package com.galdato.serenity4.app.log.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allanix.main.RunningApp;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;

public class LogTest extends RunningApp {

    @Test
    public void logShowsLiveRowsSharesARowChangesTheLimitAndClears() throws Exception {
        phone.act("tap settings");
        // Ten more taps on settings, after the one that opened it, unlock the developer options
        // that the log then reports.
        for (int i = 0; i < 10; i++) phone.act("tap settings");
        phone.act("tap Developer options");
        String screen = phone.act("tap View log");
        assertTrue(screen, screen.contains("[message] Developer options enabled"));

        // The expected time is formatted before and after the write, so a minute that changes
        // during the wait still matches one of the two.
        String before = "[time] Today " + DateTimeFormat.forPattern("HH:mm").print(DateTime.now());
        LogStore.w("Test", "a row written now");
        screen = phone.act("wait 1");
        String after = "[time] Today " + DateTimeFormat.forPattern("HH:mm").print(DateTime.now());
        assertTrue(screen, screen.contains("[tag] Test\n"));
        assertTrue(screen, screen.contains(before) || screen.contains(after));
        // The newest entry is last in the list. Its time string is part of the expected share
        // text.
        LogItem item = LogStore.getInstance().getLogItemList().get(LogStore.getInstance().size() - 1);
        screen = phone.act("tap a row written now");
        assertTrue(screen, screen.contains("intent to another app: android.intent.action.SEND text=" + item.getTime() + " | Test: a row written now (share sheet)"));

        phone.act("tap count");
        screen = phone.act("type limit 3");
        assertEquals(3, LogStore.getInstance().getLimit());
        // The count shows entries over limit.
        assertTrue(screen, screen.contains("[count] 3 / 3"));

        screen = phone.act("tap Clear");
        assertTrue(screen, screen.contains("Delete all log entries?"));
        screen = phone.act("tap Yes");
        assertEquals(0, LogStore.getInstance().size());
        // After clearing, the store is empty and the count shows 0 against the kept limit of 3.
        assertTrue(screen, screen.contains("[count] 0 / 3"));
    }
}
