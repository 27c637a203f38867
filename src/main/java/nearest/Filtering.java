/*
 * Picks the nearest child of a feature by comparing a single coordinate. That coordinate is chosen
 * once, on the first Collect call, and reused for every later lookup. The remaining hooks do
 * nothing.
 */
package nearest;

import bico.BicoPoint;
import bico.CoresetFeature;

import java.util.ArrayList;

import utils.Random;

public class Filtering implements INearest {

    private int dimension = -1;
    @Override
    public void Init() {

    }

    @Override
    public void InitStructure(ArrayList<BicoPoint> pList) {

    }

    @Override
    public void Rebuild(CoresetFeature cf) {

    }

    @Override
    public void Collect(BicoPoint f, int level) {
        // The -1 sentinel makes the choice happen once, and the index then stays fixed for this
        // instance.
        if(dimension == -1)
        {
            dimension = (int)Random.rand(f.Dimensions()-1,0.0);
            System.out.println(dimension);
        }
    }

    @Override
    public void Clear() {

    }

    @Override
    public void Training(BicoPoint f, BicoPoint f2) {

    }

    @Override
    public void Collect(CoresetFeature cf, int level) {
        Collect(cf.RefPoint,level);
    }

    @Override
    public CoresetFeature getNearest(CoresetFeature cf, BicoPoint f, int level) {
        return getNearest(cf,new CoresetFeature(f),level);
    }

    @Override
    public CoresetFeature getNearest(CoresetFeature p_cf, CoresetFeature child, int level) {
        CoresetFeature nearest = null;
        double minDist = -1;
        for (int i = 0; i < p_cf.children.size(); i++) {
            // The root of a square is the absolute difference on the chosen coordinate, so 3.5 and
            // 1.0 give 2.5.
            double tmpDist =Math.sqrt(Math.pow(p_cf.children.get(i).RefPoint.getEntry(dimension) -
                    child.RefPoint.getEntry(dimension),2));
            // The -1 sentinel makes the first child the starting candidate, and ties keep the
            // earlier child. A feature with no children yields null.
            if (tmpDist < minDist || minDist == -1) {
                nearest = p_cf.children.get(i);
                minDist = tmpDist;
            }
        }
        return nearest;
    }
}
