/*
 * Strategy for finding the nearest child feature at a tree level, with hooks for training on point
 * pairs, building and clearing structure, and collecting features.
 */
package nearest;

import bico.BicoPoint;
import bico.CoresetFeature;

import java.util.ArrayList;

public interface INearest {
    void Init();
    void Clear();
    void Training(BicoPoint f, BicoPoint f2);


    void InitStructure(ArrayList<BicoPoint> pList);
    void Rebuild(CoresetFeature cf);
    void Collect(BicoPoint f, int level);
    void Collect(CoresetFeature cf, int level);
    CoresetFeature getNearest(CoresetFeature cf, BicoPoint f, int level);
    CoresetFeature getNearest(CoresetFeature cf, CoresetFeature child,int level);
}
