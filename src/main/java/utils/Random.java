package utils;

public class Random {
				
	/**
	 * One generator is shared by every caller, while rand draws from Math.random instead.
	 */
	private static java.util.Random fRandom = new java.util.Random();
	
	public static double rand( double high, double low ){
		// The result falls in [low, high), with high given first.
		return ( Math.random() * (high-low) ) + low;
	}
	
	 /**
    * Obtain a random integer from <code>start</code> (inclusive) to <code>end</code> (exclusive).
    */
   public static int getInt(int start, int end) {
     if (start > end) {
       throw new IllegalArgumentException("Start cannot exceed End.");
     }
     // getInt(2, 5) returns 2 to 4, and nextInt fails unless end exceeds start.
     return fRandom.nextInt(end - start) + start;
   } 
   
   /**
     * Returns a random double from start (inclusive) to end (exclusive).
     */
   public static double getDouble(double start, double end) {
       if (start > end) {
           throw new IllegalArgumentException("Start cannot exceed End.");
       }
       return start + (end - start) * fRandom.nextDouble();
   }
   
   /**
    * Convenience method to return a Gaussian with the given mean, scaled by <code>aVariance</code>.
    */
   public static double getGaussian(double aMean, double aVariance){
     // A standard normal sample is scaled by aVariance, so aVariance 2 gives a spread of 2.
     return aMean + fRandom.nextGaussian() * aVariance;
   }
}
