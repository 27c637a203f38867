/*
 * Checks BicoUtils costs, radius and variance, plus the dissimilarity measure, on small hand-made
 * cases whose answers are worked out in the comments. Both utilities hold static state, so init
 * sets them up once before any test.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.commons.math3.ml.clustering.CentroidCluster;
import org.apache.commons.math3.ml.clustering.DoublePoint;
import org.junit.BeforeClass;
import org.junit.Test;

import bico.BicoPoint;
import bico.CoresetFeature;
import measure.DissimilarityMeasure;
import measure.Measure;

/**
 * The costs, radii and distances the coreset and the clusterings rest on.
 */
public class BicoUtilsTest {
    @BeforeClass
    public static void init() {
        // Both Init calls must run before the tests, which read this static state.
        BicoUtils.Init();
        Measure.Init(new DissimilarityMeasure());
    }

    @Test
    public void varCfWithOriMeasuresThePointsAgainstTheNearestCoresetCenter() {
        // Measured against the clusters' own centers (0,0) and (10,0), the sum would be 0 + 4 + 9
        // = 13. The expected 6 shows the coreset centers are the ones used.
        CentroidCluster<BicoPoint> a = new CentroidCluster<>(new DoublePoint(new double[]{0, 0}));
        a.addPoint(new BicoPoint(0, 0));
        a.addPoint(new BicoPoint(2, 0));
        CentroidCluster<BicoPoint> b = new CentroidCluster<>(new DoublePoint(new double[]{10, 0}));
        b.addPoint(new BicoPoint(10, 3));
        CentroidCluster<CoresetFeature> cfA = new CentroidCluster<>(new DoublePoint(new double[]{1, 0}));
        CentroidCluster<CoresetFeature> cfB = new CentroidCluster<>(new DoublePoint(new double[]{10, 1}));
        // (0,0) and (2,0) lie 1 from (1,0); (10,3) lies 2 from (10,1): 1 + 1 + 4
        assertEquals(6, BicoUtils.varCfWithOri(Arrays.asList(a, b), Arrays.asList(cfA, cfB)), 1e-9);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void varianzTakesClusterIndicesWithGaps() {
        // Index 1 is unused, and the centers half of the pair is null, so the expected result
        // rests on the triples alone.
        Triple<Double, Double[], Integer>[] points = new Triple[]{
                new Triple<>(1.0, new Double[]{0.0, 0.0}, 0), new Triple<>(1.0, new Double[]{2.0, 0.0}, 0),
                new Triple<>(2.0, new Double[]{10.0, 0.0}, 2)};
        // (0,0) and (2,0) lie 1 from their center (1,0); (10,0) is its own center
        assertEquals(2, BicoUtils.varianz(new Pair<Double[][], Triple<Double, Double[], Integer>[]>(null, points)), 1e-9);
    }

    @Test
    public void radiusHalvesEachLevelAndFollowsTheThreshold() {
        // Threshold is static and stays at 128 after this test. A value of 64 gives radius 4 at
        // level 1 and 2 at level 2; doubling it to 128 doubles the level-1 radius to 8.
        BicoUtils.Threshold = 64;
        assertEquals(4, BicoUtils.GetRadius(1), 0);
        assertEquals(2, BicoUtils.GetRadius(2), 0);
        BicoUtils.Threshold = 128;
        assertEquals(8, BicoUtils.GetRadius(1), 0);
    }

    @Test
    public void kMeansCostIsTheSumOfSquaredDistances() {
        // The points (1,0) and (3,0) have center (2,0), so the cost is 1 + 1 = 2; against the
        // origin it is 1 + 9 = 10.
        CoresetFeature cf = new CoresetFeature(new BicoPoint(1, 0));
        cf.Add(new BicoPoint(3, 0));
        assertEquals(2, cf.kMeansCost(cf.center()), 1e-9);
        assertEquals(10, cf.kMeansCost(new BicoPoint(0, 0)), 1e-9);
    }

    @Test(expected = RuntimeException.class)
    public void dissimilarityRejectsPointsOfOtherDimensions() {
        // A 2-D point and a 3-D point must throw rather than return a distance.
        Measure.Instance().calcDissimilarity(new BicoPoint(1, 2), new BicoPoint(1, 2, 3));
    }
}
