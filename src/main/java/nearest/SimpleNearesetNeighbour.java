/*
 * Finds the nearest child by a linear scan of all children of the given feature, using the active
 * Measure. Every other hook is a no-op, so the class needs no setup beyond Measure.Init.
 */
package nearest;

import bico.BicoPoint;
import bico.CoresetFeature;

import java.util.ArrayList;

import measure.Measure;

public class SimpleNearesetNeighbour implements INearest {

    @Override
    public void Init() {

    }

    @Override
    public void InitStructure(ArrayList<BicoPoint> pList) {

    }

    @Override
    public void Collect(BicoPoint f, int level) {

    }

    @Override
    public void Collect(CoresetFeature cf, int level) {

    }

    @Override
    public void Rebuild(CoresetFeature cf) {

    }

    @Override
    public void Training(BicoPoint f, BicoPoint f2) {

    }

    @Override
    public void Clear() {

    }

    @Override
    public CoresetFeature getNearest(CoresetFeature cf, BicoPoint f, int level) {
        // The point is wrapped as a feature so both lookups share the same scan.
        return getNearest(cf, new CoresetFeature(f),level);
    }

    @Override
    public CoresetFeature getNearest(CoresetFeature p_cf, CoresetFeature child, int level) {
        CoresetFeature nearest = null;
        double minDist = -1;
        for (int i = 0; i < p_cf.children.size(); i++) {
            // Measure.Instance throws if no measure has been set.
            double tmpDist = Measure.Instance().calcDissimilarity(p_cf.children.get(i), child);
            // The first child is taken through the -1 sentinel, and ties keep the earliest child.
            // No children gives null.
            if (tmpDist < minDist || minDist == -1) {
                nearest = p_cf.children.get(i);
                minDist = tmpDist;
            }
        }
        return nearest;
    }
}
