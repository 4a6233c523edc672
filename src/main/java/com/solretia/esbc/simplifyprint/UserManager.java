package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Reads the hidden-users list and deletes user folders, both under the data folder.
 */
public class UserManager {

	private static Logger logger = Logger.getLogger(UserManager.class.getName());

	/**
	 * The cipher of the encrypted files in the admin folder.
	 * 
	 * @param encrypt
	 *            true to write a file, false to read one.
	 */
	public static Cipher getCipher(boolean encrypt) throws GeneralSecurityException {
		// The key is the first 16 bytes of the SHA-256 of hexAdminDir, so an AES-128 key. The same
		// name always gives the same key, which is how files written with getCipher(true) read
		// back with getCipher(false). Changing hexAdminDir leaves the files already written
		// unreadable.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(LocalSettings.hexAdminDir.getBytes());
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
		return cipher;
	}

	/**
	 * Whether the user is in the hidden-users list, an encrypted list of hex names kept in the admin folder.
	 */
	public static boolean isUserHidden(String hexName) {
		File fHiddenUsers = new File(LocalSettings.getHiddenUsersFilePath());
		ArrayList<String> hiddenUsers = null;
		// Holds the monitor FileMonitor gives for this file, so other code locking the same
		// monitor cannot rewrite the file mid-read.
		synchronized (FileMonitor.getSingleton().acquireMonitor(fHiddenUsers)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fHiddenUsers);
				ObjectInputStream ois = new ObjectInputStream(new CipherInputStream(fis, getCipher(false)));
				hiddenUsers = (ArrayList<String>) ois.readObject();
				ois.close();
			} catch (FileNotFoundException e) {
				// No list file means no user is hidden.
				return false;
			} catch (Exception e) {
				logger.error("Cannot read the hidden users list: " + e.getMessage());
				return false;
			} finally {
				// The stream is closed here too, since ois.close() is skipped when readObject
				// throws.
				try {
					if (fis != null)
						fis.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
		return hiddenUsers.contains(hexName);
	}

	/**
	 * Delete the users' folders; only folders directly under the data folder, never the admin folder.
	 */
	public static void deleteUsers(String[] hexNames) {
		File fDataDir = new File(LocalSettings.getDataDir());
		for (int i = 0; i < hexNames.length; i++) {
			File fUserDir = new File(fDataDir, hexNames[i]);
			try {
				// Canonical paths resolve "." and "..". "../config" is refused because its parent
				// is not the data folder, and "./" plus the admin name because it resolves to the
				// admin folder. An empty name resolves to the data folder itself, whose parent is
				// not the data folder, so it is refused as well.
				if (LocalSettings.isAdminDir(fUserDir.getCanonicalFile().getName())
						|| !fDataDir.getCanonicalFile().equals(fUserDir.getCanonicalFile().getParentFile())) {
					logger.error("Refused to delete user: " + hexNames[i]);
				} else if (FileManager.deleteDirectory(fUserDir)) {
					logger.info("Deleted user: " + hexNames[i]);
				} else {
					logger.error("Failed to delete user: " + hexNames[i]);
				}
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		}
	}
}
