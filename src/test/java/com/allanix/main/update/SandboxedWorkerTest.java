/*
 * Checks that a SandboxedWorker whose timeout has already fired still calls its finish callback
 * only once when the upload listener later reports success. The counter is a one-element array so
 * the lambda can change it.
 */
package com.allanix.main.update;

import static org.junit.Assert.assertEquals;

import com.allanix.main.watchlist.product.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SandboxedWorkerTest {

    @Test
    public void aProductFinishesOnceWhenItsUploadAnswersAfterTheTimeout() {
        int[] finished = {0};
        SandboxedWorker worker = new SandboxedWorker(RuntimeEnvironment.getApplication(), new Product(), () -> finished[0]++);
        worker.onTimeout();
        // The late success comes through an inner-class listener bound to the same worker that
        // already ran onTimeout.
        worker.new UpdateListener().onUpdateSuccess();
        assertEquals(1, finished[0]);
    }
}
