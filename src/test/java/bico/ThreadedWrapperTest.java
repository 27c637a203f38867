/*
 * Runs the shared wrapper checks with simple nearest and adds that go through a timer-drained
 * queue. It also checks that every point added while the timer drains the queue is counted.
 */
package bico;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

public class ThreadedWrapperTest extends WrapperTestBase {
    public ThreadedWrapperTest() {
        super("simple", true);
    }

    @Test
    public void keepsPointsAddedWhileTheTimerDrainsTheQueue() throws Exception {
        BicoWrapper bico = new BicoWrapper(true);
        bico.maxCFSize = 20;
        bico.setNearest("simple");
        int n = 0;
        // adds for several timer runs, so some adds meet a run that takes the queue
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; n++) {
            bico.Add(new BicoPoint(n % 100, n % 7, n % 13));
            // A 50-microsecond pause every 100 adds lets timer runs interleave with the adding.
            if (n % 100 == 0)
                LockSupport.parkNanos(50000);
        }
        // Waits up to ten seconds, in 100 ms steps, for every added point to appear in the
        // features.
        for (int i = 0; i < 100 && pointsIn(bico) < n; i++)
            Thread.sleep(100);
        // Stops the timer so no run changes the features during the final count.
        bico.queueTimer.cancel();
        assertEquals(n, pointsIn(bico));
    }
}
