package bico;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import measure.DissimilarityMeasure;
import measure.Measure;

import nearest.Filtering;
import nearest.Hashing;
import nearest.INearest;
import nearest.SimpleNearesetNeighbour;

import utils.BicoUtils;

/**
 * 
 * Maintains the coreset tree and inserts incoming points, optionally on a timer thread.
 *
 */
public class BicoWrapper extends TimerTask{
	public static final boolean DEBUG = false;
    /**
     * Timer driving the queue processing and threaded setting
     */
	public Timer queueTimer;
	public boolean Threaded;
    /**
     * Collection of points that are scheduled to be inserted into the core sets
     */
	private ArrayList<BicoPoint> Queue;
	private ArrayList<BicoPoint> FirstQueue = null;
	private ArrayList<BicoPoint> SecondQueue = null;
    /**
     * root core set feature; entry point of the coreset tree
     */
	private CoresetFeature rootCF;
	/**
	 * collection of start points = Training
	 */
	private ArrayList<BicoPoint> Training;
	/**
	 * true while start points are being collected
	 */
	private boolean isTraining = true;
	/**
	 * counter of pairs of start points with a positive distance
	 */
	private int pairwise_different = 0;
	/**
	 * best guess for the minimum distance b/w any two points
	 */
	private double minDist = -1;
	/**
	 * maximum number of leaves the coreset tree is allowed to have
	 */
	public int maxCFSize;
	public double maxRadius;
	/**
	 * number of lead nodes/coreset feature in the coreset tree
	 */
	public int curNoOfCf = 0;
	/**
	 * Instance of nearest neighbor search algorithm
	 */
	public INearest Nearest;
	/**
	 * true if new points go into the first queue
	 */
	boolean firstQueue = true;
	
	public BicoWrapper(){
		this(true);
	}
    /**
     * constructor of the BicoWrapper box
     * 
     * @param	p_Threaded
     */
	public BicoWrapper(boolean p_Threaded){
		this.Threaded = p_Threaded;
		this.FirstQueue = new ArrayList<BicoPoint>();
		if(this.Threaded)
			this.SecondQueue = new ArrayList<BicoPoint>();
		this.Training = new ArrayList<BicoPoint>();
		this.rootCF = new CoresetFeature();
		if(this.Threaded){
			this.queueTimer = new Timer();
			// Runs this task on the timer thread, first after 1000 ms, then every 100 ms.
			this.queueTimer.scheduleAtFixedRate(this, 1000, 100);
		}
		// BicoUtils and Measure hold static state shared by every wrapper.
		BicoUtils.Init();
		BicoUtils.Threshold = 100;
		Measure.Init(new DissimilarityMeasure());
	}
	
	public void setNearest(String method){
		// Matching ignores case; any other name, including an empty one, selects
		// SimpleNearesetNeighbour.
		if(method.toLowerCase().equals("filtering"))
			this.Nearest = new Filtering();
		else if(method.toLowerCase().equals("hashing"))
			this.Nearest = new Hashing();
		else
			this.Nearest = new SimpleNearesetNeighbour();
	}
	
	/**
	 * 
	 * @param	point
	 */
	private void Add(double... point){
		Add(new BicoPoint(point));
	}
	
	private boolean dontClear = false;
	
	private Object lock = new Object();
	
