/*
 * Generic over any Clusterable type, so points need only expose their coordinates. cluster passes
 * the list straight to the wrapped clusterer and returns its centroid clusters.
 */
package clusterer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.ml.clustering.CentroidCluster;
import org.apache.commons.math3.ml.clustering.Clusterable;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;
import org.apache.commons.math3.ml.distance.DistanceMeasure;
import org.apache.commons.math3.random.RandomGenerator;

/**
 * Wrapper around Apache Commons Math KMeansPlusPlusClusterer, built from k, maxIt and, where given,
 * the measure and the random generator.
 */
public class KMeansPP<T extends Clusterable> {
    private KMeansPlusPlusClusterer<T> kmeans;
    private int k;
    private int maxIt;
    private DistanceMeasure measure;
    private RandomGenerator rnd;

    public KMeansPP(int k, int maxIt){
        this.k = k;
        this.maxIt = maxIt;
        this.kmeans = new KMeansPlusPlusClusterer<T>(k, maxIt);
    }

    /**
     * Each longer constructor first runs the shorter one and then replaces kmeans, so the
     * clusterer in use is always the one built with every argument given.
     */
    public KMeansPP(int k, int maxIt, DistanceMeasure measure){
        this(k,maxIt);
        this.measure = measure;
        this.kmeans = new KMeansPlusPlusClusterer<T>(k, maxIt, measure);
    }

    public KMeansPP(int k, int maxIt, DistanceMeasure measure, RandomGenerator rnd){
        this(k,maxIt, measure);
        this.rnd = rnd;
        this.kmeans = new KMeansPlusPlusClusterer<T>(k, maxIt, measure, rnd);
    }

    public List<CentroidCluster<T>> cluster(ArrayList<T> points){
        return kmeans.cluster(points);
    }
}
