package com.solretia.esbc.simplifyprint;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Glob matching for the user search: '*' matches any run of characters,
 * '?' one character, and [...] one character of a set ([!...] one not in it).
 * The whole name must match; case is ignored under the given locale.
 */
public class Glob
{
	public static boolean match(String pattern, String name, Locale locale)
	{
		if (pattern == null || name == null) return false;

		return Pattern.matches(toRegex(pattern.toLowerCase(locale)), name.toLowerCase(locale));
	} // match()

	private static String toRegex(String glob)
	{
		StringBuilder regex = new StringBuilder();

		for (int i=0; i<glob.length(); i++)
		{
			char c = glob.charAt(i);
			boolean negate = glob.startsWith("!", i + 1);
			int close = glob.indexOf(']', negate ? i + 3 : i + 2);

			if (c == '*')
			{
				regex.append(".*");
			}
			else if (c == '?')
			{
				regex.append('.');
			}
			else if (c == '[' && close > 0)
			{
				String set = glob.substring(negate ? i + 2 : i + 1, close);
				regex.append(negate ? "[^" : "[");
				regex.append(set.replace("\\", "\\\\").replace("[", "\\[").replace("]", "\\]").replace("&", "\\&"));
				regex.append(']');
				i = close;
			}
			else
			{
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		} // for(i)

		return regex.toString();
	} // toRegex()
} // class Glob
