/*
 * Checks the clusterers on one shared data set: 1500 2-D points in three Gaussian groups, kept
 * both as a list and in a wrapper's coreset features. KMeansMaster runs on the features. DBScan,
 * MacQueen and RandomClustering run on the raw points, and KMeansPP runs on a separate uniform
 * set. Most checks compare the found centers with the group positions through assertNearGroups.
 */
package clusterer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.math3.ml.clustering.CentroidCluster;
import org.apache.commons.math3.ml.clustering.Cluster;
import org.apache.commons.math3.random.JDKRandomGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import bico.BicoPoint;
import bico.BicoWrapper;
import bico.CoresetFeature;
import measure.DissimilarityMeasure;
import utils.Pair;
import utils.Triple;

/**
 * One wrapper for the whole class: three groups of 2-D points, added in turn.
 */
public class ClusteringTest {
    /**
     * The groups are at least 10 apart, while each point strays by a standard Gaussian on each
     * axis.
     */
    private static final double[][] GROUPS = {{0, 0}, {10, 10}, {20, 0}};
    /**
     * Filled once by build; the tests only read it.
     */
    private static final ArrayList<BicoPoint> points = new ArrayList<>();
    private static BicoWrapper bico;

    @BeforeClass
    public static void build() {
        // Built once before all tests; the tests only read the features, so their order does not
        // matter.
        bico = new BicoWrapper(false);
        bico.maxCFSize = 30;
        bico.setNearest("simple");
        // Seed 11 fixes the points, 500 per group, with i % 3 picking the group.
        Random rnd = new Random(11);
        for (int i = 0; i < 1500; i++) {
            BicoPoint p = new BicoPoint(GROUPS[i % 3][0] + rnd.nextGaussian(), GROUPS[i % 3][1] + rnd.nextGaussian());
            points.add(p);
            bico.Add(p);
        }
    }

    /**
     * Squared distance in the first two coordinates only, so sq < 1 means a distance below 1.
     */
    private static double sq(double[] a, double[] b) {
        return (a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]);
    }

    /** Each group has exactly one of the centers within 1 of it. */
    private static void assertNearGroups(List<double[]> centers) {
        // Exactly three centers, one per group. Two centers on one group would leave another group
        // with none and fail below.
        assertEquals(3, centers.size());
        for (double[] g : GROUPS) {
            int near = 0;
            for (double[] c : centers)
                if (sq(c, g) < 1)
                    near++;
            assertEquals(1, near);
        }
    }

    @Test
    public void kMeansMasterFindsTheGroupsAndAssignsToItsCenters() {
        // Repeated three times on the same features, with each run checked in full.
        for (int run = 0; run < 3; run++) {
            Pair<Double[][], Triple<Double, Double[], Integer>[]> result = new KMeansMaster(bico.getCoresets(), 3, 100).run();
            List<double[]> centers = new ArrayList<>();
            for (Double[] c : result.first())
                centers.add(new double[]{c[0], c[1]});
            assertNearGroups(centers);
            // Each triple holds a weight, a position and its center's index. The assigned center
            // must be at least as near as every other center; ties are allowed.
            for (Triple<Double, Double[], Integer> t : result.second()) {
                double[] p = {t.second()[0], t.second()[1]};
                for (double[] c : centers)
                    assertTrue(sq(p, centers.get(t.third())) <= sq(p, c));
            }
        }
    }

    @Test
    public void kMeansMasterTakesFewerDistinctPositionsThanK() {
        // Two features share (1,1), so only two distinct positions exist for k = 3.
        List<CoresetFeature> cfs = Arrays.asList(new CoresetFeature(new BicoPoint(1, 1)),
                new CoresetFeature(new BicoPoint(1, 1)), new CoresetFeature(new BicoPoint(4, 1)));
        Pair<Double[][], Triple<Double, Double[], Integer>[]> result = new KMeansMaster(cfs, 3, 10).run();
        // Every position's x must equal its own center's x exactly. So (4,1) needs a center with x
        // = 4, and both (1,1) need x = 1.
        for (Triple<Double, Double[], Integer> t : result.second())
            assertEquals(t.second()[0], result.first()[t.third()][0], 0);
    }

    @Test
    public void kMeansPPWithTheSameSeedGivesTheSameCenters() {
        // Seed 5 fixes 500 uniform points in the unit square.
        Random rnd = new Random(5);
        ArrayList<BicoPoint> uniform = new ArrayList<>();
        for (int i = 0; i < 500; i++)
            uniform.add(new BicoPoint(rnd.nextDouble(), rnd.nextDouble()));
        // Two clusterers with the same JDKRandomGenerator seed 5, run on the same list, must yield
        // equal centers in the same order.
        List<CentroidCluster<BicoPoint>> a = new KMeansPP<BicoPoint>(6, 2, new DissimilarityMeasure(), new JDKRandomGenerator(5)).cluster(uniform);
        List<CentroidCluster<BicoPoint>> b = new KMeansPP<BicoPoint>(6, 2, new DissimilarityMeasure(), new JDKRandomGenerator(5)).cluster(uniform);
        for (int i = 0; i < 6; i++)
            assertTrue(a.get(i).getCenter().equals(b.get(i).getCenter()));
    }

    @Test
    public void dbScanFindsTheGroups() {
        // The groups are 10 apart with 500 dense points each, and DBScan(1.5, 5) must find exactly
        // three clusters.
        List<Cluster<BicoPoint>> clusters = new DBScan(1.5, 5).getCluster(points);
        assertEquals(3, clusters.size());
    }

    @Test
    public void macQueenMeansLieOnTheGroups() {
        // Points go in one at a time through add; cluster(3) then yields the three centers.
        MacQueen mq = new MacQueen();
        for (BicoPoint p : points)
            mq.add(p);
        List<double[]> centers = new ArrayList<>();
        for (BicoPoint c : mq.cluster(3))
            centers.add(c.getPoint());
        assertNearGroups(centers);
    }

    @Test
    public void randomClusteringAssignsEveryPointToOneOfK() {
        // One result per point, in input order. Each index must lie in 0..2, and each position
        // must keep its point's y-coordinate exactly.
        Triple<Double, Double[], Integer>[] ret = RandomClustering.run(points, 3);
        assertEquals(points.size(), ret.length);
        for (int i = 0; i < ret.length; i++) {
            assertTrue(ret[i].third() >= 0 && ret[i].third() < 3);
            assertEquals(points.get(i).getEntry(1), ret[i].second()[1], 0);
        }
    }
}