	private int sizeCounter = 0;
	/**
	 * 
	 * @param	p
	 */
	public void Add(BicoPoint p){ 
		this.sizeCounter++;
		// In threaded mode points are only queued, into whichever queue is active; otherwise they
		// are inserted at once.
		if(Threaded){
			if(firstQueue)  
     			synchronized(this.FirstQueue){
     				this.FirstQueue.add(p); 
     			}
			else 
     			synchronized(this.SecondQueue){this.SecondQueue.add(p);}
		}
		else{
			this.FirstQueue.add(p);
			run();
		}
	}
	private int i = 0;
	/**
	 * Inserts the queued points into the coreset tree
	 */
	@Override
	public void run(){
		// Double buffering: take a snapshot of the active queue and flip the flag, so new points
		// go to the other queue while this batch is inserted.
		synchronized(this.lock){ 	
			BicoPoint[] points;
			if(Threaded){
				if(firstQueue){
					synchronized(this.FirstQueue){
						points = new BicoPoint[this.FirstQueue.size()];
						this.FirstQueue.toArray(points);
						this.FirstQueue.clear();
						this.firstQueue = !this.firstQueue;
					} 
				}
				else{
					synchronized(this.SecondQueue){
						points = new BicoPoint[this.SecondQueue.size()];
						this.SecondQueue.toArray(points);
						this.SecondQueue.clear();
						this.firstQueue = !this.firstQueue;
					}
				} 
			}
			else{
				synchronized(this.FirstQueue){
					points = new BicoPoint[this.FirstQueue.size()];
					this.FirstQueue.toArray(points);
					// A new list replaces the drained one.
					this.FirstQueue = new ArrayList<BicoPoint>();
				}
			}
			for(BicoPoint p : points){
				if(isTraining){
					// The first point fixes the dimensionality for all later points.
					if(BicoUtils.dimensions == -1){
						BicoUtils.dimensions = p.Dimensions();
						this.Nearest.Init();
					}
					// Each new training point is compared with every earlier one: pairs at
					// positive distance are counted, and minDist keeps the smallest such distance.
					for(BicoPoint pT : this.Training){
						double tmpDist = Measure.Instance().calcDissimilarity(pT, p);
						this.Nearest.Training(p, pT);
						if(tmpDist > 0){
							pairwise_different++;
							if(minDist == -1 || tmpDist < minDist)
								minDist = tmpDist;
						}
					}
					this.Training.add(p);
					// stop training, start clustering
					if(pairwise_different >= maxCFSize +1){ 
						
						// Example: minDist 0.5 gives a Threshold of 8.
						BicoUtils.Threshold = 16 * minDist;
						this.Nearest.InitStructure(this.Training);
						
						// The collected points are then inserted in arrival order.
						for(BicoPoint pT : this.Training)
							insert(rootCF, pT, 1);
						
						isTraining = false;
						this.Training.clear();
					}
				}
				else{
					// clustering the point
					insert(rootCF, p, 1);
				}
			}}}
    /**
     * implementation of the tree insertion
     * 
     * @param p_cf
     * @param p
     * @param level
     */
	public void insert(CoresetFeature p_cf, BicoPoint p, int level){
		Nearest.Collect(p, level);
		// compute the coresetfeature, that p is supposed to be inserted in
		CoresetFeature nearest1 = nearest(p_cf, p, level);
		// create a matching coresetfeature, if necessary
		if(nearest1 == null || Measure.Instance().calcDissimilarity(nearest1, p) > BicoUtils.GetRadius(level)){
			CoresetFeature addCf = new CoresetFeature(p);
			p_cf.children.add(addCf);
			Nearest.Collect(addCf, level);
			this.curNoOfCf++;
		}
		else{
			// A copy without children tests the cost of absorbing p around nearest1's current
			// center; only below Threshold is nearest1 itself changed, otherwise the search goes
			// one level deeper.
			CoresetFeature tmpCF = new CoresetFeature(nearest1);
			tmpCF.Add(p);
			// try to insert point in matching coresetfeature
			if(tmpCF.kMeansCost(nearest1.center()) < BicoUtils.Threshold){
				nearest1.Add(p);
			}
			else{ // otherwise, repeat recursively with children of matching coresetfeature
				insert(nearest1, p, level+1);
			}
		}
		// Rebuilds repeat until the count fits; each one doubles Threshold.
		while(this.curNoOfCf > this.maxCFSize){
			rebuild();
			Nearest.Rebuild(this.rootCF);
		}
	}
	
	/**
	 * Re-sorts the first level under a new root, merges deeper levels, then swaps the root in.
	 */
	public void rebuild(){
		CoresetFeature newRoot = new CoresetFeature();
		rebuildFirstLevel(newRoot, this.rootCF);
		traverseTree(newRoot.children, 1);
		this.rootCF = newRoot;
	}
	private void rebuildFirstLevel(CoresetFeature parent, CoresetFeature child){
		// increase threshold
		BicoUtils.Threshold *= 2;
		// create clean level on top
		Object[] cfs = child.children.toArray();
		// The first level is rebuilt from scratch, so the search structure is reset and each node
		// kept at level 1 is collected again.
		this.Nearest.Init();
		this.Nearest.Clear();
		// restore level structure
		for(Object o : cfs){
			CoresetFeature cf = (CoresetFeature)o;
			CoresetFeature nearest1 = nearest(parent, cf, 1);
			// Within the level-1 radius, cf is merged fully into nearest1 (stats and children) if
			// the joint cost stays within Threshold, otherwise it becomes a child of nearest1.
			if(parent.children.size() != 0 && nearest1 != null && !(Measure.Instance().calcDissimilarity(nearest1, cf) > BicoUtils.GetRadius(1))){
				CoresetFeature tmpCF = new CoresetFeature(cf);
				tmpCF.Add(nearest1);
				if(tmpCF.kMeansCost(nearest1.center()) <= BicoUtils.Threshold){
					nearest1.Add(cf);
					nearest1.children.addAll(cf.children);
					curNoOfCf--;
				}
				else{
					nearest1.children.add(cf);
				}
			}
			else{
				parent.children.add(cf);
				this.Nearest.Collect(cf, 1);
			}
		}
	}
	
