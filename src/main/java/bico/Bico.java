/*
 * Stream processor that turns each incoming data item into a numeric point and feeds it to a
 * BicoWrapper, which keeps a tree of coreset features; lookups answer with the current coresets.
 * Settings made before init are stored and applied when init builds the wrapper. Only maxCFs and
 * the nearest-neighbour method are forwarded when set afterwards. init must run before process,
 * getSize, lookup or reset, because those use the wrapper it creates.
 */
package bico;

import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

import stream.AbstractProcessor;
import stream.Data;
import stream.ProcessContext;
import stream.service.LookupService;

public class Bico extends AbstractProcessor implements LookupService {
	private int clusters = 0;
	private int maxIt = 0;
	
	private int maxCFs = 0;
	
	private BicoWrapper bico = null;
	
	private String method = "";
	public Bico (){
		
	}
	
	public void setMaxIt(int maxit){
		this.maxIt = maxit;
	}
	
	public void setClusters(int p_clusters){
		this.clusters = p_clusters;
	}
	
	public void setMaxCFs(int p_maxCFs){
		this.maxCFs = p_maxCFs;
		if(bico != null)
			this.bico.maxCFSize = this.maxCFs;
	}
	
	public void setNearest(String p_method){
		this.method = p_method;
		if(this.bico != null)
			this.bico.setNearest(this.method);
	}
	
	@Override
	public void init(ProcessContext ctx) throws Exception{
		// create properties object
		Properties log4jProperties = new Properties();

		// set root logger level to INFO and its appender to myConsoleAppender
		log4jProperties.setProperty("log4j.rootLogger", "INFO, myConsoleAppender");

		// define appender named myConsoleAppender
		log4jProperties.setProperty("log4j.appender.myConsoleAppender",
		  "org.apache.log4j.ConsoleAppender");

		// define properties of myConsoleAppender
		log4jProperties.setProperty(
		  "log4j.appender.myConsoleAppender.layout", "org.apache.log4j.PatternLayout");
		log4jProperties.setProperty(
		  "log4j.appender.myConsoleAppender.layout.ConversionPattern",
		  "%-5p %c %x - %m%n");

		// configure log4j
		PropertyConfigurator.configure(log4jProperties);
		super.init(ctx);
		
		// false makes the wrapper insert each point at once inside Add instead of queueing it for
		// a timer thread.
		this.bico = new BicoWrapper(false);
		this.bico.maxCFSize = this.maxCFs;
		// A case-insensitive "filtering" or "hashing" picks that search; any other string,
		// including the default empty one, gives the simple nearest-neighbour search.
		this.bico.setNearest(this.method);
	}
	
	public Data process(Data input){
		ArrayList<Double> data = new ArrayList<Double>();
		// Every value whose string form parses as a double becomes one coordinate, in the key
		// iteration order of the input. Values that fail to convert are skipped, so three fields
		// of which one is non-numeric yield a two-coordinate point.
		for(String s : input.keySet()){
			try{
				data.add(Double.parseDouble(input.get(s).toString()));
			}
			catch (Exception e) {
				
			}
		}
		
		Double[] dataPoint = new Double[data.size()];
		data.toArray(dataPoint);
		
		this.bico.Add(new BicoPoint(dataPoint));
		
		// The item passes through unchanged; clustering is a side effect on the wrapper.
		return input;
	}
	
	public int getSize(){
		return this.bico.curNoOfCf;
	}
	
	public ArrayList<CoresetFeature> getCoresets(){
		return this.bico.getCoresets();
	}
	
	private Data createData(){
		return new StructureData(getCoresets());
	}
	
	/**
	 * The key is ignored; each call wraps a fresh list of all coreset features of the tree.
	 */
	public Data lookup(String s){
		return createData();
	}
	
	public void reset() throws Exception{
		this.bico.reset();
	}
}
