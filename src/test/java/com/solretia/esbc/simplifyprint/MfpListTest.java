/*
 * Checks the MFP list, an ArrayList of addresses serialized through UserManager's cipher, and the
 * mapping from device ids to addresses.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MfpListTest {

	@Test
	public void theMfpListIsLoadedChangedAndSavedEncrypted() throws Exception {
		TestSpool.prepare();
		File saved = new File(LocalSettings.getHiddenMFPsFilePath());
		// Writing the list through getCipher(true) checks that MfpManager reads it with the same
		// key.
		try (ObjectOutputStream oos = new ObjectOutputStream(new CipherOutputStream(new FileOutputStream(saved), UserManager.getCipher(true)))) {
			oos.writeObject(new ArrayList<String>(Arrays.asList("127.0.0.11")));
		}

		assertEquals(Arrays.asList("127.0.0.11"), new MfpManager().getlistMfpIP());
		MfpManager.addToMfpIPs("127.0.0.12");
		assertTrue(MfpManager.savelistMfpIP());
		try (ObjectInputStream ois = new ObjectInputStream(new CipherInputStream(new FileInputStream(saved), UserManager.getCipher(false)))) {
			assertEquals(Arrays.asList("127.0.0.11", "127.0.0.12"), ois.readObject());
		}
		// Removing one listed and one unlisted address reports false, yet the listed one is still
		// removed.
		assertFalse(MfpManager.deleteMfps(new String[] { "127.0.0.11", "127.0.0.13" }));
		assertEquals(Arrays.asList("127.0.0.12"), MfpManager.getMfpIPs());
		assertTrue(MfpManager.isMfpInList("127.0.0.12"));
		// Deleting all MFPs removes the saved file and leaves a count of zero.
		MfpManager.deleteAllMFPs();
		assertFalse(saved.exists());
		assertEquals(0, MfpManager.getNumMfpIPs());
	}

	@Test
	public void aDeviceIdCanPointAtAnotherAddress() {
		MockHttpServletRequest request = TestSpool.request();
		request.setRemoteAddr("127.0.0.5");
		assertEquals("127.0.0.5", LocalSettings.getMFPIP(request));
		// Without a DeviceId the remote address is used; once an id is mapped, the DeviceId picks
		// its address, and the lookup ignores the space, so MFP7 finds the address stored for MFP
		// 7.
		LocalSettings.updateDeviceIP("MFP 7", "127.0.0.7");
		request.addParameter("DeviceId", "MFP 7");
		assertEquals("127.0.0.7", LocalSettings.getMFPIP(request));
		assertEquals("127.0.0.7", LocalSettings.getDeviceIP("MFP7"));
		assertNull(LocalSettings.getDeviceIP("MFP8"));
	}
}
