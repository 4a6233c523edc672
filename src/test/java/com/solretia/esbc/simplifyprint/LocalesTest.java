/*
 * Checks the supported locales and how the default is chosen: a saved choice first, then the JVM's
 * locale or a compatible one, and finally English.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;

public class LocalesTest {

	@Test
	public void theDefaultLocaleIsTheSavedOneElseTheJvmsOrACompatibleOne() throws Exception {
		TestSpool.prepare();
		HashMap<String, LocaleInfo> supported = LocalSettings.getSupportedLocaleInfos();
		assertEquals("[en, zh_CN, zh_TW]", new java.util.TreeSet<String>(supported.keySet()).toString());
		assertEquals(new Locale("zh", "TW"), supported.get("zh_TW").getLocale());
		assertEquals("windows-950", supported.get("zh_TW").getCodePage());

		Locale.setDefault(Locale.FRENCH);
		// French is not among the supported keys yet yields windows-1252, while Japanese falls
		// back to English.
		assertEquals("windows-1252", LocalSettings.getDefaultLocaleInfo().getCodePage());
		Locale.setDefault(new Locale("ja"));
		assertEquals(Locale.ENGLISH, LocalSettings.getDefaultLocaleInfo().getLocale());

		// A saved default overrides the JVM locale set above.
		assertTrue(LocalSettings.saveDefaultLocaleInfo(supported.get("zh_TW")));
		LocaleInfo saved = LocalSettings.getDefaultLocaleInfo();
		assertEquals(new Locale("zh", "TW"), saved.getLocale());
		assertEquals("windows-950", saved.getCodePage());
	}
}
