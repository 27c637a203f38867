/*
 * Turns a list of coreset features into one data item, keyed "0", "1", … by list position, each
 * value a CFCenter of that feature's point.
 */
package bico;

import java.util.List;

import stream.data.DataImpl;

/**
 * The coreset features as one data item: the key is the feature's index in the list, the value its
 * center.
 */
public class StructureData extends DataImpl {
	
	public StructureData(List<CoresetFeature> coresets){
		for(int i = 0; i < coresets.size(); i++)
			this.put(i + "", new CFCenter(coresets.get(i).getPoint()));
	}
}
