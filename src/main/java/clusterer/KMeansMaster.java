/*
 * Turns coreset features into weighted points and runs ten restarts of seeded k-means on them
 * through BicoKMeansPP, keeping the centers of the cheapest restart. Each restart reseeds and then
 * regroups until no assignment changes or the iteration cap is reached, and its weighted cost is
 * compared with the best so far. The centers, finalcenters and points arrays are fields reused
 * across restarts and across calls to run, and costs keeps its lowest value between calls.
 */
package clusterer;

import bico.CoresetFeature;

import java.util.ArrayList;
import java.util.List;

import measure.Measure;

import utils.Pair;
import utils.Triple;

public class KMeansMaster {
    private int k;
    private int numberOfPoints;
    private int dimension;
    private Double[][] centers;
    private int iterations; // number of Iterations (<= 0 = until converged)
    /**
     * Lowest weighted cost seen so far. It starts at Double.MAX_VALUE, so the first restart with a
     * finite cost replaces it.
     */
    public Double costs;
    private Double[][] finalcenters;

    private Triple<Double, Double[], Integer>[] points;

    /**
     * Takes the dimension from the caller, whereas the other constructor reads it from the first
     * feature's reference point and rejects null or empty input.
     */
    public KMeansMaster(List<CoresetFeature> input, int k, int dimension, int iterations, char[] initCenters) {
        this.dimension = dimension;
        this.k = k;
        this.iterations = iterations;
        this.numberOfPoints = 0;
        this.costs = Double.MAX_VALUE;

        this.centers = new Double[k][];
        this.finalcenters = new Double[k][];
        for (int i = 0; i < k; i++) {
            this.centers[i] = new Double[dimension];
            this.finalcenters[i] = new Double[dimension];
        }

        read(input);
    }
    public KMeansMaster(List<CoresetFeature> input, int k, int iterations) {
        if(input == null || input.size() <= 0){
            throw new IllegalArgumentException("Input is null or empty!");
        }
        this.dimension = input.get(0).RefPoint.Dimensions();
        this.k = k;
        this.iterations = iterations;
        this.numberOfPoints = 0;
        this.costs = Double.MAX_VALUE;

        this.centers = new Double[k][];
        this.finalcenters = new Double[k][];
        for (int i = 0; i < k; i++) {
            this.centers[i] = new Double[dimension];
            this.finalcenters[i] = new Double[dimension];
        }

        read(input);
    }

    public Pair<Double[][], Triple<Double, Double[], Integer>[]> run() {
        BicoKMeansPP algo = new BicoKMeansPP(this, k, dimension, numberOfPoints);

        double temp = 0.0;
        for (int j = 0; j < 10; j++) {
            algo.initialCenters(points, centers);

            int itcount = 0;
            boolean converged = false;
            // Runs at least one regroup pass. A nonpositive iterations value removes the cap, so
            // only convergence ends the loop.
            do {
                converged = algo.reGroupPoints(points, centers);
                itcount++;
            } while (!converged && (itcount < iterations || iterations <= 0));

            // The cost uses the assignments from the last pass, which were made against the
            // centers as they stood before that pass moved them.
            temp = calccosts();
            if (temp < costs) {
                costs = temp;
                for (int m = 0; m < k; m++)
                    for (int n = 0; n < dimension; n++)
                        finalcenters[m][n] = centers[m][n];
            }
        }
        // The returned points are assigned to the returned centers.
        for (int i = 0; i < numberOfPoints; i++)
            points[i].setThird(algo.findNearest(points[i].second(), finalcenters));
        // Returns the field arrays themselves, so a later run call overwrites what an earlier
        // caller holds.
        return new Pair<Double[][], Triple<Double, Double[], Integer>[]>(finalcenters, points);
    }

    /**
     * Weight is the feature's size and the coordinates come from its center, sized by its
     * reference point's dimension. Assignment starts at -1 until the first regroup.
     */
    private boolean read(List<CoresetFeature> points) {
        this.numberOfPoints = points.size();
        ArrayList<Triple<Double, Double[], Integer>> tmpPoints = new ArrayList<Triple<Double, Double[], Integer>>(this.numberOfPoints);
        for(CoresetFeature cf : points){
            Double[] tmp = new Double[cf.RefPoint.Dimensions()];
            for(int i = 0; i < cf.RefPoint.Dimensions(); i++){
                tmp[i] = cf.center().getEntry(i);
            }
            tmpPoints.add(new Triple<Double,Double[],Integer>((double) cf.size, tmp,-1));
        }

        this.points = new Triple[tmpPoints.size()];
        tmpPoints.toArray(this.points);
        return true;
    }

    /**
     * Sum over all points of weight times squared distance to the assigned center in centers.
     */
    private double calccosts() {
        double val = 0.0;

        for (int i = 0; i < numberOfPoints; i++) {
            val += points[i].first() * Measure.Instance().squaredDistance(points[i].second(), centers[points[i].third()]);
        }
        return val;
    }
}
