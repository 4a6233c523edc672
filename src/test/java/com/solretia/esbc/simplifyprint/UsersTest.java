/*
 * Checks how FileManager lists and searches users, and checks the Glob matcher. The class spool
 * holds Bob with two files, Rosa with none, and Olga with one file who is named in the encrypted
 * hidden-users file. A plain file also sits in the data folder. Listing leaves out hidden users
 * and, on request, empty ones, while search still finds hidden users and flags them.
 */
package com.solretia.esbc.simplifyprint;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.CipherOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class UsersTest {
	private static String bob, emptyUser, hidden;

	@BeforeClass
	public static void spool() throws Exception {
		TestSpool.prepare();
		bob = TestSpool.user("Bob");
		TestSpool.file(bob, "a.txt", "a");
		TestSpool.file(bob, "b.txt", "b");
		emptyUser = TestSpool.user("Rosa");
		hidden = TestSpool.user("Olga");
		TestSpool.file(hidden, "c.txt", "c");
		// A plain file in the data folder must not count as a user.
		new File(LocalSettings.getDataDir() + "plainfile").createNewFile();
		ArrayList<String> hiddenUsers = new ArrayList<String>(Arrays.asList(hidden));
		// The hidden list is stored as a serialized ArrayList inside the stream encrypted with
		// UserManager's cipher, so the listing has to decrypt it to see that Olga is hidden.
		try (ObjectOutputStream oos = new ObjectOutputStream(new CipherOutputStream(
				new FileOutputStream(LocalSettings.getHiddenUsersFilePath()), UserManager.getCipher(true)))) {
			oos.writeObject(hiddenUsers);
		}
	}

	private static Map<String, String> listed(FileManager fileManager) {
		Map<String, String> users = new TreeMap<String, String>();
		for (NameBinding binding : fileManager.getUserNames())
			users.put(binding.getDisplayName(), binding.getHexName());
		return users;
	}

	@Test
	public void retrieveUsersLeavesOutAdminPlainFilesHiddenAndOnRequestEmptyUsers() {
		FileManager fileManager = new FileManager();
		// With false, empty users are kept, so of the three users only Olga, who is hidden, is
		// left out.
		assertEquals(2, fileManager.retrieveUsers("UTF-8", false));
		assertEquals("{Bob=" + bob + ", Rosa=" + emptyUser + "}", listed(fileManager).toString());
		// With true, Rosa is dropped as well because she has no files.
		assertEquals(1, fileManager.retrieveUsers("UTF-8", true));
		assertEquals("[Bob]", listed(fileManager).keySet().toString());
	}

	@Test
	public void displayNamesComeFromDnFileElseFromTheFolderName() throws Exception {
		// This folder has no dn.sw, so its display name must come from decoding the folder's hex
		// name.
		String hexDir = FileManager.getHexUserName("dir", "UTF-8");
		new File(LocalSettings.getDataDir() + hexDir).mkdir();
		assertEquals("dir", FileManager.getDisplayUserName(hexDir, "UTF-8"));
		assertEquals("Bob", FileManager.getDisplayUserName(bob, "UTF-8"));
		assertEquals("Bob", FileManager.getDisplayUserDir(bob, "UTF-8"));
		// The charset passed in matters: é encoded as hex with windows-1252 decodes back only with
		// the same charset.
		assertEquals("\u00e9", FileManager.getDisplayUserDir(FileManager.getHexUserName("\u00e9", "windows-1252"), "windows-1252"));
		// The folder is removed so the counts in the other tests are not changed.
		new File(LocalSettings.getDataDir() + hexDir).delete();

		// a folder that is not a user's, its name not hex, stands for itself
		File notAUser = new File(LocalSettings.getDataDir() + "tmp");
		notAUser.mkdir();
		FileManager fileManager = new FileManager();
		// The three users listed are Bob, Rosa and tmp.
		assertEquals(3, fileManager.retrieveUsers("UTF-8", false));
		// A folder name that is not hex serves as both the display name and the hex name.
		assertEquals("tmp", listed(fileManager).get("tmp"));
		assertEquals(1, fileManager.searchUsers("t*", LocalSettings.getSupportedLocaleInfos().get("en")));
		notAUser.delete();
	}

	@Test
	public void searchUsersMatchesGlobCaseInsensitivelyWithCountsAndHiddenFlag() {
		LocaleInfo en = LocalSettings.getSupportedLocaleInfos().get("en");
		FileManager fileManager = new FileManager();
		// *O* matches all three names regardless of case, hidden Olga among them.
		assertEquals(3, fileManager.searchUsers("*O*", en));
		Map<String, UserInfo> found = new TreeMap<String, UserInfo>();
		for (UserInfo info : fileManager.getUserSearchResults())
			found.put(info.getNameBinding().getDisplayName(), info);
		assertEquals("[Bob, Olga, Rosa]", found.keySet().toString());
		assertEquals(2, found.get("Bob").getNumberOfFiles());
		assertEquals(0, found.get("Rosa").getNumberOfFiles());
		assertFalse(found.get("Bob").getIsHidden());
		assertTrue(found.get("Olga").getIsHidden());
		assertEquals(1, fileManager.searchUsers("r?sa", en));
		// Without a wildcard the pattern must match the whole name, so "ros" finds nothing.
		assertEquals(0, fileManager.searchUsers("ros", en));
	}

	@Test
	public void globMatchesWholeNamesWithSetsAndLiteralRegexCharacters() {
		// The set [br] matches the 'R' regardless of case, and [!br] excludes it.
		assertTrue(Glob.match("[br]o*", "Rosa", Locale.ENGLISH));
		assertFalse(Glob.match("[!br]o*", "Rosa", Locale.ENGLISH));
		// The characters '.', '+', '(' and ')' are matched as themselves, not as
		// regular-expression operators.
		assertTrue(Glob.match("a.b+(c)", "A.B+(C)", Locale.ENGLISH));
		assertFalse(Glob.match("a.b", "axb", Locale.ENGLISH));
		// Under Turkish case rules the dotless ı counts as a match for 'I'.
		assertTrue(Glob.match("I*", "\u0131rmak", new Locale("tr")));
		// '?' stands for exactly one character, so a two-letter name fails.
		assertFalse(Glob.match("?", "ab", Locale.ENGLISH));
	}
}
