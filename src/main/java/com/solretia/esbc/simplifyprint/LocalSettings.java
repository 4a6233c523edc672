/*
 * Holds the application's shared static settings: paths under a spool directory, configuration and
 * version properties loaded once and cached, locale selection, per-device IP overrides, and
 * license state. License checking goes through licCheck, which lists the license and signature
 * file pairs in the config directory and fingerprints their paths and modification times. When the
 * fingerprint differs from the one stored in mapBanQuan, it re-runs CC.cc, which checks each DSA
 * signature, merges the license properties into mapBanQuan, and then checks status and trial
 * expiry. configCheck chains an admin remote-access rule, the license check, the presence of the
 * config file and admin directory, and a per-license MFP limit. All state is static and shared
 * across requests, and only getConfig is synchronized.
 */
package com.solretia.esbc.simplifyprint;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class LocalSettings {
	private static Logger logger = Logger.getLogger(LocalSettings.class.getName());

	/**
	 * Supplies the fixed pair of file names that getBanQuanList falls back to when no named
	 * .lic/.sig pair exists: S1 gives the license file name and S2 the signature file name.
	 */
	private enum L {
		S1(1), S2(2);

		private String fileName = null;

		L(int securityVersion) {
			if (securityVersion == 1)
				fileName = "license.txt";
			else
				fileName = "l.sig";
		}

		private String get() {
			return fileName;
		}
	};

	/**
	 * Holds the merged license facts, keyed by the CC constants and read by the getLic_*
	 * accessors. It also holds the status flag, status message and file-set hash that licCheck and
	 * verifyL4 rely on. It is a plain HashMap shared by all callers without locking.
	 */
	private static HashMap<String, Object> mapBanQuan = new HashMap<String, Object>();
	/**
	 * Keys are device ids with every space removed, so "AB 12" and "AB12" share one entry.
	 */
	private static HashMap<String, String> mapDeviceIP = new HashMap<String, String>();

	/**
	 * Returns null for a null or empty id, or when no override has been recorded for it.
	 */
	public static String getDeviceIP(String deviceId) {
		if (deviceId == null || deviceId.isEmpty())
			return null;
		String noSpaceId = deviceId.replaceAll(" ", "");
		return mapDeviceIP.get(noSpaceId);
	}

	/**
	 * Null or empty arguments are ignored, so this method cannot remove an existing override.
	 */
	public static void updateDeviceIP(String deviceId, String mfpIP) {
		if (deviceId == null || deviceId.isEmpty())
			return;
		if (mfpIP == null || mfpIP.isEmpty())
			return;
		String noSpaceId = deviceId.replaceAll(" ", "");
		mapDeviceIP.put(noSpaceId, mfpIP);
	}

	public static String getMFPIP(HttpServletRequest mfpRequest) {
		String mfpIP;
		String deviceId = mfpRequest.getParameter("DeviceId");
		String overrideIP = LocalSettings.getDeviceIP(deviceId);
		// A missing DeviceId parameter makes getDeviceIP return null, so the request's remote
		// address is used.
		mfpIP = overrideIP == null ? mfpRequest.getRemoteAddr() : overrideIP;
		return mfpIP;
	}

	/**
	 * Returns 0 before any license has been merged. verifyL3 stores 999 when no file had a MaxMFPs
	 * field and the total was zero.
	 */
	public static int getLic_maxMFPs() {
		Integer maxMFPs = (Integer) mapBanQuan.get(CC.MAX_MFPS);
		return maxMFPs == null ? 0 : maxMFPs.intValue();
	}

	public static int getLic_maxUsers() {
		Integer maxUsers = (Integer) mapBanQuan.get(CC.MAX_USERS);
		return maxUsers == null ? 0 : maxUsers.intValue();
	}

	/**
	 * Defaults to true when nothing has been merged, so an unloaded license reads as trial.
	 */
	public static boolean getLic_isTrialLic() {
		Boolean bTrial = (Boolean) mapBanQuan.get(CC.TRIAL);
		return bTrial == null ? true : bTrial.booleanValue();
	}

	/**
	 * Returns null before a merge; afterwards it is the list of non-empty DN values in the order
	 * the files were read.
	 */
	public static ArrayList<String> getLic_DNList() {
		return (ArrayList<String>) mapBanQuan.get(CC.DN);
	}

	/**
	 * Uses the same trial default as getLic_isTrialLic, rendered through the label.yes and
	 * label.no messages.
	 */
	public static String getLic_isTrialLicYN(Display display) {
		Boolean objTrial = (Boolean) mapBanQuan.get(CC.TRIAL);
		boolean bTrial = objTrial == null ? true : objTrial.booleanValue();
		return bTrial ? display.getMessage("label.yes") : display.getMessage("label.no");
	}

	/**
	 * verifyL3 stores an expiry only when the combined license is trial, so a paid license yields
	 * an empty string here.
	 */
	public static String getLic_expiryDate() {
		Date dateExp = (Date) mapBanQuan.get(CC.EXPIRY);
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		return dateExp == null ? "" : df.format(dateExp);
	}

	public static String getLic_MACAddr() {
		String mapAddr = (String) mapBanQuan.get(CC.MAC);
		return mapAddr == null ? "" : mapAddr;
	}

	public static String getLic_companyName() {
		String companyName = (String) mapBanQuan.get(CC.COMPANY_NAME_COMPACT);
		return companyName == null ? "" : companyName;
	}

	/**
	 * Fingerprints the license file set. Each path has its file's last-modified time appended when
	 * the file exists, and the two string hash codes of each pair are added to a long total.
	 * Adding, removing, renaming or touching a file therefore changes the result in practice, and
	 * licCheck uses that change to trigger re-verification. A null list gives 0, and the order of
	 * pairs does not affect the sum.
	 */
	public static long getListHash(ArrayList<StringPair> list) {
		if (list == null)
			return 0;
		long retValue = 0;
		Iterator<StringPair> iter = list.iterator();
		while (iter.hasNext()) {
			StringPair aPair = iter.next();
			File f1 = new File(aPair.pair1);
			File f2 = new File(aPair.pair2);
			String s1 = aPair.pair1;
			String s2 = aPair.pair2;
			if (f1.exists())
				s1 += f1.lastModified();
			if (f2.exists())
				s2 += f2.lastModified();
			// The cast makes the addition run in long, so the sum of the two int hash codes cannot
			// wrap at int range.
			retValue += (long) s1.hashCode() + s2.hashCode();
		}
		return retValue;
	}

	/**
	 * Pairs each config-directory entry containing ".lic" with an existing same-named .sig file,
	 * and skips a .lic that has no .sig. Only when no pair is found does it fall back to the fixed
	 * L.S1/L.S2 pair, and only if both of those files exist. The result is null, never an empty
	 * list, when nothing qualifies, and verifyL2 and verifyL3 treat null as file-not-found.
	 */
	public static ArrayList<StringPair> getBanQuanList() {
		ArrayList<StringPair> retList = null;
		String configDir = getConfigDir();
		File fConfigDir = new File(configDir);
		String[] fList = fConfigDir.list();
		if (fList != null)
			for (int i = 0; i < fList.length; i++) {
				String namePart = null;
				// indexOf matches ".lic" anywhere in the name, so "a.lic.bak" yields the name part
				// "a". The check pos > 0 excludes names that begin with ".lic".
				int pos = fList[i].indexOf(".lic");
				if (pos > 0) {
					namePart = fList[i].substring(0, pos);
					// getConfigDir ends with "/", so plain concatenation forms a valid path.
					File fSig = new File(configDir + namePart + ".sig");
					if (fSig.exists()) {
						StringPair sp = new StringPair(configDir + fList[i], configDir + fSig.getName());
						if (retList == null)
							retList = new ArrayList<StringPair>();
						retList.add(sp);
					}
				}
			} // end for
		// The fixed pair is consulted only when the directory scan found nothing, so named pairs
		// and the fixed pair are never mixed.
		if (retList == null) {
			File fL = new File(configDir + L.S1.get());
			File fSig = new File(configDir + L.S2.get());
			if (fL.exists() && fSig.exists()) {
				retList = new ArrayList<StringPair>();
				retList.add(new StringPair(configDir + L.S1.get(), configDir + L.S2.get()));
			}
		}
		return retList;
	}

	/**
	 * Verifies the license files in stages that cc runs in this order: verifyL2 checks every
	 * signature, verifyL3 merges the properties into the map, and verifyL4 checks status and
	 * expiry. The string constants serve both as property keys in the license files and as keys in
	 * mapBanQuan.
	 */
	public static class CC {
		public static final String MAX_USERS = "MaxUsers";
		public static final String PROD_NAME = "ProductName";
		public static final String COMPANY_NAME_COMPACT = "CompanyNameCompact";
		public static final String MAX_MFPS = "MaxMFPs";
		public static final String TRIAL = "TrialLicense";
		public static final String EXPIRY = "ExpiryDate";
		public static final String IS_EXPIRED = "IsExpired";
		public static final String HOST = "ServerHost";
		public static final String MAC = "ServerMAC";
		public static final String STAT = "Status";
		public static final String STAT_MSG = "StatusMessage";
		public static final String DN = "DN";
		public static final String HASH = "HashCode";
		/**
		 * verifyL3 compares numeric DN values with this. A DN above it must sit in a file named
		 * exactly DN + ".lic", while lower DNs may also use the fixed L.S1 name.
		 */
		public static final long DN_CUTOFF_NUMBER = 8330360000001l;

		/**
		 * Each constant turns three ints into a byte count using its operation. verifyL1 uses
		 * these counts as field lengths in the signature file, so changing any tuple changes which
		 * bytes are read. The constructor takes (operation, first, second, third), which is not
		 * the order the fields are declared in.
		 */
		private enum Maze {
			L1("jia", 2, 16, 10), L2("chu", 99, 9, 1), L3("cheng_jia", 3, 5, 1), L4("jian", 8, 6, 1),
			L5("nut", 13, 6, 7), L6("cheng", 3, 23, 1), L7("jia", 3, 9, 4), L8("jia", 5, 7, 7);

			private String operation;
			private int second;
			private int third;
			private int first;

			Maze(String operation, int first, int second, int third) {
				this.operation = operation;
				this.first = first;
				this.second = second;
				this.third = third;
			}

			/**
			 * An unrecognised operation returns -1, which would make the array allocation in
			 * verifyL1 throw. Every result is cast to byte, so a value above 127 would wrap to a
			 * negative number.
			 */
			private byte evaluate() {
				byte val = -1;
				if (operation.equalsIgnoreCase("jia"))
					val = (byte) (first + second + third);
				else if (operation.equalsIgnoreCase("chu"))
					val = (byte) (first / second / third);
				else if (operation.equalsIgnoreCase("cheng_jia"))
					val = (byte) (first * second + third);
				else if (operation.equalsIgnoreCase("jian"))
					val = (byte) (first - second - third);
				else if (operation.equalsIgnoreCase("nut"))
					val = (byte) (Math.sqrt(first) + Math.sqrt(second) + Math.sqrt(third));
				else if (operation.equalsIgnoreCase("cheng"))
					val = (byte) (first * second * third);
				return val;
			}
		};

		/**
		 * Reads the signature file as a fixed sequence of fields, with two skipped gaps: pieces of
		 * a DSA signature, pieces of an X.509-encoded public key, two AES keys, and two
		 * AES-encrypted tails. It decrypts both tails, joins the signature pieces and the key
		 * pieces, and checks the license file against that signature with SHA1withDSA from the SUN
		 * provider. A missing file raises filenotfound, and any other exception raises invalid.
		 */
		protected static void verifyL1(String licFile, String sigFile) throws OSAException {
			byte[] pubKeyMiddle = new byte[Maze.L1.evaluate()];
			byte[] sigHead = new byte[Maze.L2.evaluate()];
			byte[] key2Bytes = new byte[Maze.L3.evaluate()];
			byte[] lenBytes = new byte[Maze.L4.evaluate()];
			byte[] encSigTail = null;
			byte[] pubKeyHead = new byte[Maze.L6.evaluate()];
			byte[] key1Bytes = new byte[Maze.L7.evaluate()];
			byte[] sigMiddle = new byte[Maze.L8.evaluate()];
			byte[] encPubTail = null;
			boolean bValid = false;
			FileInputStream sigStream, licenseStream;
			try {
				sigStream = new FileInputStream(sigFile);
				licenseStream = new FileInputStream(licFile);
			} catch (FileNotFoundException e) {
				throw new OSAException("license.fatal.filenotfound");
			}
			try {
				// The reads must stay in exactly this order, because each field's position follows
				// only from the lengths before it. The counts returned by read are not checked, so
				// a short file leaves the remainder of an array as zeros.
				sigStream.read(pubKeyMiddle);
				sigStream.read(sigHead);
				sigStream.skip(20);
				sigStream.read(key2Bytes);
				sigStream.read(lenBytes);
				// One byte sizes the encrypted signature tail. Because Java bytes are signed, a
				// value above 127 is negative, and the allocation then throws and is reported as
				// invalid.
				encSigTail = new byte[lenBytes[0]];
				sigStream.read(encSigTail);

				sigStream.read(pubKeyHead);
				sigStream.skip(23);
				sigStream.read(key1Bytes);
				sigStream.read(sigMiddle);
				// On a FileInputStream, available() gives the bytes still unread, so whatever
				// follows the fixed fields becomes the encrypted key tail.
				int len = sigStream.available();
				encPubTail = new byte[len];
				sigStream.read(encPubTail);

				// The key read later, key1, decrypts the signature tail, and the key read earlier,
				// key2, decrypts the public-key tail. The plain "AES" transformation uses the
				// provider's default mode and padding.
				SecretKey key13 = new SecretKeySpec(key1Bytes, "AES");
				SecretKey key23 = new SecretKeySpec(key2Bytes, "AES");
				byte[] sigTail = null;
				byte[] pubTail = null;
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, key13);
				sigTail = cipher.doFinal(encSigTail);
				cipher.init(Cipher.DECRYPT_MODE, key23);
				pubTail = cipher.doFinal(encPubTail);

				byte[] sigBytes = new byte[sigHead.length + sigMiddle.length + sigTail.length];
				System.arraycopy(sigHead, 0, sigBytes, 0, sigHead.length);
				System.arraycopy(sigMiddle, 0, sigBytes, sigHead.length, sigMiddle.length);
				System.arraycopy(sigTail, 0, sigBytes, sigHead.length + sigMiddle.length, sigTail.length);

				// The key is assembled as head, middle, tail, even though the middle is read from
				// the file before the head.
				byte[] pubBytes = new byte[pubKeyHead.length + pubKeyMiddle.length + pubTail.length];
				System.arraycopy(pubKeyHead, 0, pubBytes, 0, pubKeyHead.length);
				System.arraycopy(pubKeyMiddle, 0, pubBytes, pubKeyHead.length, pubKeyMiddle.length);
				System.arraycopy(pubTail, 0, pubBytes, pubKeyHead.length + pubKeyMiddle.length, pubTail.length);

				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubBytes);

				KeyFactory keyFactory = KeyFactory.getInstance("DSA", "SUN");
				PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);

				Signature sig = Signature.getInstance("SHA1withDSA", "SUN");
				sig.initVerify(pubKey);
				BufferedInputStream bufferis = new BufferedInputStream(licenseStream);
				byte[] buffer = new byte[1024];
				// Feeds the whole license file to the verifier in chunks of up to 1024 bytes,
				// until available() reports nothing left.
				while (bufferis.available() != 0) {
					int nRead = bufferis.read(buffer);
					sig.update(buffer, 0, nRead);
				} // end while
				bufferis.close();
				licenseStream.close();
				sigStream.close();
				// verify returns false, rather than throwing, for a well-formed signature that
				// does not match, so the check after the try is needed.
				bValid = sig.verify(sigBytes);
			} catch (Exception e) {
				throw new OSAException("license.fatal.invalid");
			}
			// check if verified
			if (!bValid) {
				throw new OSAException("license.fatal.invalid");
			}
		}

		/**
		 * Verifies each pair in turn and stops at the first failure. A null list, meaning no
		 * license files, fails as filenotfound.
		 */
		protected static void verifyL2(ArrayList<StringPair> list) throws OSAException {
			if (list == null) {
				throw new OSAException("license.fatal.filenotfound");
			}
			Iterator<StringPair> iter = list.iterator();
			while (iter.hasNext()) {
				StringPair aPair = iter.next();
				verifyL1(aPair.pair1, aPair.pair2);
			}
		}

		/**
		 * Loads a license file as Java properties. A missing file raises filenotfound, and any
		 * other I/O error raises invalid.
		 */
		private static Properties load(String fl) throws OSAException {
			Properties prop = new Properties();
			try {
				FileInputStream licfis = new FileInputStream(fl);
				prop.load(licfis);
				licfis.close();
			} catch (FileNotFoundException e) {
				throw new OSAException("license.fatal.filenotfound");
			} catch (IOException e) {
				System.out.println(e.getMessage());
				throw new OSAException("license.fatal.invalid");
			}
			return prop;
		}

		/**
		 * Clears the map and merges every license file into it; cc always passes mapBanQuan. For
		 * each file it checks that the DN matches the file name, the product name, and the host
		 * and MAC bindings, then accumulates the limits. The first violation throws and leaves the
		 * map partly filled.
		 */
		protected static void verifyL3(ArrayList<StringPair> list, HashMap<String, Object> map) throws OSAException {
			int combMaxUsers = 0;
			int combMaxMFPs = 0;
			int combTrialMaxUsers = 0;
			int combTrialMaxMFPs = 0;
			Date combExpiry = null;
			// The existing note is the rule: the combined license is trial only if every file is
			// trial.
			boolean combTrial = true; // combined trial license, default to true.
										// Note that there may be more than one
										// license file for the app,
										// and combTrial is true only if all
										// licenses have this value set to true.
			boolean newLicFile = false;
			boolean bMaxMFPFieldExist = false;
			String companyNameCompact = null;
			ArrayList<String> dnList = new ArrayList<String>();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			if (map == null)
				map = new HashMap<String, Object>();
			else
				map.clear();
			if (list == null) {
				throw new OSAException("license.fatal.filenotfound");
			}
			Iterator<StringPair> iter = list.iterator();
			while (iter.hasNext()) {
				StringPair aPair = iter.next();
				Properties prop = load(aPair.pair1);
				String strDN = prop.getProperty(CC.DN);
				// A non-empty DN marks a DN-style file. newLicFile is never reset, so any trial
				// file read after the first DN file is rejected, while a trial file read before it
				// is not.
				if ((strDN != null) && !strDN.isEmpty()) {
					newLicFile = true;
					long lDN = -1;
					try {
						// A non-numeric DN leaves lDN at -1 and takes the else branch. For
						// example, DN 8330360000002 is one above the cutoff, so the file must be
						// named "8330360000002.lic".
						lDN = new Long(strDN);
					} catch (NumberFormatException e) {
						System.out.println("Cannot covert DN string to number. " + e.getMessage());
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
					File fPair1 = new File(aPair.pair1);
					String pair1Name = fPair1.getName();
					String shouldBeName = strDN + ".lic";
					if (lDN > 0 && CC.DN_CUTOFF_NUMBER < lDN) {
						if (!pair1Name.equals(shouldBeName))
							throw new OSAException("license.fatal.invalid");
					} else {
						if (!(pair1Name.equals(shouldBeName) || pair1Name.equals(L.S1.get())))
							throw new OSAException("license.fatal.invalid");
					}
				}

				if ((strDN != null) && !strDN.isEmpty())
					dnList.add(strDN);

				String productName = prop.getProperty(CC.PROD_NAME);
				// A missing ProductName is accepted. Otherwise the trimmed value must equal one of
				// the three names, ignoring case.
				if ((productName != null) && (productName.trim().compareToIgnoreCase("SimplifyPrint_MX2") != 0)
						&& (productName.trim().compareToIgnoreCase("SimplifyPrint_MX3") != 0)
						&& (productName.trim().compareToIgnoreCase("SimplifyPrint_MX2_r1") != 0)) {
					throw new OSAException("license.fatal.wrongproduct");
				}

				companyNameCompact = prop.getProperty(CC.COMPANY_NAME_COMPACT);
				String hostName = prop.getProperty(CC.HOST);
				String macAddr = prop.getProperty(CC.MAC);
				// Host and MAC bindings are optional, and an absent or blank value skips the
				// check. A bound MAC is compared, ignoring case, with the dash-separated form from
				// getThisMACAddress, which is "" when the local MAC cannot be read. A matching MAC
				// is stored for getLic_MACAddr.
				if ((hostName != null) && !hostName.trim().isEmpty()
						&& (hostName.trim().compareToIgnoreCase(LocalSettings.getThisHostName()) != 0)) {
					throw new OSAException("license.fatal.invalid");
				}
				if ((macAddr != null) && !macAddr.trim().isEmpty()) {
					if ((macAddr.trim().compareToIgnoreCase(LocalSettings.getThisMACAddress()) != 0)) {
						throw new OSAException("license.fatal.invalid");
					} else {
						map.put(CC.MAC, macAddr);
					}
				}
				String maxUsers = prop.getProperty(CC.MAX_USERS);
				String maxMFPs = prop.getProperty(CC.MAX_MFPS);
				// A non-numeric MaxUsers or MaxMFPs throws NumberFormatException. That is not an
				// OSAException, so it passes through cc's and licCheck's handlers to their caller.
				int nMaxUsers = (maxUsers == null) ? 0 : new Integer(maxUsers.trim()).intValue();
				int nMaxMFPs = 0;
				if (maxMFPs != null) {
					nMaxMFPs = new Integer(maxMFPs.trim());
					bMaxMFPFieldExist = true;
				}
				// TrialLicense must be present, because trim on a missing value throws
				// NullPointerException. Any value other than "true", ignoring case, counts as
				// false.
				boolean bTrial = new Boolean(prop.getProperty(CC.TRIAL).trim());
				// combTrial can only go from true to false. For example, files read as trial,
				// paid, trial end with false.
				if (combTrial) {
					combTrial = bTrial;
				}
				if (bTrial) {// trial license
					// Trial licenses are not accepted once a DN license file has been read
					if (newLicFile) {
						throw new OSAException("license.fatal.invalid");
					}
					// Trial limits take the largest value across trial files, so 5 users and 10
					// users give 10.
					combTrialMaxUsers = combTrialMaxUsers < nMaxUsers ? nMaxUsers : combTrialMaxUsers;
					combTrialMaxMFPs = combTrialMaxMFPs < nMaxMFPs ? nMaxMFPs : combTrialMaxMFPs;
				} else { // Add non-trial license together
					// Paid limits are summed, so 5 users and 10 users give 15. Integer addition
					// wraps silently instead of throwing, and the negative check below maps a
					// wrapped user total to 100000000.
					try {
						combMaxUsers += nMaxUsers;
					} catch (Exception e) {
					}
					if (combMaxUsers < 0)
						combMaxUsers = 100000000;
					combMaxMFPs += nMaxMFPs;
				}
				// Runs only while every file read so far is trial, because it tests combTrial and
				// not this file's bTrial.
				if (combTrial) { // trial license
					String expDateStr = (String) prop.getProperty(CC.EXPIRY);
					Date expDate = null;
					try {
						expDate = df.parse(expDateStr);
					} catch (ParseException e) {
						throw new OSAException("license.fatal.invalid");
					}
					// Keeps the latest expiry seen across the trial files.
					combExpiry = (combExpiry == null || combExpiry.before(expDate)) ? expDate : combExpiry;
				}
			} // end while
			// For example, a single paid file with MaxUsers 20 and no MaxMFPs stores 20 users and
			// 999 MFPs. If any file had the MaxMFPs field, a zero total stays zero.
			if (combTrial) {
				map.put(CC.MAX_USERS, new Integer(combTrialMaxUsers));
				if (!bMaxMFPFieldExist && combTrialMaxMFPs == 0)
					combTrialMaxMFPs = 999;
				map.put(CC.MAX_MFPS, new Integer(combTrialMaxMFPs));
			} else {
				map.put(CC.MAX_USERS, new Integer(combMaxUsers));
				if (!bMaxMFPFieldExist && combMaxMFPs == 0)
					combMaxMFPs = 999;
				map.put(CC.MAX_MFPS, new Integer(combMaxMFPs));
			}
			map.put(CC.TRIAL, new Boolean(combTrial));
			map.put(CC.EXPIRY, combExpiry);
			// Setting status true marks a completed merge, which verifyL4 requires.
			map.put(CC.STAT, new Boolean(true));
			map.put(CC.HASH, new Long(LocalSettings.getListHash(list)));
			map.put(CC.DN, dnList);
			// Only the last file's CompanyNameCompact is kept, and it is null if that file lacks
			// the property.
			map.put(CC.COMPANY_NAME_COMPACT, companyNameCompact);
		}

		/**
		 * Throws the stored message when status is missing or false, so a failure recorded by cc
		 * is raised again until the license files change. For a trial license it compares today,
		 * truncated to midnight by formatting and re-parsing, with the expiry date. The license
		 * therefore stays valid through the whole expiry day.
		 */
		protected static void verifyL4(HashMap<String, Object> map) throws OSAException {
			if (map == null)
				throw new OSAException("license.fatal.invalid");
			Boolean objStatus = (Boolean) map.get(CC.STAT);
			boolean bStatus = false;
			if (objStatus != null)
				bStatus = objStatus.booleanValue();
			if (bStatus == false) {
				String statusMsg = (String) map.get(CC.STAT_MSG);
				if (statusMsg == null)
					statusMsg = "license.fatal.invalid";
				throw new OSAException(statusMsg);
			}
			// When status is true, verifyL3 has also stored TRIAL, so this unboxing always has a
			// value.
			boolean bTrial = (Boolean) map.get(CC.TRIAL);
			Date expDate = null;
			if (bTrial) {
				expDate = (Date) map.get(CC.EXPIRY);
				boolean bExpired = false;
				try {
					SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					Date now = new Date();
					String todayStr = df.format(now);
					Date today = df.parse(todayStr);
					bExpired = today.after(expDate);
					if (bExpired)
						throw new OSAException("license.fatal.trialexpired");
				} catch (ParseException e) {
					System.out.println(e.getMessage());
				}
			}
		}

		/**
		 * Re-verifies everything. Failures from verifyL2 or verifyL3 are recorded as status false
		 * with their message, and verifyL4 then throws them. If verifyL4 throws, the hash below is
		 * not written, so the next licCheck runs cc again. Only a passing check reaches
		 * deleteAllMFPs, which clears the registered MFPs so maxMfpCheck rebuilds the list under
		 * the new limit.
		 */
		protected static void cc() throws OSAException {
			ArrayList<StringPair> list = LocalSettings.getBanQuanList();
			try {
				verifyL2(list);
				verifyL3(list, mapBanQuan);
			} catch (OSAException e) {
				mapBanQuan.put(CC.STAT, new Boolean(false));
				mapBanQuan.put(CC.STAT_MSG, e.getMessage());
			}
			verifyL4(mapBanQuan);
			mapBanQuan.put(CC.HASH, new Long(LocalSettings.getListHash(list)));
			MfpManager.deleteAllMFPs();
		}

	} // End of class

	/**
	 * These names are computed once, at class initialisation, through FileManager.getHexUserName.
	 * isAdminDir compares against this same value.
	 */
	public static String hexAdminDir = FileManager.getHexUserName("l.esbc_dir?1", "UTF-8");
	private static String hexHiddenUsersFile = FileManager.getHexUserName("s.esbc_hidden_list?1", "UTF-8");
	private static String hexDefaultLocaleInfoFile = FileManager.getHexUserName("g.esbc_default_locale_info?1",
			"UTF-8");
	private static String hexMFPDisplaySettingsFile = FileManager.getHexUserName("g.esbc_mfp_display_settings_file?1",
			"UTF-8");

	public static final String defaultAdminName = "admin";
	public static final String defaultAdminData = "admin";
	/**
	 * Relative to the process working directory; getSpoolFullPath resolves it to a canonical path
	 * on every call.
	 */
	private static final String spoolDir = "../appdata/SimplifyPrint/";

	private static Properties configProps = null;
	private static String version = null;

	/**
	 * Runs each step only if the earlier ones passed: the admin remote-address gate, licCheck,
	 * config file presence, admin directory presence, then the MFP limit for non-admin requests
	 * only. Failure codes go to the request attribute ConfigErrorCode or the session attribute
	 * LicErrorCode.
	 */
	public static boolean configCheck(HttpServletRequest request, boolean isAdminCheck) {
		boolean bRet = true;

		if (isAdminCheck) {
			String ipAddr = request.getRemoteAddr();
			if (ipAddr.compareToIgnoreCase("127.0.0.1") != 0) {
				// check remote access setting.
				if (isAllowRemoteLoginToAdminSite())
					logger.info("Remote access to the admin web site from: " + ipAddr);
				else {
					logger.warn("Remote access attempt to the admin web site from: " + ipAddr + " without success.");
					request.setAttribute("ConfigErrorCode", "config.error.accessdenied");
					bRet = false;
				}
			}
		}

		if (bRet)
			bRet = LocalSettings.licCheck(request.getSession());

		if (bRet) {
			if (getConfig() == null) {
				request.setAttribute("ConfigErrorCode", "config.error.configfile.notfound");
				return false;
			} else {
				// Check if Admin Dir exists
				File fAdminDir = new File(LocalSettings.getAdminDir());
				if (!fAdminDir.exists()) {
					request.setAttribute("ConfigErrorCode", "config.error.adminfile.notfound");
					return false;
				}
			}
		}

		if (bRet && !isAdminCheck) {
			bRet = LocalSettings.maxMfpCheck(request);
			if (!bRet)
				logger.debug("maxMfpCheck false");
		}

		return bRet;
	}

	/**
	 * Compares the current file-set hash with the stored one. A change, or no stored hash, runs
	 * the full CC.cc; otherwise only verifyL4's status and expiry check runs. Only OSAException is
	 * caught: it returns false and sets LicErrorCode.
	 */
	public static boolean licCheck(HttpSession session) {
		boolean bRet = true;

		try {
			ArrayList<StringPair> list = LocalSettings.getBanQuanList();
			long hash = LocalSettings.getListHash(list);
			Long oldHash = (Long) mapBanQuan.get(CC.HASH);
			if (oldHash == null || hash != oldHash.longValue()) { // license files
														// have been updated.
				CC.cc();
			} else {
				CC.verifyL4(mapBanQuan);
			}
		} catch (OSAException e) {
			bRet = false;
			session.setAttribute("LicErrorCode", e.getMessage());
		}

		return bRet;
	}

	/**
	 * If canonicalisation fails, getSpoolFullPath returns null, and each directory path then
	 * begins with "null".
	 */
	public static String getDataDir() {
		return LocalSettings.getSpoolFullPath() + "/data/";
	}

	public static String getConfigDir() {
		return LocalSettings.getSpoolFullPath() + "/config/";
	}

	public static String getBinDir() {
		return LocalSettings.getSpoolFullPath() + "/bin/";
	}

	public static String getLogDir() {
		return LocalSettings.getSpoolFullPath() + "/logs/";
	}

	private static String getSpoolFullPath() {
		File fSpool = new File(spoolDir);
		String spoolFullPath = null;
		try {
			spoolFullPath = fSpool.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return spoolFullPath;
	}

	public static String getAdminDir() {
		return getDataDir() + hexAdminDir + "/";
	}

	public static String getHiddenUsersFilePath() {
		return getAdminDir() + hexHiddenUsersFile;
	}

	/**
	 * The hidden-MFP file name is the hidden-users file name with "64" appended.
	 */
	public static String getHiddenMFPsFilePath() {
		return getAdminDir() + hexHiddenUsersFile + "64";
	}

	public static boolean isAdminDir(String name) {
		return hexAdminDir.compareTo(name) == 0;
	}

	public static String getDefaultLocaleInfoFilePath() {
		return getAdminDir() + hexDefaultLocaleInfoFile;
	}

	public static String getMFPDisplaySettingsFilePath() {
		return getAdminDir() + hexMFPDisplaySettingsFile;
	}

	/**
	 * Built on first use and then returned as is, with no synchronisation.
	 */
	private static HashMap<String, LocaleInfo> supportedLocaleInfos = null;

	/**
	 * Parses SupportedLocales as comma-separated lang:codepage pairs. For example,
	 * "en:1252,zh_CN:936" gives the keys "en" and "zh_CN" with code pages "windows-1252" and
	 * "windows-936". Each code page name is also looked up as a config key for its compatible
	 * language codes. A format error is logged, and the map, holding only the entries parsed
	 * before the error, stays cached.
	 */
	public static HashMap<String, LocaleInfo> getSupportedLocaleInfos() {
		if (supportedLocaleInfos != null)
			return supportedLocaleInfos;

		if (getConfig() == null) {
			return null;
		}

		supportedLocaleInfos = new HashMap<String, LocaleInfo>();
		try {
			String strSupportedLocales = getConfig().getProperty("SupportedLocales");
			String[] langToCodePages = strSupportedLocales.split(",");
			for (int i = 0; i < langToCodePages.length; i++ ) {
				String[] oneLangToCodePagePair = langToCodePages[i].split(":");
				if (oneLangToCodePagePair.length != 2) {
					throw new RuntimeException("Error: Incorrect format of supported locales in the configuration file.");
				}
				String langCode = oneLangToCodePagePair[0];
				Locale aLocale = null;
				// Codes longer than two characters must have the form language_country and produce
				// a two-part Locale.
				if (langCode.length() > 2){ // langCode is actually country code and language code, e.g. zh_CN,
					String[] langAndCountry = langCode.split("_");
					if (langAndCountry.length != 2){
						throw new RuntimeException("Error: Incorrect format of supported locales in the configuration file.");
					}else{
						aLocale = new Locale(langAndCountry[0],langAndCountry[1]);
						logger.debug("language code: " + langAndCountry[0] + ", country code: " + langAndCountry[1]);
					}
					
				}else{
					aLocale = new Locale(langCode);
				}
				String codePage = "windows-" + oneLangToCodePagePair[1];
				String compatibleLangCodes = getConfig().getProperty(codePage);
				supportedLocaleInfos.put(langCode, new LocaleInfo(aLocale, codePage, compatibleLangCodes));
			}
		}catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return supportedLocaleInfos;
	}

	/**
	 * Tries, in order: the saved default file; the JVM default language as an exact key; the first
	 * locale whose compatible-language string contains that code; and finally "en". Returns null
	 * when the config is missing.
	 */
	public static LocaleInfo getDefaultLocaleInfo() {
		LocaleInfo retLocaleInfo = loadDefaultLocaleInfo();
		if (retLocaleInfo != null) {
			return retLocaleInfo;
		}

		Locale defaultLocale = Locale.getDefault();
		HashMap<String, LocaleInfo> supportedLocales = getSupportedLocaleInfos();
		if (supportedLocales == null) {
			return null;
		}
		String defaultLangCode = defaultLocale.getLanguage();
		if ((defaultLangCode != null) && !defaultLangCode.isEmpty()) {
			if (supportedLocales.containsKey(defaultLangCode)) {
				retLocaleInfo = supportedLocales.get(defaultLangCode);
			} else { // defaultLangCode is not in the supported languages.
				// HashMap iteration order is unspecified, so when several locales match, which one
				// wins is not fixed. The match is a substring test on the compatible-language
				// string.
				HashSet<String> searchedCodePageSet = new HashSet<String>();
				Set<String> keys = supportedLocales.keySet();
				Iterator<String> iterKey = keys.iterator();
				while (iterKey.hasNext()) {
					String aKey = iterKey.next();
					LocaleInfo aLocaleInfo = supportedLocales.get(aKey);
					// Locales that share a code page share its compatible-language string, so each
					// code page is examined only once.
					if (searchedCodePageSet.contains(aLocaleInfo.getCodePage())) {
						continue;
					} else {
						searchedCodePageSet.add(aLocaleInfo.getCodePage());
					}

					if (aLocaleInfo.getCompatibleLanguages().indexOf(defaultLangCode) != -1){
						retLocaleInfo = aLocaleInfo;
						break;
					}
				}
			}
		}
		if (retLocaleInfo == null) {
			retLocaleInfo = supportedLocales.get("en");
		}
		return retLocaleInfo;
	}

	/**
	 * Deserialises one LocaleInfo through UserManager.getCipher(false). A missing file means no
	 * saved default, and other errors are logged; both return null. Locking on FileMonitor's
	 * per-file monitor keeps this from interleaving with saveDefaultLocaleInfo.
	 */
	private static LocaleInfo loadDefaultLocaleInfo() {
		LocaleInfo defaultLocaleInfo = null;
		String defaultLocaleInfoFilePath = getDefaultLocaleInfoFilePath();
		File fDefaultLocale = new File(defaultLocaleInfoFilePath);
		synchronized (FileMonitor.getSingleton().acquireMonitor(fDefaultLocale)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fDefaultLocale);
				CipherInputStream cis = new CipherInputStream(fis, UserManager.getCipher(false));
				ObjectInputStream ois = new ObjectInputStream(cis);
				defaultLocaleInfo = (LocaleInfo) ois.readObject();
				ois.close();
			} catch (FileNotFoundException e) {
				defaultLocaleInfo = null;
			} catch (Exception e) {
				logger.error(e.getMessage());
				e.printStackTrace();
			} finally {
				try {
					if (fis != null)
						fis.close();
				} catch (IOException e) {
					logger.error("IOException: " + e.getMessage());
				}
			}
		}
		return defaultLocaleInfo;
	}

	/**
	 * Serialises the object through UserManager.getCipher(true) under the same per-file monitor
	 * and returns false on any exception. Closing oos finalises the cipher stream, so the later
	 * closes of fos only repeat it.
	 */
	public static boolean saveDefaultLocaleInfo(LocaleInfo defaultLocaleInfo) {
		boolean bRet = true;
		String defaultLocaleInfoFilePath = getDefaultLocaleInfoFilePath();
		File fDefaultLocale = new File(defaultLocaleInfoFilePath);
		synchronized (FileMonitor.getSingleton().acquireMonitor(fDefaultLocale)) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fDefaultLocale);
				CipherOutputStream cos = new CipherOutputStream(fos, UserManager.getCipher(true));
				ObjectOutputStream oos = new ObjectOutputStream(cos);
				oos.writeObject(defaultLocaleInfo);
				oos.flush();
				oos.close();
				fos.close();
			} catch (Exception e) {
				bRet = false;
				logger.error(e.getMessage());
				e.printStackTrace();
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					logger.error("IOException: " + e.getMessage());
				}
			}
		}
		return bRet;
	}

	public static boolean isUsingAD() {
		return false;
	}

	/**
	 * This and the next getter throw NullPointerException if the config is missing or the key is
	 * absent.
	 */
	public static String getActiveDirectoryServerIP() {
		return getConfig().getProperty("ADIP").trim();
	}

	public static String getActiveDirectoryPort() {
		return getConfig().getProperty("ADPort").trim();
	}

	public static final int DEFAULT_MAX_FILES_PER_PAGE = 40;

	/**
	 * An absent key yields the default, an unparsable value keeps the default, and a value below 1
	 * is logged and replaced. For example, "0" gives 40.
	 */
	public static int getMaxFilesPerPage() {
		int nFiles = DEFAULT_MAX_FILES_PER_PAGE;
		String strNumFiles = getConfig().getProperty("MaxFilesPerPage", "" + DEFAULT_MAX_FILES_PER_PAGE).trim();

		try {
			nFiles = Integer.parseInt(strNumFiles);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (nFiles < 1) {
			logger.error("Error: invalid value for configuration property MaxFilesPerPage: " + strNumFiles);
			nFiles = DEFAULT_MAX_FILES_PER_PAGE;
		}

		return nFiles;
	}

	public static final int DEFAULT_MAX_LOG_ENTRIES = 20;

	/**
	 * Uses the same defaulting rules as getMaxFilesPerPage; "-3" gives 20.
	 */
	public static int getMaxLogEntries() {
		int nLogs = DEFAULT_MAX_LOG_ENTRIES;
		String strNumLogs = getConfig().getProperty("MaxLogEntries", "" + DEFAULT_MAX_LOG_ENTRIES).trim();

		try {
			nLogs = Integer.parseInt(strNumLogs);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (nLogs < 1) {
			logger.error("Error: invalid value for configuration property MaxLogEntries: " + strNumLogs);
			nLogs = DEFAULT_MAX_LOG_ENTRIES;
		}

		return nLogs;
	}

	public static final int DEFAULT_LOG_OBSOLETE_THRESHOLD = 1;

	/**
	 * Uses the same defaulting rules; a value below 1 falls back to 1.
	 */
	public static int getLogObsoleteThreshold() {
		int nObsolete = DEFAULT_LOG_OBSOLETE_THRESHOLD;
		String strObsolete = getConfig().getProperty("LogObsoleteThreshold", "" + DEFAULT_LOG_OBSOLETE_THRESHOLD).trim();

		try {
			nObsolete = Integer.parseInt(strObsolete);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (nObsolete < 1) {
			logger.error("Error: invalid value for configuration property LogObsoleteThreshold: " + strObsolete);
			nObsolete = DEFAULT_LOG_OBSOLETE_THRESHOLD;
		}

		return nObsolete;
	}

	public static final int DEFAULT_LOG_FORCE_SHRINK_THRESHOLD = 50;

	public static int getLogForceShrinkThreshold() {
		return DEFAULT_LOG_FORCE_SHRINK_THRESHOLD;
	}

	public static final int DEFAULT_FILE_PURGE_THRESHOLD = 365;

	/**
	 * Unlike the getters above, no lower bound is applied, so 0 or a negative value is returned as
	 * given.
	 */
	public static int getFilePurgeThreshold() {
		int nPurge = DEFAULT_FILE_PURGE_THRESHOLD;
		String strPurge = getConfig().getProperty("FilePurgeThreshold");

		if (strPurge != null && !strPurge.trim().isEmpty()) {
			try {
				nPurge = Integer.parseInt(strPurge.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return nPurge;
	}

	/**
	 * Returns -1 when the key is absent, blank or unparsable.
	 */
	public static int getFilePurgeThresholdMinute() {
		int nPurge = -1;
		String strPurge = getConfig().getProperty("FilePurgeThresholdMinute");

		if (strPurge != null && !strPurge.trim().isEmpty()) {
			try {
				nPurge = Integer.parseInt(strPurge.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return nPurge;
	}

	public static boolean isHideUsersWithNoFiles() {
		String strHideEmptyUsers = getConfig().getProperty("HideUsersWithNoFiles", "false").trim();
		return Boolean.parseBoolean(strHideEmptyUsers);
	}

	/**
	 * Tolerates a missing config and returns false in that case.
	 */
	public static boolean isAllowRemoteLoginToAdminSite() {
		boolean bRemoteLogin = false; // default

		Properties config = getConfig();
		String strRemoteLogin = config == null ? null : config.getProperty("RemoteLoginToAdminSite");

		if (strRemoteLogin != null) {
			bRemoteLogin = Boolean.parseBoolean(strRemoteLogin.trim());
		}

		return bRemoteLogin;
	}

	public static final int DEFAULT_USER_PURGE_THRESHOLD = 365;

	public static int getUserPurgeThreshold() {
		int nPurge = DEFAULT_USER_PURGE_THRESHOLD;
		String strPurge = getConfig().getProperty("UserPurgeThreshold", "" + DEFAULT_USER_PURGE_THRESHOLD).trim();

		try {
			nPurge = Integer.parseInt(strPurge);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (nPurge < 1) {
			logger.error("Error: invalid value for configuration property UserPurgeThreshold: " + strPurge);
			nPurge = DEFAULT_USER_PURGE_THRESHOLD;
		}

		return nPurge;
	}

	/**
	 * valueOf is case-sensitive after trimming. An unknown or absent value falls back to FIFO.
	 */
	public static FileOrder.Type getFileOrder() {
		FileOrder.Type orderType = null;

		String strOrderType = getConfig().getProperty("FileOrder");

		if (strOrderType != null) {
			try {
				orderType = FileOrder.Type.valueOf(strOrderType.trim());
			} catch (IllegalArgumentException e) {
				logger.error("Error: invalid value for configuration property FileOrder: " + strOrderType);
			}
		}

		if (orderType == null) {
			orderType = FileOrder.Type.FIFO;
		}

		return orderType;
	}

	public static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Returns null when the key is absent.
	 */
	public static String getDefaultPassword() {
		return getConfig().getProperty("DefaultPassword");
	}

	// Get SimplifyPrint configuration parameters.
	private static synchronized Properties getConfig() {
		// Loads the file once. On any failure configProps is reset to null, so the next call tries
		// again. Because the method is synchronized, concurrent first calls load the file only
		// once.
		if (configProps != null) {
			return configProps;
		} else {
			configProps = new Properties();
			String configFile = getConfigDir() + "SimplifyPrint.config";
			logger.debug("Configuration file path: " + configFile);
			FileInputStream configFis = null;
			try {
				configFis = new FileInputStream(configFile);
				logger.debug("Load configuration file: " + configFile);
				configProps.load(configFis);
					
			} catch (FileNotFoundException e) {
				logger.error("Cannot find SimplyPrint configuration file: " + e.getMessage());
				e.printStackTrace();
				configProps = null;
			} catch (IOException e) {
				logger.error("IOException: " + e.getMessage());
				e.printStackTrace();
				configProps = null;
			} finally {
				try {
					if (configFis != null)
						configFis.close();
				} catch (IOException e) {
					logger.error("IOException: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return configProps;
	}

	// Get SimplifyPrint version.
	public static String getVersion() {
		// Cached after the first successful read, and a missing key caches "". If the file is
		// missing or unreadable, version stays null and the next call retries.
		if (version != null) {
			return version;
		}

		Properties verProps = new Properties();
		String verFile = getConfigDir() + "version.txt";
		FileInputStream verFis = null;

		try {
			verFis = new FileInputStream(verFile);
			verProps.load(verFis);
			String strVer = verProps.getProperty("SimplifyPrintVersionDisplay");
			if (strVer != null)
				version = strVer.trim();
			else
				version = "";
		} catch (FileNotFoundException e) {
			logger.error("Cannot find file version.txt. " + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			logger.error("IOException: " + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (verFis != null) {
					verFis.close();
				}
			} catch (IOException e) {
				logger.error("IOException: " + e.getMessage());
				e.printStackTrace();
			}
		}

		return version;
	}

	// initialize the logging
	public static void initLog4j() {
		String log4jFile = LocalSettings.getConfigDir() + "log4j.properties";
		System.out.println("Log4j configuration file is: " + log4jFile);
		LogHelper.initLog(log4jFile);
	}

	/**
	 * Returns "" when the local host cannot be resolved; verifyL3 compares this name with a
	 * license's ServerHost ignoring case.
	 */
	public static String getThisHostName() {
		String thisHostName = "";
		try {
			InetAddress localMachine = InetAddress.getLocalHost();
			thisHostName = localMachine.getHostName();
			System.out.println("Hostname of local machine: " + localMachine.getHostName());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return thisHostName;
	}

	/**
	 * Formats each byte as two upper-case hex digits joined by dashes, for example
	 * "00-1A-2B-3C-4D-5E". Returns "" when the host, its network interface or the hardware address
	 * cannot be found.
	 */
	public static String getThisMACAddress() {
		String strMAC = "";
		try {
			InetAddress address = InetAddress.getLocalHost();
			NetworkInterface ni = NetworkInterface.getByInetAddress(address);
			if (ni != null) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null) {
					for (int i = 0; i < mac.length; i++) {
						strMAC += String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "");
					}
					System.out.println("Your MAC address is: |" + strMAC + "|");
				} else {
					System.out.println("MAC Address doesn't exist or is not accessible.");
				}
			} else {
				System.out.println("Network Interface for localhost is not found.");
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return strMAC;
	}

	public static String getServerIPAddress() {
		String thisHostAddress = "";
		try {
			InetAddress localMachine = InetAddress.getLocalHost();
			thisHostAddress = localMachine.getHostAddress();
			System.out.println("Host address of local machine: " + localMachine.getHostAddress());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return thisHostAddress;
	}

	/**
	 * Passes an MFP whose IP is already registered. Otherwise it registers and saves the IP while
	 * the count is below getLic_maxMFPs, and fails with license.fatal.maxMFPs once the limit is
	 * reached. Before any license is merged the limit is 0, so every new MFP is rejected.
	 */
	public static boolean maxMfpCheck(HttpServletRequest request) {
		boolean isWithinMax = true;
		String thisIPAddr = LocalSettings.getMFPIP(request);
		logger.debug("V3MaxMfp this ip is: " + thisIPAddr);
		try {
			if (!MfpManager.isMfpInList(thisIPAddr)) {
				// the MFP is not in the list
				if (MfpManager.getNumMfpIPs() >= getLic_maxMFPs()) {
					// more than max. send error code to the session
					isWithinMax = false;
					// Caught just below so the message reaches the session attribute LicErrorCode.
					throw new OSAException("license.fatal.maxMFPs");
				} else {
					// add the MFP's IP address to the list
					MfpManager.addToMfpIPs(thisIPAddr);
					MfpManager.savelistMfpIP();
				}
			}
		} catch (OSAException e) {
			isWithinMax = false;
			request.getSession().setAttribute("LicErrorCode", e.getMessage());
		}
		return isWithinMax;
	}


}
