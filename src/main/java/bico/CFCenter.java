/*
 * Serializable holder of center coordinates, stored as boxed Doubles; hashCode and toString follow
 * the coordinates, while equals stays Object's identity comparison.
 */
package bico;

import java.io.Serializable;
import java.util.Arrays;

public class CFCenter implements Serializable{
	
	private Double[] centers;
	
	public CFCenter(double[] centers){
		this.centers = new Double[centers.length];
		for(int i = 0; i < centers.length; i++){
			this.centers[i] = centers[i];
		}
	}

	/**
	 * Builds a decimal string starting with "0", appending digit characters as they are and any
	 * other character as its char code, then parses it. For example, "a1" gives "0971", which is
	 * 971. Longer inputs soon exceed int range and parseInt throws NumberFormatException.
	 */
	public int genHash(String s){
		String ret = "0";
		char[] cs = s.toCharArray();
		for(char c : cs ){
			try{
				Integer.parseInt(Character.toString(c));
				ret = ret + c;
			}
			catch(Exception e){
				ret = ret + (int)c + "";
			}
		}
		return Integer.parseInt(ret);
	}
	
    @Override
    public int hashCode() {
        return Arrays.hashCode(this.centers);
    }
    
    @Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
    
    @Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
    
    @Override
	public String toString() {
		return Arrays.toString(this.centers);
	}
    
    @Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
    
	public Double[] getCenter(){
		return this.centers;
	}
}
