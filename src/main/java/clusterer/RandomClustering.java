/*
 * Builds the same weighted point triples that BicoKMeansPP uses, but with weight 1.0, coordinates
 * read entry by entry from each BicoPoint, and a center index drawn at random by Random.getInt(0,
 * k).
 */
package clusterer;

import bico.BicoPoint;

import java.util.ArrayList;

import utils.Random;
import utils.Triple;

public class RandomClustering {

    //                   weight,  vec   ,  assignment
    public static Triple<Double, Double[], Integer>[] run(ArrayList<BicoPoint> points, int k){
        Triple<Double, Double[], Integer>[] ret = new Triple[points.size()];
        for(int i = 0; i< points.size(); i++){
            Double[] add =  new Double[points.get(i).getPoint().length];
            for(int j = 0; j < add.length; j++){
                add[j] = points.get(i).getEntry(j);
            }
            ret[i] = new Triple<Double, Double[], Integer>(1.0, add, Random.getInt(0, k));
        }
        return ret;
    }

}
