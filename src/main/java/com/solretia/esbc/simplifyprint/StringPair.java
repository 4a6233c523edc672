/*
 * A mutable holder of two strings, with public fields and no equals or hashCode of its own.
 */
package com.solretia.esbc.simplifyprint;

public class StringPair {
	public String pair1;
	public String pair2;
	public StringPair(String s1, String s2) {
		pair1 = s1;
		pair2 = s2;
	}
}
