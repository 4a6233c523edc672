/*
 * Checks where Display takes its texts: the locale's bundle when there is one, else the English
 * base, with "???" for a key found nowhere.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class MessagesTest {

	private static Display display(String locale) {
		Display display = new Display();
		display.init(locale);
		return display;
	}

	@Test
	public void messagesComeFromTheLocalesBundleElseTheEnglishBase() {
		Locale.setDefault(Locale.ENGLISH);
		// A French display keeps its fr locale yet gets the English texts, with the argument
		// filled into the message.
		Display english = display("fr");
		assertEquals(new Locale("fr"), english.getLocale());
		assertEquals("Yes", english.getMessage("label.yes"));
		assertEquals("Failed to send the print data to the MFP. File name: a.pdf", english.getMessage("print.error.failed", "a.pdf"));
		assertEquals("UTF-8", english.getEncoding());

		// Locale names are accepted in lower case, and both Chinese variants give the same text
		// for label.yes.
		Display chinese = display("zh_tw");
		assertEquals("\u662f", chinese.getMessage("label.yes"));
		assertTrue(chinese.getMessage("print.error.failed", "a.pdf").endsWith("\uff1a a.pdf"));
		assertEquals("UTF-8", chinese.getEncoding());
		assertEquals("\u662f", display("zh_cn").getMessage("label.yes"));
	}

	@Test
	public void anUnknownKeyGivesQuestionMarks() {
		Display display = display("en");
		assertEquals("???", display.getMessage("no.such.key"));
		assertEquals("???", display.getMessage("no.such.key", "x"));
	}
}
