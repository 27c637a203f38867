/*
 * Summary of a set of points, kept as point count, coordinate sum and sum of squared norms, plus a
 * reference point and child features forming a tree. Adding a point or merging another feature
 * only adds these statistics, so center and k-means cost come from them without storing the
 * points. BicoWrapper builds its tree from these objects. getCoresets and getCenters flatten a
 * subtree in pre-order, this node first.
 */
package bico;

import java.util.ArrayList;

import org.apache.commons.math3.ml.clustering.Clusterable;

public class CoresetFeature implements Clusterable {
	public boolean isInit;
	public BicoPoint RefPoint;
	public ArrayList<CoresetFeature> children;
	public int size;
	public double eNorm;
	public BicoPoint Sum;
	
	/**
	 * Coresetfeature constructor
	 */
	public CoresetFeature(){
		isInit = false;
		children = new ArrayList<CoresetFeature>();
	}
	public CoresetFeature(BicoPoint p){
		Init(p);
	}
	/**
	 * constructor coresetfeature
	 * @param	cf a coresetfeature 
	 */
	public CoresetFeature(CoresetFeature cf){
		this(cf, false);
	}
	
	/**
	 * constructor coresetfeature
	 * @param	cf a coresetfeature 
	 */
	public CoresetFeature(CoresetFeature cf, boolean copyChildren){
		children = new ArrayList<CoresetFeature>();
		if(copyChildren){
			for(CoresetFeature child_cf : cf.children){
				children.add(new CoresetFeature(child_cf, true));
			}
		}
		this.RefPoint = new BicoPoint(cf.RefPoint);
		this.size = cf.size;
		this.eNorm = cf.eNorm;
		this.Sum = new BicoPoint(cf.Sum);
	}
	
	// allow to clone a coreset feature
	@Override
	public CoresetFeature clone(){
		return this.clone(false);
	}
	
	public CoresetFeature clone(boolean copyChildren){
		return new CoresetFeature(this, copyChildren);
	}
	
	public int countCFs(){
		// Counts this node plus all its descendants.
		int count = 1;
		for(CoresetFeature cf : children){
			count += cf.countCFs();
		}
		return count;
	}
	
	public int countPoints(){
		// Points summarised in the subtree: this node's size plus every descendant's.
		int count = size;
		for(CoresetFeature cf : children){
			count += cf.countPoints();
		}
		return count;
	}
	
	/**
	 * May run only once per object; a second call throws. For p = (3, 4) it gives size 1, Sum (3,
	 * 4) and eNorm 25, with p cloned so later changes to p don't leak in.
	 */
	public void Init(BicoPoint p) throws RuntimeException{
		if(!this.isInit){
			this.isInit = true;
			this.size = 1;
			this.Sum = p.clone();
			this.RefPoint = p.clone();
			this.eNorm = p.sqLength();
			children = new ArrayList<CoresetFeature>();
		}
		else{
			throw new RuntimeException("CoresetFeature not correctly initialised!");
		}
	}

	public void Add(BicoPoint p){
		if(p.Dimensions() == this.RefPoint.Dimensions()){
			this.size++;
			this.Sum.Add(p);
			this.eNorm += p.sqLength();
		}
	}
	
	/**
	 * Only the statistics are added; children of cf stay where they are, so callers move them
	 * separately.
	 */
	public void Add(CoresetFeature cf){
		 if(cf.RefPoint.Dimensions() == this.RefPoint.Dimensions()){
			this.size += cf.size;
			this.Sum.Add(cf.Sum);
			this.eNorm += cf.eNorm;
		}
	}
	
	public void Remove(BicoPoint p){
		if(p.Dimensions() == this.RefPoint.Dimensions()){
			this.size--;
			this.Sum.Del(p);
			this.eNorm -= p.sqLength();
		}
	}
	/**
	 * removes a coresetfeature from this coresetfeaure by the specific properties of the coresetfeatures
	 * @param	cf waste coresetfeature
	 */
	public void Remove(CoresetFeature cf){
		// Subtracts what Add added; the result is meaningful only if cf's statistics were
		// previously added here.
		if(cf.RefPoint.Dimensions() == this.RefPoint.Dimensions()){
			this.size -= cf.size;
			this.Sum.Del(cf.Sum);
			this.eNorm -= cf.eNorm;
		}
	}
	
	public ArrayList<CoresetFeature> getCoresets(){
		ArrayList<CoresetFeature> points = new ArrayList<CoresetFeature>();
		points.add(this);
		for(CoresetFeature cf : children){
			points.addAll(cf.getCoresets());
		}
		return points;
	}
	
	public ArrayList<BicoPoint> getCenters(){
		ArrayList<BicoPoint> points = new ArrayList<BicoPoint>();
		points.add(this.center());
		for(CoresetFeature cf : children){
			points.addAll(cf.getCenters());
		}
		return points;
	}
	
	public void Print(boolean refPoint){
		System.out.println(refPoint ? this.RefPoint.toString() : this.center().toString());
		for(CoresetFeature cf : children){
			cf.Print(refPoint);
		}
	}
	
	/**
	 * Mean of the summarised points; size 0 gives infinite or NaN coordinates.
	 */
	public BicoPoint center(){
		return this.Sum.div(this.size);
	}
	
	/**
	 * Uses the expansion of the sum of squared distances: sum of squared norms - 2 c·Sum + n c·c.
	 * Points (1, 0) and (3, 0) with center (2, 0) give 10 - 16 + 8 = 2, which is 1 + 1.
	 */
	public double kMeansCost(BicoPoint center){
		return eNorm - 2 * Sum.dot(center) + size * center.dot(center);
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof CoresetFeature){
			CoresetFeature cf = (CoresetFeature)o;
			// Children are not compared, and doubles are compared exactly.
			return cf.size == this.size && cf.eNorm == this.eNorm && cf.Sum.equals(this.Sum) && cf.RefPoint.equals(this.RefPoint);
		}
		else{
			return o != null && o.equals(this);
		}
	}
	
	@Override
	public String toString(){
		return this.toString(true);
	}
	
	public String toString(boolean simple){
		// Simple form prints the center's coordinates separated by spaces; the other form prefixes
		// the size, e.g. size 2 with Sum (4, 0) gives "2 2.0 0.0".
		BicoPoint p = this.Sum.div(this.size);
		String ret;
		if(simple){
			ret = p.getEntry(0) + "";
			for(int i = 1; i < p.Dimensions(); i++)
				ret = ret + " " + p.getEntry(i);
		}
		else{
			ret = this.size + " " + p.getEntry(0);
			for(int i = 1; i < p.Dimensions(); i++)
				ret = ret + " " + p.getEntry(i);
		}
		return ret;
	}
	
	@Override
	public double[] getPoint() {
		return this.center().getPoint();
	}
}
