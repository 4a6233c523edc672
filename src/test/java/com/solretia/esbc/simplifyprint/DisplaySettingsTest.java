/*
 * Exercises the per-MFP display settings. The charset and browser type are saved for an MFP's
 * address and written to a serialized map. Session attributes are filled from an MFP's User-Agent
 * and resolution headers once per session, unless an admin override forces the browser type and
 * touch screen.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DisplaySettingsTest {

	@BeforeClass
	public static void spool() throws Exception {
		TestSpool.prepare();
	}

	/**
	 * Builds a request carrying the two headers an MFP sends: its User-Agent and its screen
	 * resolution in X-BC-Resolution.
	 */
	private static MockHttpServletRequest mfp(String userAgent, String resolution) {
		MockHttpServletRequest request = TestSpool.request();
		request.addHeader("User-Agent", userAgent);
		request.addHeader("X-BC-Resolution", resolution);
		return request;
	}

	@Test
	public void charsetAndBrowserTypeAreSavedPerMfpInTheAdminFolder() throws Exception {
		MFPDisplaySettings settings = MFPDisplaySettings.getSingleton();
		MockHttpServletRequest request = TestSpool.request();
		// With nothing saved and no Accept-Charset header, the charset falls back to windows-1252.
		assertEquals("windows-1252", settings.getMFPCharset(request));
		request.addHeader("Accept-Charset", "Shift_JIS");

		MFPDisplaySettings.saveMFPDisplaySettings(request, MFPBrowserType.NETFRONT);

		assertEquals("Shift_JIS", settings.getMFPCharset(request));
		assertEquals(MFPBrowserType.NETFRONT, settings.getBrowserType("127.0.0.1"));
		// The file is read as a plain serialized HashMap keyed by MFP address, with no cipher.
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(LocalSettings.getMFPDisplaySettingsFilePath()))) {
			HashMap<?, ?> saved = (HashMap<?, ?>) ois.readObject();
			assertEquals("Shift_JIS", ((MFPDisplaySettings.MFPDisplay) saved.get("127.0.0.1")).getMFPCharset());
		}
		// Once the entry is deleted, both getters return their defaults again.
		MFPDisplaySettings.deleteMFPDisplay("127.0.0.1");
		assertEquals("windows-1252", settings.getMFPCharset(request));
		assertEquals(MFPBrowserType.OSA2, settings.getBrowserType("127.0.0.1"));
	}

	@Test
	public void initSessionReadsTheMfpHeadersOncePerSessionUnlessOverridden() {
		MFPDisplaySettings settings = MFPDisplaySettings.getSingleton();
		// The quoted product-family and product-version values come from the User-Agent, and the
		// NetFront token selects the NetFront browser type.
		MockHttpServletRequest request = mfp("Mozilla/4.0 (compatible; product-family=\"MX\"; product-version=\"2.1\"; NetFront)", "480X272");
		settings.initSession(request);
		HttpSession session = request.getSession();
		assertEquals("MX", session.getAttribute(MFPDisplaySettings.ATTR_PRODUCT_FAMILY));
		assertEquals("2.1", session.getAttribute(MFPDisplaySettings.ATTR_PRODUCT_VERSION));
		assertEquals("480X272", session.getAttribute(MFPDisplaySettings.ATTR_SCREEN_RESOLUTION));
		assertEquals(MFPDisplaySettings.BROWSER_TYPE_NETFRONT, session.getAttribute(MFPDisplaySettings.ATTR_BROWSER_TYPE));
		assertEquals(MFPDisplaySettings.STR_NO, session.getAttribute(MFPDisplaySettings.ATTR_TOUCH_SCREEN));

		// A second request on the same session with other headers leaves the stored resolution
		// unchanged.
		MockHttpServletRequest again = mfp("Mozilla/4.0", "1024X768");
		again.setSession(session);
		settings.initSession(again);
		assertEquals("480X272", session.getAttribute(MFPDisplaySettings.ATTR_SCREEN_RESOLUTION));

		MockHttpServletRequest admin = TestSpool.request();
		admin.addParameter("osa2", "yes");
		admin.addParameter("ts", "yes");
		// The override from the osa2 and ts parameters wins over a NetFront User-Agent on a new
		// session; with no product-family in the agent, the family is unknown.
		settings.setAppUrlOverride(admin);
		MockHttpServletRequest overridden = mfp("Mozilla/4.0 (compatible; NetFront)", "480X272");
		settings.initSession(overridden);
		assertEquals(MFPDisplaySettings.BROWSER_TYPE_OSAFORM, overridden.getSession().getAttribute(MFPDisplaySettings.ATTR_BROWSER_TYPE));
		assertEquals(MFPDisplaySettings.STR_YES, overridden.getSession().getAttribute(MFPDisplaySettings.ATTR_TOUCH_SCREEN));
		assertEquals(MFPDisplaySettings.STR_UNKNOWN, overridden.getSession().getAttribute(MFPDisplaySettings.ATTR_PRODUCT_FAMILY));
	}
}
