/*
 * Thin wrapper that builds a Commons Math DBSCANClusterer from eps and minPts, optionally with a
 * distance measure, and returns the clusters it finds in a list of BicoPoint.
 */
package clusterer;

import bico.BicoPoint;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.ml.clustering.Cluster;
import org.apache.commons.math3.ml.clustering.DBSCANClusterer;
import org.apache.commons.math3.ml.distance.DistanceMeasure;

public class DBScan {
    private DBSCANClusterer dbscan;

    public DBScan(double eps, int minPts){
        dbscan = new DBSCANClusterer(eps, minPts);
    }

    public DBScan(double eps, int minPts, DistanceMeasure measure){
        dbscan = new DBSCANClusterer(eps, minPts, measure);
    }

    public List<Cluster<BicoPoint>> getCluster(ArrayList<BicoPoint> list){
        return dbscan.cluster(list);
    }

}
