/*
 * Adds a mutable second value to One, kept in its own private field apart from One's value.
 */
package utils;

public class Pair<T, R> extends One<T> {


	private R m_value; // m = member

	public Pair( T p_first, R p_second ){
		super( p_first );
		m_value = p_second;
	}

	public R second(){
		return m_value;
	}
	
	public void setSecond(R val) {
		m_value = val;
	}
}
