package com.solretia.esbc.esapi.codec;

/**
 * JavaScript string encoding, handed on to ESAPI's codec with the
 * immune characters that ESAPI's own encoder uses for JavaScript.
 */
public class JavaScriptCodec
{
	private static final char[] IMMUNE_JAVASCRIPT = { ',', '.', '_' };

	private static JavaScriptCodec codec = null;

	private org.owasp.esapi.codecs.JavaScriptCodec esapiCodec = new org.owasp.esapi.codecs.JavaScriptCodec();

	private JavaScriptCodec() {}

	public static synchronized JavaScriptCodec getSingleton()
	{
		if (codec == null)
		{
			codec = new JavaScriptCodec();
		} // if

		return codec;
	} // getSingleton()

	public String encode(String input)
	{
		return esapiCodec.encode(IMMUNE_JAVASCRIPT, input);
	} // encode()

} // class JavaScriptCodec
