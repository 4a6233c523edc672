/*
 * Holds a locale together with a code page string and a compatible-languages string as one
 * serializable value. The constructor sets all three, and each has a plain getter and setter with
 * no checks, so any of them may be null.
 */
package com.solretia.esbc.simplifyprint;

import java.io.Serializable;
import java.util.Locale;

public class LocaleInfo implements Serializable {

	private static final long serialVersionUID = 3950594486206881283L;
	
	private Locale locale = null;
	private String codePage = null;
	private String compatibleLanguages = null;
	
	public LocaleInfo(Locale locale, String codePage, String compatibleLanguages) {
		super();
		this.locale = locale;
		this.codePage = codePage;
		this.compatibleLanguages = compatibleLanguages;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getCodePage() {
		return codePage;
	}

	public void setCodePage(String codePage) {
		this.codePage = codePage;
	}

	public String getCompatibleLanguages() {
		return compatibleLanguages;
	}

	public void setCompatibleLanguages(String compatibleLanguages) {
		this.compatibleLanguages = compatibleLanguages;
	}
}
