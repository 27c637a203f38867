/*
 * Wraps each input point in a triple of an integer starting at -1, a flag starting false and the
 * point, then run walks the triples once in list order. Each unflagged entry is flagged and its
 * eps-neighbourhood is gathered by a linear scan over all entries, so a full run makes a quadratic
 * number of dissimilarity calls. Entries with at least minPts neighbours raise a counter that is
 * local to run.
 */
package clusterer;

import bico.BicoPoint;

import java.util.ArrayList;

import measure.Measure;

import utils.Triple;

public class BicoDBScan {
    private double eps;
    private int minPts;
    private ArrayList<Triple<Integer, Boolean, BicoPoint>> input;

    public BicoDBScan(double eps, int minPts, ArrayList<BicoPoint> input){
        this.eps = eps;
        this.minPts = minPts;
        this.input = new ArrayList<Triple<Integer, Boolean, BicoPoint>>();
        for(BicoPoint p : input){
            this.input.add(new Triple<Integer,Boolean,BicoPoint>(-1,false,p));
        }
    }

    public void run(){
        int c = 0;
        for(Triple<Integer, Boolean, BicoPoint> tr : this.input){
            if(!tr.second()){
                tr.setSecond(true);
                ArrayList<BicoPoint> neighours = getNeighours(tr.third(), eps);
                if(neighours.size() < minPts){
                    // too few neighbours
                }else{
                    c += 1;
                }
            }
        }
    }

    /**
     * The neighbourhood test is strict (< eps) and scans every stored point, so p itself is
     * included when it is stored and its dissimilarity to itself is below eps.
     */
    public ArrayList<BicoPoint> getNeighours(BicoPoint p, double eps){
        //RegionQuery(p,epsilon)
        ArrayList<BicoPoint> ret = new ArrayList<BicoPoint>();
        for(Triple<Integer, Boolean, BicoPoint> tr : this.input){
            if(Measure.Instance().calcDissimilarity(tr.third(), p) < eps){
                ret.add(tr.third());
            }
        }
        return ret;
    }

}
