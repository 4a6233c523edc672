package com.solretia.esbc.simplifyprint;

import java.util.Locale;

/**
 * A printf style message format: sprintf puts its argument into the format's %s.
 */
public class PrintfFormat
{
	private Locale locale = null;
	private String format = null;

	public PrintfFormat(Locale locale, String format)
	{
		this.locale = locale;
		this.format = format;
	}

	public String sprintf(String para)
	{
		return String.format(locale, format, para);
	}
} // class PrintfFormat
