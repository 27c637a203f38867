/*
 * Extends Pair with a mutable third value; BicoUtils.varianz reads each triple as weight,
 * coordinates and cluster key.
 */
package utils;

public class Triple<T, R, H> extends Pair<T, R> {

	private H member;
	
	
	public Triple(T p_first, R p_second, H p_third) {
		super(p_first, p_second);
		
		member = p_third;
		
	}

	public H third() {
		return member;
	}

	
	
	public void setThird(H third) {
		this.member = third;
	}
}
