package com.solretia.esbc.simplifyprint;

import com.solretia.esbc.esapi.codec.JavaScriptCodec;

public class Encoder
{
	/**
	 * Encodes the input such that it is safe to insert "as-is"
	 * in JavaScript string.
	 * If you intend to display highly-structured data in the HTML, you
	 * should use a JSON library to encode this data structure in a JS
	 * variable and then separately insert this into the HTML page.
	 */
	public static String encodeJavaScriptSafe(String input)
	{
		// A null input gives back null instead of an encoded string.
		if ( input== null ) return null;

		return JavaScriptCodec.getSingleton().encode(input);
	} // encodeJavaScriptSafe()
	
	
} // class Encoder
