/*
 * Tests three building blocks in isolation. `SampleStats` must average its samples. A
 * `CountdownTimer` must fire every listener even when each one removes itself while firing. An
 * `ExecutorThread` must still run tasks after a stop and a second start.
 */
package com.veldenia.tsapplock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import sensory.Countdown;
import sensory.CountdownTimer;
import sensory.ExecutorThread;
import sensory.SampleStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parts a recognition session rests on: its countdowns, its worker thread and the stats it logs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SessionPartsTest {

    @Test
    public void averageIsTheMeanOfTheSamples() {
        SampleStats stats = new SampleStats();
        for (float value : new float[]{0.25f, 0.5f, 0.5f, 0.75f}) {
            stats.addSample(value);
        }
        // (0.25 + 0.5 + 0.5 + 0.75) / 4 = 2.0 / 4 = 0.5. The 0.0001 tolerance absorbs float
        // rounding.
        assertEquals(0.5f, stats.getAverage(), 0.0001f);
    }

    @Test
    public void listenersMayRemoveThemselvesWhenTheCountdownFires() {
        final CountdownTimer timer = new CountdownTimer(1000);
        final List<Countdown.Listener> fired = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            timer.addListener(new Countdown.Listener() {
                @Override
                public void onFired(Countdown countdown) {
                    fired.add(this);
                    // Removal happens during firing; a count of 2 shows the second listener is
                    // neither skipped nor lost to an exception.
                    timer.removeListener(this);
                }
            });
        }
        // `fireListeners` is called directly, so the test does not wait out the 1000 ms.
        timer.fireListeners();
        assertEquals(2, fired.size());
    }

    @Test
    public void workerRunsAgainAfterAStop() throws Exception {
        ExecutorThread worker = new ExecutorThread("worker");
        worker.start();
        worker.stop();
        worker.start();
        final CountDownLatch ran = new CountDownLatch(1);
        worker.execute(ran::countDown);
        // `await` returns false after 10 s, which fails the test if the restarted thread never
        // runs the task.
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        worker.stop();
    }
}
