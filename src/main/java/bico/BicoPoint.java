/*
 * Dense numeric vector used both as a data point and as the running sum inside coreset features;
 * it implements commons-math Clusterable so clusterers can read its coordinates. Add and Del
 * change the vector in place, while div and clone return new points. A dimension mismatch makes
 * Add and Del do nothing, but makes dot throw.
 */
package bico;

import org.apache.commons.math3.ml.clustering.Clusterable;

public class BicoPoint implements Clusterable{
	private int dimensions;
	private double[] point;
	
	
	public int Dimensions(){
		return this.dimensions;
	}
	
	public double getEntry(int a){
		return point[a];
	}
	
	@Override
	public double[] getPoint(){
		return this.point;
	}
	
	/**
	 * The given array is kept, not copied, so later in-place Add or Del also changes the caller's
	 * array.
	 */
	public BicoPoint(double... p_points){
		this.dimensions = p_points.length;
		this.point = p_points;
	}
	
	public BicoPoint(Double[] p_points){
		this.dimensions = p_points.length;
		this.point = new double[this.dimensions];
		for(int i = 0; i < this.dimensions; i++)
			this.point[i] = p_points[i];
	}
	
	public BicoPoint(BicoPoint p){
		this.dimensions = p.dimensions;
		this.point = new double[this.dimensions];
		for(int i = 0; i < this.dimensions; i++)
			this.point[i] = p.getPoint()[i];
	}
	
	/**
	 * Each coordinate is divided, e.g. (2, 4).div(2) gives (1, 2); dividing by zero yields
	 * infinite or NaN coordinates under double arithmetic.
	 */
	public BicoPoint div(double num){
		double[] values = new double[this.dimensions];
		for(int i = 0; i < dimensions; i++){
			values[i] = this.point[i] / num;
		}
		return new BicoPoint(values);
	}
	public double length(){
		return Math.sqrt(sqLength());
	}
	
	/**
	 * Sum of squared coordinates, e.g. (3, 4) gives 25 and length gives 5.
	 */
	public double sqLength(){
		double ret = 0;
		for(int i = 0; i < this.dimensions; i++)
			ret = ret + this.point[i] * this.point[i];
		return ret;
	}
	
	public void Add(BicoPoint p_point){
		if(p_point.Dimensions() == this.dimensions){
			for(int i = 0; i < this.dimensions; i++){
				this.point[i] = this.point[i] + p_point.getEntry(i);
			}
		}
	}
	
	public void Del(BicoPoint p_point){
		if (p_point.Dimensions() == this.dimensions){
			for(int i = 0; i < this.dimensions; i++){
				this.point[i] = this.point[i] - p_point.getEntry(i);
			}
		}
	}
	
	/**
	 * Only the array's length is compared with this point's dimensions.
	 */
	public void Add(int p_dimensions, double... p_point){
		if(p_point.length == this.dimensions){
			for(int i = 0; i < this.dimensions; i++){
				this.point[i] = this.point[i] + p_point[i];
			}
		}
	}

	public double dot(BicoPoint that) {
        if (this.dimensions != that.dimensions) throw new RuntimeException("Dimensions don't agree");
        double sum = 0.0;
        for (int i = 0; i < this.dimensions; i++)
            sum = sum + this.point[i] * that.getPoint()[i];
        return sum;
    }
	
	@Override
	public String toString(){
		 // Reads the first coordinate unconditionally, so a zero-dimensional point throws
		 // ArrayIndexOutOfBoundsException.
		 String ret = this.point[0] + "";
		 for(int i = 1; i < this.dimensions; i++)
			 ret = ret + " " + this.point[i];
		 return ret;
	}
	
	@Override
	public boolean equals(Object o){
		// Coordinates are compared with exact double equality, so NaN never matches and -0.0
		// matches 0.0. A non-BicoPoint argument decides equality through its own equals.
		if(o instanceof BicoPoint){
			BicoPoint p = (BicoPoint)o;
			if(p.dimensions != this.dimensions)
				return false;
			for(int i = 0; i < p.dimensions; i++)
				if(p.getEntry(i) != this.getEntry(i))
					return false;
			return true;
		}
		else{
			return o != null && o.equals(this);
		}
	}
	
	@Override
	public BicoPoint clone(){
		double[] l_points = new double[this.point.length];
		for(int i = 0; i < point.length; i++)
			l_points[i] = point[i];
		return new BicoPoint(l_points);
	}
}
