/*
 * Covers the request gates with no licence installed: the licence check, the local-only admin
 * check and the limit on MFPs.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class GateTest {

	@BeforeClass
	public static void spool() throws Exception {
		TestSpool.prepare();
	}

	@Test
	public void configCheckRefusesWhileNoLicenceIsInstalled() {
		MockHttpServletRequest request = TestSpool.request();
		// Without a licence the check fails with a session error code and sets no config error;
		// the licensed MFP count reads zero.
		assertFalse(LocalSettings.configCheck(request, false));
		assertEquals("license.fatal.filenotfound", request.getSession().getAttribute("LicErrorCode"));
		assertNull(request.getAttribute("ConfigErrorCode"));
		assertEquals(0, LocalSettings.getLic_maxMFPs());
	}

	@Test
	public void adminCheckRefusesARemoteAddressButNotThisMachine() {
		MockHttpServletRequest remote = TestSpool.request();
		// An admin check from another address is refused before the licence is looked at, so only
		// the config error is set.
		remote.setRemoteAddr("127.0.0.2");
		assertFalse(LocalSettings.configCheck(remote, true));
		assertEquals("config.error.accessdenied", remote.getAttribute("ConfigErrorCode"));
		assertNull(remote.getSession().getAttribute("LicErrorCode"));

		MockHttpServletRequest local = TestSpool.request();
		assertFalse(LocalSettings.configCheck(local, true));
		assertNull(local.getAttribute("ConfigErrorCode"));
		assertEquals("license.fatal.filenotfound", local.getSession().getAttribute("LicErrorCode"));
	}

	@Test
	public void maxMfpCheckRefusesAnMfpBeyondTheLicence() {
		MockHttpServletRequest request = TestSpool.request();
		// With a licensed maximum of zero, the MFP is refused and not added to the list.
		assertFalse(LocalSettings.maxMfpCheck(request));
		assertEquals("license.fatal.maxMFPs", request.getSession().getAttribute("LicErrorCode"));
		assertFalse(MfpManager.isMfpInList("127.0.0.1"));
	}
}
