/*
 * Checks that unusable settings fall back to their defaults while valid ones are taken, and that
 * allowing remote admin login lets another address past the admin gate.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SettingsTest {

	@Test
	public void invalidSettingsFallBackToTheirDefaults() throws Exception {
		// Zero, a non-number, a negative and an empty value are all refused; the minute threshold,
		// not set here, reads -1.
		TestSpool.prepare("MaxFilesPerPage=0", "MaxLogEntries=many", "UserPurgeThreshold=-3", "FilePurgeThreshold=",
				"LogObsoleteThreshold=7", "FileOrder=FILO", "HideUsersWithNoFiles=true", "RemoteLoginToAdminSite=true");
		assertEquals(LocalSettings.DEFAULT_MAX_FILES_PER_PAGE, LocalSettings.getMaxFilesPerPage());
		assertEquals(LocalSettings.DEFAULT_MAX_LOG_ENTRIES, LocalSettings.getMaxLogEntries());
		assertEquals(LocalSettings.DEFAULT_USER_PURGE_THRESHOLD, LocalSettings.getUserPurgeThreshold());
		assertEquals(LocalSettings.DEFAULT_FILE_PURGE_THRESHOLD, LocalSettings.getFilePurgeThreshold());
		assertEquals(-1, LocalSettings.getFilePurgeThresholdMinute());
		assertEquals(7, LocalSettings.getLogObsoleteThreshold());
		assertEquals(FileOrder.Type.FILO, LocalSettings.getFileOrder());
		assertTrue(LocalSettings.isHideUsersWithNoFiles());
		assertEquals("389", LocalSettings.getActiveDirectoryPort());
		assertEquals("1.0", LocalSettings.getVersion());

		MockHttpServletRequest remote = TestSpool.request();
		remote.setRemoteAddr("127.0.0.2");
		assertFalse(LocalSettings.configCheck(remote, true));
		assertNull(remote.getAttribute("ConfigErrorCode"));
		assertEquals("license.fatal.filenotfound", remote.getSession().getAttribute("LicErrorCode"));
	}
}
