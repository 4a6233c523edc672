package com.solretia.esbc.simplifyprint;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Class to provide localization
 */
public class Display
{
	private static Logger logger = Logger.getLogger( Display.class.getName() );
	
	private Locale locale = null;
	private ResourceBundle messages = null; 
	
	/**
	 * Load the message bundle for the given locale, once
	 */
	public void init( String localeStr )
	{
		// Only the first call loads a bundle. Later calls, even with another locale string, keep
		// the first one.
		if (messages == null)
		{
			locale = new Locale(localeStr);
			logger.debug("Locale string is: "+localeStr);
			messages = ResourceBundle.getBundle("messages", this.locale);
		}
	}
	
	public String getEncoding()
	{
		// Unlike getMessage, this throws when the key is missing or init was never called.
		return messages.getString("encoding");
	}
	
	/**
	 * Retrieve a message from the corresponding language file
	 * in the given language
	 */
	public String getMessage( String keyStr )
	{
		String retStr = null;
	
		// A missing key, or a bundle not yet loaded, yields "???" instead of an exception.
		try 
		{
			retStr = messages.getString(keyStr);
		}
		catch (Exception e)
		{
			retStr = "???";
		}
	
		return retStr;
	}  
	
	/**
	 * Retrieve a message from the corresponding language file
	 * in the given language, substitute some of the "%s"s with
	 * a given string.
	 */
	public String getMessage( String keyStr, String para )
	{
		String retStr;
	
		try 
		{
			String valStr = messages.getString(keyStr);
			// Formatting errors also yield "???".
			retStr = new PrintfFormat(locale, valStr).sprintf(para);
		}
		catch (Exception e)
		{
			retStr = "???";
		}
	
		return retStr;
	}	
		
	/**
	 * Get locale
	 */
	public Locale getLocale()
	{
		return locale; 
	}
	
	
} // class Display
