/*
 * Holds one mutable value of type T; Pair and Triple extend it by adding further slots.
 */
package utils;

public class One<T> {


	private T m_value; // m = member

	public One( T p_first ){
		m_value = p_first;
	}

	public T first (){
		return m_value;
	}
	
	public void setFirst( T val ) {
		m_value = val;
	}

}
