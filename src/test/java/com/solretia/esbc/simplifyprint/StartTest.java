/*
 * Starts the application through its servlet context listener. It then checks that the application
 * logs to the spool's log file, starts the cleaner thread, loads the display settings saved before
 * start, and refuses the licence.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import javax.servlet.ServletContextEvent;

import org.apache.log4j.Logger;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class StartTest {

	@Test
	public void contextInitializedStartsTheApplicationWithTheLicenceRefused() throws Exception {
		TestSpool.prepare();
		HashMap<String, MFPDisplaySettings.MFPDisplay> saved = new HashMap<String, MFPDisplaySettings.MFPDisplay>();
		saved.put("127.0.0.1", new MFPDisplaySettings.MFPDisplay("", "Big5", MFPBrowserType.NETFRONT));
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(LocalSettings.getMFPDisplaySettingsFilePath()))) {
			oos.writeObject(saved);
		}

		new MyServletContextListener().contextInitialized(new ServletContextEvent(new MockServletContext()));

		Logger.getLogger(StartTest.class).error("logged to the shipped file appender");
		// The line must reach logs/SimplifyPrint.log under the spool folder.
		assertTrue(new String(Files.readAllBytes(TestSpool.SPOOL.resolve("logs/SimplifyPrint.log"))).contains("logged to the shipped file appender"));
		assertTrue(Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().endsWith("UserJobController$Cleaner") && t.isAlive()));
		MockHttpServletRequest request = TestSpool.request();
		assertEquals("Big5", MFPDisplaySettings.getSingleton().getMFPCharset(request));
		assertEquals(MFPBrowserType.NETFRONT, MFPDisplaySettings.getSingleton().getBrowserType("127.0.0.1"));
		// With no licence file, the check fails with the file-not-found code.
		assertFalse(LocalSettings.licCheck(request.getSession()));
		assertEquals("license.fatal.filenotfound", request.getSession().getAttribute("LicErrorCode"));
	}
}