	private void traverseTree(ArrayList<CoresetFeature> node, int level){
		// Iterates over array snapshots because merges change the children lists.
		Object[] nodeCfs = node.toArray();
		for(Object o1 : nodeCfs){
			// get the first coreset feature from the node
			CoresetFeature cf1 = (CoresetFeature)o1;
			Object[] cf1Cfs = cf1.children.toArray();
			for(Object o2 : cf1Cfs){
				// get the second coreset feature from the first coreset feature
				CoresetFeature cf2 = (CoresetFeature)o2;
				BicoPoint center = cf1.center();
				// create temporary coresetfeature consisting of the two previously picked coresetfeatures
				CoresetFeature tmpCF = new CoresetFeature(cf1);
				tmpCF.Add(new CoresetFeature(cf2));
				double cost = tmpCF.kMeansCost(center);
				// This merge test uses the level radius, not Threshold.
				if(cost < BicoUtils.GetRadius(level)){	
					// merging coresetfeatures, into first coresetfeature
					cf1.Add(cf2);
					// Children moved up into cf1 are not in the snapshot, so this pass does not
					// visit them.
					cf1.children.addAll(cf2.children);
					cf2.children = null;
					cf1.children.remove(cf2);
					curNoOfCf--;
				}
				else{
					traverseTree(cf2.children, level+1);
				}
			}
		}
	}
    /**
     * returns the nearest coreset within the given coresetfeature's children
     * 
     * @param	cf
     * @param	p
     * @param	level
     * @return
     */
	private CoresetFeature nearest(CoresetFeature cf, BicoPoint p, int level) {
		return this.Nearest.getNearest(cf, p, level);
	}
    /**
     * returns the nearest coreset within the given coresetfeature's children
     * 
     * @param	cf
     * @param 	child
     * @param	level
     * @return
     */
	private CoresetFeature nearest(CoresetFeature cf, CoresetFeature child, int level) {
		return this.Nearest.getNearest(cf, child, level);
	}
	/**
	 * iterates through each coresetfeature and collects them into an arraylist
	 * @return	Arraylist of coresetfeatures
	 */
	public ArrayList<CoresetFeature> getCoresets(){
		ArrayList<CoresetFeature> coreSets;
		// Holds the lock so no batch insertion runs meanwhile. Returns live tree nodes in
		// preorder, without the root.
		synchronized(this.lock){
			coreSets = new ArrayList<CoresetFeature>();
			for(CoresetFeature cf : rootCF.children){
				coreSets.addAll(cf.getCoresets());
			}
		}
		return coreSets;
	}
    /**
     * iterates through each coresetfeature and collects their centers into an arraylist
     *
     * @return Arraylist of coresetfeature centers
     */
	public ArrayList<BicoPoint> getCenters(){
		ArrayList<BicoPoint> coreSets;
		synchronized(this.lock){
			coreSets = new ArrayList<BicoPoint>();
			for(CoresetFeature cf : rootCF.children){
				coreSets.addAll(cf.getCenters());
			}
		}
		return coreSets;
	}
    /**
     * returns the count of all coresetfeatures within the tree with rootCF as the root
     * @return	count of coresetfeatures
     */
	public int countCfs(){
		int size = 0;
		for(CoresetFeature cf : rootCF.children){
			size += cf.countCFs();
		}
		return size;
	}
	public int countPoints(){
		int size = 0;
		for(CoresetFeature cf : rootCF.children){
			size += cf.countPoints();
		}
		return size;
	}
	/**
	 * giving relevant information of the tree state into command line
	 */
	public void status(){
		System.out.println("Threshold: " + BicoUtils.Threshold);
		for(Integer i : BicoUtils.radii.keySet()){
			System.out.println("Radius on Level " + i + ": " + BicoUtils.GetRadius(i));
		}
		System.out.println("Total number of Coresets: " + this.curNoOfCf + " (root: " + this.rootCF.children.size() +")");
		System.out.println("Total number of Points: " + countPoints());
	}
	/**
	 * prints all coresetfeatures to command line
	 * 
	 * @param refPoint
	 */
	public void print(boolean refPoint){
		synchronized(this.lock){
			for(CoresetFeature cf : rootCF.children){
				cf.Print(refPoint);
			}
		}
	}
	
	public void reset(){
		synchronized(this.lock){
			this.isTraining = true;
			this.pairwise_different = 0;
			this.minDist = -1;
			this.Training.clear();
			this.curNoOfCf = 0;
			this.rootCF.children.clear();
			BicoUtils.Reset();
		}
	}
}
