/*
 * Keeps one shared list of MFP IP address strings. The list is loaded on first use from an
 * encrypted file that holds a serialized ArrayList, and it is written back only when savelistMfpIP
 * is called. The add and delete methods change the list in memory only. Loading and saving each
 * hold the monitor object that FileMonitor returns for the file. deleteAllMFPs removes the file
 * and empties the list.
 */
package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import org.apache.log4j.Logger;

public class MfpManager {

	private static Logger logger = Logger.getLogger(MfpManager.class.getName());
	/**
	 * All instances share this list. It stays null until the first load, and a failed load other
	 * than a missing file leaves it as it was.
	 */
	private static ArrayList<String> listMfpIP = null;

	public MfpManager() {

		if (listMfpIP == null)
			loadlistMfpIP();

	}

	public ArrayList<String> getlistMfpIP() {

		return listMfpIP;

	}

	public static boolean isMfpInList(String MfpIP) {

		if (listMfpIP == null)
			loadlistMfpIP();

		return listMfpIP.contains(MfpIP);

	}

	/**
	 * Reads the file through a decrypting stream made with getCipher(false) and casts the
	 * deserialized object. A missing file yields an empty list, so a first run starts with no
	 * entries.
	 */
	private static void loadlistMfpIP() {
		String hiddenFilePath = LocalSettings.getHiddenMFPsFilePath();
		File fMfpIPs = new File(hiddenFilePath);
		synchronized (FileMonitor.getSingleton().acquireMonitor(fMfpIPs)) {
			try {
				FileInputStream fis = new FileInputStream(fMfpIPs);
				CipherInputStream cis = new CipherInputStream(fis,
						UserManager.getCipher(false));
				ObjectInputStream ois = new ObjectInputStream(cis);
				listMfpIP = (ArrayList<String>) ois.readObject();
				ois.close();
			} catch (FileNotFoundException e) {
				listMfpIP = new ArrayList<String>();
				logger.debug(e.getMessage());
			} catch (Exception e) {
				logger.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the file's contents with the whole list, encrypted with getCipher(true). Returns
	 * false if any exception is thrown along the way.
	 */
	public static boolean savelistMfpIP() {

		boolean bRet = true;

		String hiddenFilePath = LocalSettings.getHiddenMFPsFilePath();
		File fMfpIPs = new File(hiddenFilePath);
		logger.debug(hiddenFilePath);
		synchronized (FileMonitor.getSingleton().acquireMonitor(fMfpIPs)) {
			try {
				FileOutputStream fos = new FileOutputStream(fMfpIPs);
				CipherOutputStream cos = new CipherOutputStream(fos,
						UserManager.getCipher(true));
				ObjectOutputStream oos = new ObjectOutputStream(cos);
				oos.writeObject(listMfpIP);
				oos.flush();
				// Closing the object stream also closes the cipher stream, which writes its final
				// block.
				oos.close();
				fos.close();
			} catch (Exception e) {
				bRet = false;
				e.printStackTrace();
			}
		}
		return bRet;
	}

	public static int getNumMfpIPs() {
		return listMfpIP.size();
	}

	public static ArrayList<String> getMfpIPs() {
		return listMfpIP;
	}

	public static synchronized boolean addToMfpIPs(String mfpIP) {
		
		listMfpIP.add(mfpIP);
		return true;
	}

	/**
	 * Tries every entry even after a miss and returns false if any entry was not found. For
	 * example, ["a","x"] with only "a" listed removes "a" and returns false.
	 */
	public static boolean deleteMfps(String[] list) {
		boolean didDelete = true;
		logger.debug(list.length);
		for(int i = 0; i < list.length; i++) {
			logger.debug("list is " + list[i]);
			if (!deleteMfp(list[i])) {
				didDelete = false;
				logger.debug("Did not delete");
			}

		}
		return didDelete;
	}

	/**
	 * Removes only the first match, so an IP that was added twice needs two calls.
	 */
	public static synchronized boolean deleteMfp(String mfp) {
		int i = listMfpIP.indexOf(mfp);
		logger.info("Deleting mfp  " + mfp);
		if (i != -1) {
			listMfpIP.remove(i);
			logger.info("Deleted");
		} else
			logger.info("Did not find in list");
		return i != -1;
	}

	/**
	 * Deletes the file and clears the in-memory list, so a later save writes an empty list.
	 */
	public static synchronized void deleteAllMFPs() {
		String hiddenFilePath = LocalSettings.getHiddenMFPsFilePath();
		File fMfpIPs = new File(hiddenFilePath);
		fMfpIPs.delete();

		if (listMfpIP != null) listMfpIP.clear();
	}
}
