/*
 * Checks that the Wi-Fi-only switch in data saving reschedules the unique price update work with a
 * matching network constraint. On means UNMETERED; off means CONNECTED, together with a warning
 * about mobile data. scheduledNetwork reads the constraint of the enqueued work straight from
 * WorkManager's database.
 */
package com.allanix.main.datasaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.allanix.main.RunningApp;
import com.allanix.main.update.PriceUpdateService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

public class DataSavingTest extends RunningApp {

    /**
     * Returns the required network type of the first ENQUEUED work under the price update name, or
     * null when none is enqueued. The work spec is read on a new single-thread executor and
     * awaited with get(), so the database query does not run on the test's own thread.
     */
    private NetworkType scheduledNetwork() throws Exception {
        for (WorkInfo work : WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(PriceUpdateService.PRICE_UPDATE_WORK_NAME).get())
            if (work.getState() == WorkInfo.State.ENQUEUED)
                return Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                        .getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString()).constraints.getRequiredNetworkType()).get();
        return null;
    }

    @Test
    public void dataSavingSwitchReschedulesThePriceUpdate() throws Exception {
        phone.act("tap settings");
        String screen = phone.act("tap Data saving");
        assertTrue(screen, screen.contains("Update prices on Wi-Fi only\n (on)"));
        assertFalse(screen, screen.contains("[data_saving_warning]"));
        // The switch starts on, so the default schedule already asks for an unmetered network.
        assertEquals(NetworkType.UNMETERED, scheduledNetwork());

        screen = phone.act("tap Update prices on Wi-Fi only");
        assertTrue(screen, screen.contains("Update prices on Wi-Fi only\n (off)"));
        assertTrue(screen, screen.contains("[data_saving_warning] Price updates may use your mobile data."));
        assertEquals(NetworkType.CONNECTED, scheduledNetwork());

        // A second tap restores both the UNMETERED constraint and the hidden warning, showing that
        // the row toggles rather than only turning the setting off.
        screen = phone.act("tap Update prices on Wi-Fi only");
        assertFalse(screen, screen.contains("[data_saving_warning]"));
        assertEquals(NetworkType.UNMETERED, scheduledNetwork());
    }
}
