/*
 * A serializable user record: display and hex names in a NameBinding, optional first and last
 * names, and a data string. The last access time, file count and hidden flag are transient, so
 * after deserialization they are null, 0 and false. toString joins the fields as key=value pairs
 * separated by ampersands.
 */
package com.solretia.esbc.simplifyprint;

import java.io.Serializable;

public class UserInfo implements Serializable {

	static final long serialVersionUID = 998609923313465234L;
	private NameBinding nameBinding = null;
	private String lastName = null;
	private String firstName = null;
	private String data = null;
	private transient String lastAccessTime = null;
	transient int numberOfFiles = 0;
	transient boolean isHidden = false;

	public UserInfo(String userDisplayName, String userHexName, String data) {
		this.nameBinding = new NameBinding(userDisplayName, userHexName);
		this.data = data;

	}

	public NameBinding getNameBinding() {
		return nameBinding;
	}

	public void setNameBinding(NameBinding nameBinding) {
		this.nameBinding = nameBinding;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(String lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public int getNumberOfFiles() {
		return numberOfFiles;
	}

	public void setNumberOfFiles(int numberOfFiles) {
		this.numberOfFiles = numberOfFiles;
	}

	public boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Returns false only for null or empty data. Whitespace such as " " counts as set.
	 */
	public boolean isDataSet() {
		boolean bRet = true;
		if ((data == null) || (data.isEmpty()))
			bRet = false;
		return bRet;
	}

	/**
	 * Requires a non-null nameBinding. Null data shows up as "data=null".
	 */
	@Override
	public String toString() {
		return "DisplayName=" + nameBinding.getDisplayName() + "&HexName="
				+ nameBinding.getHexName() + "&data=" + this.data;
	}
}
