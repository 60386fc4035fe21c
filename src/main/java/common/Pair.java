/*
 * A mutable holder for two values of possibly different types.
 */
package common;

public class Pair<Ta, Tb> {
	public Ta a;
	public Tb b;
	
	public Pair(Ta a, Tb b) {
		this.a = a;
		this.b = b;
	}
}
