/*
 * Computes squared Euclidean distance between points, between coreset features, and between raw
 * arrays. The commons-math DistanceMeasure entry point uses the same sum, so both interfaces give
 * equal results for equal coordinates.
 */
package measure;

import bico.BicoPoint;
import bico.CoresetFeature;

import org.apache.commons.math3.ml.distance.DistanceMeasure;

/**
 * Calculates the squared distance between two points. This is not a
 * distance measure in the classical sense, because it does not satisfy
 * the triangle inequality.
 */
public class DissimilarityMeasure implements IMeasure, DistanceMeasure {

	@Override
	public double calcDissimilarity(CoresetFeature f1, CoresetFeature f2) {
		// Features are compared only through their reference points, and other feature data is
		// ignored.
		return calcDissimilarity(f1.RefPoint, f2.RefPoint);
	}

	@Override
	public double calcDissimilarity(CoresetFeature f, BicoPoint p) {
		return calcDissimilarity(f.RefPoint, p);
	}

	@Override
	public double calcDissimilarity(BicoPoint p1, BicoPoint p2) throws RuntimeException {
		// Points of different dimension are rejected with a RuntimeException instead of being
		// compared on their shared coordinates.
		if (p1.Dimensions() != p2.Dimensions()) {
			throw new RuntimeException("Point dimensions doesn't match!");
		}
		// The root is never taken, so (1,2) and (4,6) give 9+16=25, not 5.
		double tmp = 0;
		for (int i = 0; i < p1.Dimensions(); i++) {
			double d = p1.getEntry(i) - p2.getEntry(i);
			tmp += d * d;
		}
		return tmp;
	}

	@Override
	public double squaredDistance(Double[] a, Double[] b) {
		// Arrays are wrapped as points so they pass the same dimension check and sum.
		return calcDissimilarity(new BicoPoint(a), new BicoPoint(b));
	}

	@Override
	public double compute(double[] a, double[] b) {
		if (a.length != b.length) {
			throw new RuntimeException("Point dimensions doesn't match!");
		}

		double tmp = 0;
		for (int i = 0; i < a.length; i++) {
			double d = a[i] - b[i];
			tmp += d * d;
		}
		return tmp;
	}
}
