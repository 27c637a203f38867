package utils;

import bico.BicoPoint;
import bico.CoresetFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import measure.Measure;

import org.apache.commons.math3.ml.clustering.CentroidCluster;

public class BicoUtils {
	
	public static double Threshold;  // lambda
	private static double Threshold_old;
	
	public static HashMap<Integer, Double> radii; // r^k for each level k
	
	public static Double epsilon = null;

	/**
	 * Must run before Reset or GetRadius, because radii stays null until this creates it.
	 */
	public static void Init() {
		radii = new HashMap<Integer,Double>();
	}
	
	public static void Reset() {
		radii.clear();
		Threshold = 0;
		// Setting the old value to -1 makes it differ from the zeroed Threshold, so the next
		// GetRadius starts with a fresh cache.
		Threshold_old = -1;
	}

	public static int dimensions = -1;


	// Returns r^k = Threshold / 2^(3 + level), cached per level; the cache is cleared whenever Threshold changes
	public static double GetRadius(int level) {
		// Radii depend only on Threshold, so any change to Threshold makes every cached level
		// stale.
		if (Threshold_old != Threshold) {
			Threshold_old = Threshold;
			radii.clear();
		}
		if (!radii.containsKey(level)) {
			// With Threshold 64 and level 1 the radius is 64 / 2^4 = 4, and each deeper level
			// halves it.
			radii.put(level, Threshold / (1 << (3 + level)));
		}
		
		return radii.get(level);
	}
	
	// In each cluster: Sum of squared Distances of each point to its cluster center
	public static double varianz(List<CentroidCluster<BicoPoint>> centers){
		double ret = 0.0;
		for( int i=0; i<centers.size(); i++ ){
			for( int j=0; j<centers.get(i).getPoints().size(); j++ ){
				ret += Measure.Instance().calcDissimilarity( centers.get(i).getPoints().get(j),
				new BicoPoint( centers.get(i).getCenter().getPoint() ) );
			}
		}
		return ret;
	}
	
	
	// In each cluster: Sum of squared Distances of each point to its cluster center
	public static double varianzCf(List<CentroidCluster<CoresetFeature>> centers){
		double ret = 0.0;
		for( int i=0; i<centers.size(); i++ ){
			for( int j=0; j<centers.get(i).getPoints().size(); j++ ){
				ret += centers.get(i).getPoints().get(j).kMeansCost( new BicoPoint( centers.get(i).getCenter().getPoint() ) );
			}
		}
		return ret;
	}
	
	// In each cluster: Sum of squared Distances of each point to its cluster center
	public static double varianz(Pair<Double[][], Triple<Double, Double[], Integer>[]> points){
		double ret = 0.0;
		// assign each point to the cluster it belongs to
		HashMap<Integer, ArrayList<Pair<Double[],Double>>> centers = new HashMap<Integer, ArrayList<Pair<Double[],Double>>>();
		// Points are grouped by the cluster index in third(), keeping coordinates from second()
		// and weight from first().
		for( Triple<Double, Double[], Integer> triple : points.second() ){
			if( !centers.containsKey( triple.third() ) ){
				centers.put( triple.third(), new ArrayList<Pair<Double[], Double>>() );
			}
			centers.get(triple.third()).add( new Pair<Double[],Double>( triple.second(), triple.first() ) );
		}
		// calculate centers
		for( int k : centers.keySet() ){
			Double[] center = getCenter( centers.get(k) );
			// weighted squared distance of each point to its cluster center
			for( int i=0; i<centers.get(k).size(); i++ ){
				// Each squared distance is scaled by that point's weight.
				ret += centers.get(k).get(i).second() * Measure.Instance().squaredDistance(center, centers.get(k).get(i).first());
			}
		}
		return ret;
	}
	
	// caluclate the center within an ArrayList of Points: Average of each point coordinate
	public static Double[] getCenter( ArrayList<Pair<Double[],Double>> points ){
		// The list must be non-empty, and the first point fixes the dimension.
		Double[] ret = new Double[points.get(0).first().length];
		for( int i=0; i<ret.length; i++ ){
			ret[i] = 0.0;
		}
		for( Pair<Double[], Double> point : points ){
			for( int i=0; i<ret.length; i++ ){
				ret[i] += point.first()[i];
			}
		}
		for( int i=0; i<ret.length; i++ ){
			// Averaging (1,2) and (3,6) gives the center (2,4).
			ret[i] = ret[i] / points.size();
		}
		return ret;
	}
	
	public static double varCfWithOri( List<CentroidCluster<BicoPoint>> centers,
										List<CentroidCluster<CoresetFeature>> centersCf  ){
		double ret = 0.0;
		// each original point counts with its distance to the nearest center found on the coreset
		for( CentroidCluster<BicoPoint> c : centers ){
			for( BicoPoint point : c.getPoints() ){
				double min = Double.MAX_VALUE;
				for( CentroidCluster<CoresetFeature> p : centersCf ){
					min = Math.min( min, Measure.Instance().calcDissimilarity( point, new BicoPoint( p.getCenter().getPoint() ) ) );
				}
				ret += min;
			}
		}
		return ret;
	}

	// distance of points within single Cluster
	public static double InterCluster( BicoPoint center, List<BicoPoint> points ){
		double ret = 0.0;
		for( BicoPoint p : points ){
			ret += Measure.Instance().calcDissimilarity(p, center);
		}
		return ret;	
	}
	
	// distance of all points (union of centers)
	public static double IntraCluster( List<BicoPoint> centers ){
		double ret = 0.0;
		for( BicoPoint p : centers ){
			for( BicoPoint p2 : centers ){
				// Every point equal to p is skipped, not only p itself, and each remaining pair is
				// counted in both orders.
				if( p.equals(p2) ){
					continue;
				}
				ret += Measure.Instance().calcDissimilarity(p, p2);
			}
		}
		return ret;	
	}
}
