/*
 * Collects points and clusters them in one sequential pass: the first k points each seed a group,
 * and every later point joins the group whose current mean is nearest. Group means are recomputed
 * from all members for every comparison, so the cost of cluster grows with the number of points
 * times k times group size.
 */
package clusterer;

import bico.BicoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import measure.Measure;

public class MacQueen {
    private ArrayList<BicoPoint> points;

    public MacQueen(){
        this.points = new ArrayList<BicoPoint>();
    }

    public void add(BicoPoint point){
        this.points.add(point);
    }

    public ArrayList<BicoPoint> cluster(int k){
        ArrayList<BicoPoint> ret = new ArrayList<BicoPoint>();
        HashMap<Integer, ArrayList<BicoPoint>> centers = new HashMap<Integer, ArrayList<BicoPoint>>();
        for(BicoPoint p : this.points){
            if(centers.size() < k){
                centers.put(centers.size(), new ArrayList<BicoPoint>(Arrays.asList(p)));
            }else{
                Double dist = -1.0;
                int center = -1;
                for(Integer i : centers.keySet()){
                    // The square root does not change which group is nearest. On a tie, the first
                    // key met in the map's iteration order is kept.
                    Double tmp = Math.sqrt(Measure.Instance().calcDissimilarity(p, getCenter(centers.get(i))));
                    if(dist == -1 || tmp < dist){
                        center = i;
                        dist = tmp;
                    }
                }
                centers.get(center).add(p);
            }
        }
        // Returns one mean per group, so fewer than k points yield fewer than k centers, and no
        // points yield an empty list.
        for(Integer i : centers.keySet()){
            ret.add(getCenter(centers.get(i)));
        }
        return ret;
    }

    /**
     * Sums the members, starting from a new BicoPoint built from the first member, and divides by
     * the count. The list must not be empty.
     */
    public BicoPoint getCenter(ArrayList<BicoPoint> pList){
        BicoPoint eSum = null;
        for(BicoPoint p : pList){
            if(eSum == null){
                eSum = new BicoPoint(p);
            }else{
                eSum.Add(p);
            }
        }
        return eSum.div(pList.size());
    }
}
