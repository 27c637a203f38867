package measure;

import bico.BicoPoint;
import bico.CoresetFeature;

/**
 * Interface for classes calculating one or more distance measures between
 * two objects.
 */
public interface IMeasure {
	/**
	 * Calculates the distance between two <code>BicoPoint</code>s.
	 */
	double calcDissimilarity(BicoPoint p1, BicoPoint p2);

	/**
	 * Calculates the distance between two <code>CoresetFeature</code>s.
	 */
	double calcDissimilarity(CoresetFeature f1, CoresetFeature f2);

	/**
	 * Distance from a feature to a single point.
	 */
	double calcDissimilarity(CoresetFeature f, BicoPoint p);

	/**
	 * Squared distance between two coordinate arrays.
	 */
	double squaredDistance(Double[] a, Double[] b);
}
