/*
 * A serializable pair of a user's display name and hex name, which UserInfo embeds and writes
 * along with itself.
 */
package com.solretia.esbc.simplifyprint;

import java.io.Serializable;

public class NameBinding implements Serializable{
	private static final long serialVersionUID = 4227359961513097861L;
	private String hexName;
	private String displayName;

	/**
	 * Arguments come in display-then-hex order, which is the reverse of the field order.
	 */
	public NameBinding(String displayName, String HexName) {
		
		hexName = HexName;
		this.displayName = displayName;
	}

	public String getHexName() {
		return hexName;
	}

	public void setHexName(String hexName) {
		this.hexName = hexName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
}
