/*
 * Runs weighted k-means for KMeansMaster on triples of (weight, coordinates, assigned center
 * index). initialCenters seeds the k centers by weighted k-means++ sampling, then reGroupPoints is
 * called repeatedly; each pass reassigns points and moves the centers in place to weighted means.
 * Every method relies on the k, dimension and point count fixed at construction, so the caller's
 * arrays must hold at least numberOfPoints points and k centers of that dimension.
 */
package clusterer;

import measure.Measure;

import utils.Random;
import utils.Triple;

public class BicoKMeansPP {
    private KMeansMaster master;
    private int k;
    private int dimension;
    private int numberOfPoints;

    public BicoKMeansPP(KMeansMaster master, int k, int dimension, int numberOfPoints) {
        this.master = master;
        this.k = k;
        this.dimension = dimension;
        this.numberOfPoints = numberOfPoints;
    }

    /* regroup points to centers */
    public boolean reGroupPoints(Triple<Double, Double[], Integer>[] points, Double[][] centers) {
        // Returns true only when no point changes center. Points read fresh by KMeansMaster carry
        // index -1, so the first pass always returns false and forces a second pass.
        boolean result = true;
        Double[] weight = new Double[k];
        Double[][] newCenter = new Double[k][dimension];

        for (int i = 0; i < k; i++) {
            weight[i] = 0.0;
            for (int j = 0; j < dimension; j++)
                newCenter[i][j] = 0.0;
        }

        int temp;
        for (int i = 0; i < numberOfPoints; i++) {
            // get index of nearest
            temp = findNearest(points[i].second(), centers);

            // get reassigned point
            if(temp != points[i].third()) {
                result = false;
                points[i].setThird(temp);
            }

            // Sums are taken under the new assignment, so each center becomes the weight-averaged
            // position of the points now nearest to it; for example, weights 1 and 3 at x=0 and
            // x=4 give x=3.
            weight[points[i].third()] += points[i].first();
            for(int j = 0 ; j < dimension ; j++) {
                newCenter[points[i].third()][j] += points[i].second()[j] * points[i].first();
            }
        }

        // calculate new Average
        for (int i = 0; i < k; i++) {
            for (int j = 0; j < dimension; j++) {
                // A center that receives no points has weight 0, so its coordinates become
                // 0.0/0.0.
                centers[i][j] = newCenter[i][j] / weight[i];
            }
        }
        return result;
    }

    /**
     * Starts from the point's current center, so third() must already be a valid index, and moves
     * only to a strictly closer center. The projection values act as a filter: a center whose
     * projected value differs from projectVal by at least the best distance so far is skipped
     * without being measured.
     */
    public int findNearest(Triple<Double, Double[], Integer> point, Double[][] centers, Double[] projection, double projectVal) {
        int nearest = point.third();
        // distance to sample's center
        double minDistance = Math.sqrt(Measure.Instance().squaredDistance(point.second(), centers[point.third()]));
        for (int i = 0; i < point.third(); i++) {
            // optimization
            if (minDistance > Math.abs(projection[i] - projectVal)) {
                double distance = Math.sqrt(Measure.Instance().squaredDistance(point.second(), centers[i]));
                if (distance < minDistance) {
                    minDistance = distance;
                    nearest = i;
                }
            }
        }
        for (int i = point.third() + 1; i < k; i++) {
            // optimization
            if (minDistance > Math.abs(projection[i] - projectVal)) {
                double distance = Math.sqrt(Measure.Instance().squaredDistance(point.second(), centers[i]));
                if (distance < minDistance) {
                    minDistance = distance;
                    nearest = i;
                }
            }
        }
        return nearest;
    }

    /**
     * Compares squared distances, which rank centers the same way as plain distances. On a tie the
     * lower index wins, because only a strictly smaller value replaces the best.
     */
    public int findNearest(Double[] point, Double[][] centers) {
        int nearest = 0;
        double minDistance = Double.MAX_VALUE;
        double distance = 0.0;
        for (int i = 0; i < k; i++) {
            distance = Measure.Instance().squaredDistance(point, centers[i]);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * The first center is a copy of a uniformly drawn point. Each later center is drawn with
     * probability proportional to weight times squared distance to the nearest chosen center. With
     * k of 1 the loop does not run.
     */
    public void initialCenters(Triple<Double, Double[], Integer>[] points, Double[][] centers) {
        double[] distance = new double[numberOfPoints];
        int randomI = Random.getInt(0, numberOfPoints - 1);
        double randomR = Random.getGaussian(0.0, 1.0);

        // Set first center
        for (int i = 0; i < dimension; i++)
            centers[0][i] = points[randomI].second()[i];

        int candidate = 0;
        for (int i = 0; i < k - 1; i++) {
            Double sum = 0.0;
            for (int j = 0; j < numberOfPoints; j++) {
                // distance[j] holds the weighted squared distance to the nearest center so far.
                // The first round fills it from center 0, and later rounds only lower it using the
                // center added last.
                if (i == 0)
                    distance[j] = points[j].first() * Measure.Instance().squaredDistance(points[j].second(), centers[i]);
                else
                    distance[j] = Math.min(distance[j], points[j].first() * Measure.Instance().squaredDistance(points[j].second(), centers[i]));
                sum += distance[j];
            }

            // Example: distances 0, 4, 1 give a sum of 5. A randomR of 4.5 passes running sums 0
            // and 4 and stops at 5, choosing point 2.
            randomR = Random.getDouble(0.0, sum);
            double temp = distance[0];
            candidate = 0;
            // Walks the running sum until it passes randomR, so point j is chosen with probability
            // distance[j]/sum. A point on a chosen center has 0 and, with the strict test, is
            // never picked, unless every distance is 0: then the walk stops at the last point.
            while (!(randomR < temp) && candidate < numberOfPoints - 1) {
                candidate++;
                temp += distance[candidate];
            }

            // Set new center
            for (int l = 0; l < dimension; l++) {
                centers[i + 1][l] = points[candidate].second()[l];
            }
        }
    }
}
