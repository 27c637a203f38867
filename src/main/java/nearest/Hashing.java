/*
 * Bucketing of level-1 features for nearest lookups. Training records, per coordinate, the largest
 * spread seen between point pairs. InitStructure turns those widths into divisors, Collect files
 * level-1 features under a bucket id built from them, and getNearest at level 1 scans only the
 * query's bucket. Init must run before Training and InitStructure, because it allocates the arrays
 * they fill. Other levels use a full scan of the parent's children.
 */
package nearest;

import bico.BicoPoint;
import bico.CoresetFeature;

import java.util.ArrayList;
import java.util.HashMap;

import measure.Measure;

import utils.BicoUtils;

public class Hashing implements INearest {

    private HashMap<Integer, ArrayList<CoresetFeature>> Buckets;

    private double[] widths;

    private int[] counts;




    private int Cellsize;


    private SimpleNearesetNeighbour simple;

    private boolean isInit = false;
    @Override
    public void Init() {
        // Later Init calls keep the widths and counts gathered so far.
        if(!isInit) {
            widths = new double[BicoUtils.dimensions];
            counts = new int[BicoUtils.dimensions];
            simple = new SimpleNearesetNeighbour();
            isInit = true;
        }
    }

    @Override
    public void InitStructure(ArrayList<BicoPoint> pList) {
        // An empty list builds nothing and leaves any earlier buckets and counts in place.
        if(pList.size() > 0) {
            Cellsize = (int)Math.ceil(pList.size()*0.20);
            Buckets = new HashMap<>();
            for(int i = 0; i < counts.length; i++)
            {
                // The width cancels out, so any positive width gives a count near 500. A zero
                // width gives 0/0, which is NaN, and the int cast turns that into 0.
                counts[i] = (int)Math.ceil((widths[i] * 100) / (widths[i] * 0.2));
            }

        }
    }

    private int getBucketId(BicoPoint f)
    {
        int hashID = 0;
        for(int i = 0; i < f.Dimensions();i++)
        {
            // A zero count is treated as 1. With counts of 500, the point (1200, 300) gives 2+0=2.
            // Ids are sums, so different cells can share a bucket.
            hashID += (int)Math.floor(f.getEntry(i) / (counts[i] == 0 ? 1 : counts[i]));

        }
        return hashID;
    }
    @Override
    public void Rebuild(CoresetFeature cf) {

    }

    @Override
    public void Collect(BicoPoint cf, int level) {

    }

    @Override
    public void Clear() {
        Buckets.clear();
    }

    @Override
    public void Training(BicoPoint f, BicoPoint f2) {
        if(f2.equals(f))
            return;
        for(int i = 0; i < f2.Dimensions();i++) {
            // Each width is the largest absolute per-coordinate difference over all training
            // pairs.
            if (Math.abs(f2.getEntry(i) - f.getEntry(i)) > widths[i]) {
                widths[i] = Math.abs(f2.getEntry(i) - f.getEntry(i));
            }
        }
    }

    @Override
    public void Collect(CoresetFeature cf, int level) {
        // Features at any other level are not bucketed.
        if(level == 1)
        {
            int id = getBucketId(cf.RefPoint);
            if(!Buckets.containsKey(id))
            {
                Buckets.put(id,new ArrayList<>());
            }
            Buckets.get(id).add(cf);
        }
    }

    @Override
    public CoresetFeature getNearest(CoresetFeature p, BicoPoint f, int level) {
        if(level == 1)
        {
            int id = getBucketId(f);
            CoresetFeature retCf = null;
            // When the query's bucket is missing, the result is null, even if features sit under
            // other ids.
            if(Buckets.containsKey(id))
            {
                double minDist = -1;
                for(CoresetFeature cf: Buckets.get(id))
                {
                    double tmpDist = Measure.Instance().calcDissimilarity(cf, f);
                    if (minDist == -1 || tmpDist < minDist) {
                        minDist = tmpDist;
                        retCf = cf;
                    }
                }
            }
            return retCf;
        }
        else
        {
            // Other levels fall back to an exhaustive scan over the parent's children.
            return simple.getNearest(p, f, level);
        }
    }

    @Override
    public CoresetFeature getNearest(CoresetFeature cf, CoresetFeature child, int level) {
        return getNearest(cf,child.RefPoint,level);
    }
}
