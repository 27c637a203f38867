/*
 * Provides checks shared by every wrapper setup. Each subclass picks the nearest mode and whether
 * adds go through the timer-drained queue, and each inherits countsEveryPointWithinMaxCFSize.
 * pointsIn sums the sizes of the current features, so threaded runs can poll until the queue is
 * drained.
 */
package bico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * BicoUtils and Measure hold static state shared by every wrapper, so each subclass runs in a JVM
 * of its own, and a second wrapper there takes points of the same dimension.
 */
public abstract class WrapperTestBase {
    private final String nearest;
    private final boolean threaded;

    protected WrapperTestBase(String nearest, boolean threaded) {
        this.nearest = nearest;
        this.threaded = threaded;
    }

    /**
     * Sums cf.size over getCoresets() and serves as the count of points the features hold;
     * features of sizes 3 and 5 give 8.
     */
    static int pointsIn(BicoWrapper bico) {
        int n = 0;
        for (CoresetFeature cf : bico.getCoresets())
            n += cf.size;
        return n;
    }

    @Test
    public void countsEveryPointWithinMaxCFSize() throws Exception {
        BicoWrapper bico = new BicoWrapper(threaded);
        bico.maxCFSize = 20;
        bico.setNearest(nearest);
        Random rnd = new Random(7);
        for (int i = 0; i < 2000; i++)
            bico.Add(new BicoPoint(rnd.nextDouble() * 100, rnd.nextDouble() * 100, rnd.nextDouble() * 100));
        if (threaded) {
            // the timer first runs after a second, then every 100 ms
            for (int i = 0; i < 50 && pointsIn(bico) < 2000; i++)
                Thread.sleep(100);
            // The timer is cancelled before the asserts so no run changes the counts during them.
            bico.queueTimer.cancel();
        }
        // countPoints must equal the 2000 added. The feature count must stay within maxCFSize, and
        // curNoOfCf must match the size of the list getCoresets returns.
        assertEquals(2000, bico.countPoints());
        assertTrue(bico.curNoOfCf <= 20);
        assertEquals(bico.curNoOfCf, bico.getCoresets().size());
    }
}
