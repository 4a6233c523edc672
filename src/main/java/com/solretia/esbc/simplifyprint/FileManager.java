package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Each user is a folder under the data dir, named by the hex form of the user name's bytes. Each
 * file name is hex followed by a two-character tag.
 */
public class FileManager
{
	private static Logger logger = Logger.getLogger( FileManager.class.getName() );
	
	/** 
	 * The name of the file which stores the user's display name 
	 */
	private static String DN_FILE_NAME = "dn.sw";
	/** 
	 * The list of files which the current user has stored on this system.
	 */
	private List<FileInfo> userFiles = null;
	/** 
	 * The list of user display names and their corresponding hex names 
	 */
	private List<NameBinding> userNames = null;
	
	private List<UserInfo> userSearchResults = null;
	
	/**
	 * Accepts folders that are not admin folders and not plain files. If a pattern is given, it
	 * must match the decoded display name. Hidden users are dropped when hideHiddenUsers is set.
	 * The no-argument form has no pattern and hides hidden users.
	 */
	public static class UserFilter implements FilenameFilter
	{
		private String searchPattern = null;
		private LocaleInfo localeInfo = null;
		private boolean hideHiddenUsers = true;
		
		public UserFilter()
		{
		} // UserFilter
	
		public UserFilter(String searchPattern, LocaleInfo localeInfo, boolean hideHiddenUsers)
		{
			this.searchPattern = searchPattern;
			this.localeInfo = localeInfo;
			this.hideHiddenUsers = hideHiddenUsers;
		} // UserFilter
		
		@Override
		public boolean accept(File dir, String name)
		{
			boolean bRet = true;
			
			if (LocalSettings.isAdminDir(name))
			{
				bRet = false;
			}
			else
			{
				File userDir = new File(dir.getPath()+"/"+name);
				
				if (!userDir.isDirectory())	
				{
					bRet = false;
				}
				else if (searchPattern != null && localeInfo != null)
				{
					// We need to convert the dir name to the display name before matching.
					String displayName = FileManager.getDisplayUserName(name, localeInfo.getCodePage());
					
					bRet = Glob.match(searchPattern, displayName, localeInfo.getLocale());
				}
			}
			
			if (bRet && hideHiddenUsers)
			{
				bRet = !UserManager.isUserHidden(name);
			}
		
			return bRet;
		} // accept
	}
	
	/**
	 * Drops ".sw" and ".del" names, case-insensitively, such as dn.sw. Names shorter than three
	 * characters always pass.
	 */
	public static class FileFilter implements FilenameFilter
	{
		@Override
		public boolean accept(File dir, String name)
		{
			boolean bRet = true;
			
			int len = name.length();
			
			if ( len>=3 )
			{
				String substrSW = name.substring(len-3, len);
				String substrDEL = len>=4 ? name.substring(len-4, len) : "";
				
				if ( substrSW.equalsIgnoreCase(".sw")
					|| substrDEL.equalsIgnoreCase(".del") )
				{
					bRet = false;
				} // if				
			} // if
			
			return bRet;
		} // accept
	} // FileFilter(class)
	
	
	/**
	 * Retrieve all the users (from the hard disk) 
	 * into an array list (userNames).
	 */
	public int retrieveUsers(String charSet, boolean hideEmptyUserFolder)
	{
		// Create an empty array list
		if (userNames==null)
		{
			userNames = new ArrayList<NameBinding>();
		}
		else
		{
			userNames.clear();
		}

		File fDataDir = getDataDir();

		// With no usable data dir, userNames is left empty and 0 is returned.
		if (fDataDir == null) return 0;
		
		// Extract the user directories		
		File[] filesA = fDataDir.listFiles( new UserFilter() );
		
		for(int i=0; i<filesA.length; i++)
		{
			if( filesA[i].isDirectory() )
			{
				// With hideEmptyUserFolder set, a folder counts only if at least one file passes
				// FileFilter. A folder holding only dn.sw is skipped.
				if (!hideEmptyUserFolder
					|| filesA[i].list(new FileFilter()).length > 0)
				{
					// must convert directory names to user names by this point,
					// each user folder has a file with the name dn.sw. which holds dn
					String hexName = filesA[i].getName();
					String displayName = getDisplayUserName(hexName, charSet);
					userNames.add( new NameBinding(displayName, hexName) );
				} // if
			} // if
		} // for(i)			

		return userNames.size();
	}
	
	/**
	 * Search users (from the hard disk) containing the search string
	 */
	public int searchUsers(String pattern, LocaleInfo localeInfo)
	{
		// Create an empty array list
		if (userSearchResults==null)
		{
			userSearchResults = new ArrayList<UserInfo>();
		}
		else
		{
			userSearchResults.clear();
		}
		
		File fDataDir = getDataDir();

		if (fDataDir == null) return 0;
		
		// Extract the fitting user directories
		File[] filesArray = fDataDir.listFiles( new UserFilter(pattern, localeInfo, false) );
		
		for (int i=0; i<filesArray.length; i++)
		{
			if ( filesArray[i].isDirectory() )
			{
				String hexName = filesArray[i].getName();
				String displayName = getDisplayUserName(hexName, localeInfo.getCodePage());
				
				UserInfo userInfo = new UserInfo(displayName, hexName, null);
				
				String[] fileNameArray = filesArray[i].list(new FileFilter());
				userInfo.setNumberOfFiles(fileNameArray.length);
				
				userInfo.setIsHidden( UserManager.isUserHidden(hexName) );
				
				userSearchResults.add( userInfo );
			} // if
		} // for(i)
		
		return userSearchResults.size();
	} // searchUsers
	
	
	/**
	 * Returns -1 when the folder is missing, so the caller can tell that apart from 0 for an empty
	 * folder.
	 */
	public int getFileCountForUser(String userHexName)
	{
		// Extract the files for the current user
		File fUserDir = new File( (LocalSettings.getDataDir() + userHexName) );

		if (fUserDir !=null 
			&& fUserDir.exists() 
			&& fUserDir.isDirectory() )		
		{
			return fUserDir.list(new FileFilter()).length;
		} // if
		
		return -1;
	} // getFileCountForUser
	
	
	// Return file names in Hex format
	public static String[] listAllFilesForUser(String userHexName)
	{
		// Extract the files for the current user
		File fUserDir = new File( (LocalSettings.getDataDir() + userHexName) );
		
		if (fUserDir !=null 
			&& fUserDir.exists() 
			&& fUserDir.isDirectory() )		
		{
			return fUserDir.list(new FileFilter());
		} // if
		
		// Returns null, not an empty array, when the folder is missing.
		return null;
	} // listAllFilesForUser
	
	
	/**
	 * Sort file names in Hex format
	 * Hex file names are returned.
	 */
	public static String[] sortFiles(
			String[] hexArray, 
			String userHexName, 
			String charSet)
	{
		if (hexArray==null) return null; 

		String[] sortedHexArray = new String[hexArray.length];
				
		File[] fileArray = new File[hexArray.length];
		
		File fUserDir = new File( (LocalSettings.getDataDir() + userHexName) );

		for(int i=0; i< hexArray.length; i++)
		{
			fileArray[i] = new File(fUserDir, hexArray[i]);
		}
		
		// A File comparator exists only for FIFO and FILO, which need only modified times. The
		// alphabetic orders get null and take the branch below, which decodes display names first.
		Comparator<File> fileComparator = FileOrder.getFileOrder(LocalSettings.getFileOrder());
		
		if (fileComparator!=null)
		{
			Arrays.sort(fileArray, fileComparator);

			for (int i=0; i<fileArray.length; i++)
			{
				sortedHexArray[i] = fileArray[i].getName();
			} // for(i)
		}
		else
		{
			FileInfo[] fileInfoArray = new FileInfo[hexArray.length];

			for (int i=0; i<hexArray.length; i++)
			{
				String hexName = hexArray[i];
				String displayName = getDisplayFileName(hexName, charSet);
			
				fileInfoArray[i] = new FileInfo(new NameBinding(displayName, hexName),
										null, 
										null, 
										fileArray[i].lastModified());
			}
			
			Arrays.sort(fileInfoArray, FileOrder.getFileInfoOrder(LocalSettings.getFileOrder()));

			for (int i=0; i<fileInfoArray.length; i++)
			{
				sortedHexArray[i] = fileInfoArray[i].getFileNameBinding().getHexName();
			} // for(i)
		}

		return sortedHexArray;
	} // sortFiles()
	
	
	/**
	 * Return the total number of files which the user has stored on the system.
	 */
	public int retrieveFilesForUser(
			HttpSession session,
			String userHexName,
			String charSet,
			int startIndex)
	{
		return retrieveFilesForUser(session, userHexName, charSet, startIndex, false);
	} // retrieveFilesForUser()
	
	
	public int retrieveAllFilesForUser(
			HttpSession session,
			String userHexName,
			String charSet)
	{
		return retrieveFilesForUser(session, userHexName, charSet, 0, true);
	} // retrieveAllFilesForUser()
	
	
	/**
	 * Fills userFiles with one page, or with all files. Returns the total count of filtered
	 * entries in the folder, not the page size. Returns 0 when the folder is missing.
	 */
	private int retrieveFilesForUser(
			HttpSession session,
			String userHexName,
			String charSet,
			int startIndex,
			boolean getAllFiles)
	{
		// Create an empty array list
		if (userFiles==null)
		{
			userFiles = new ArrayList<FileInfo>();
		}
		else
		{
			userFiles.clear();
		}
		
		// The session must hold a Display under "display". It supplies the locale for the size and
		// date text.
		Display display = (Display) session.getAttribute("display");
		
		// Extract the files for the current user
		File fUserDir = new File( (LocalSettings.getDataDir() + userHexName) );

		if (fUserDir !=null 
			&& fUserDir.exists() 
			&& fUserDir.isDirectory() )		
		{
			// the whole list in the configured order, so that each page is cut from it
			String[] sortedHexArray = sortFiles(fUserDir.list(new FileFilter()), userHexName, charSet);
			File[] fileArray = new File[sortedHexArray.length];
			for(int i=0; i<sortedHexArray.length; i++)
			{
				fileArray[i] = new File(fUserDir, sortedHexArray[i]);
			}
	
			int totalFilesFound = fileArray.length;
			
			int localStartIndex = startIndex;
			int endIndex = -1;
			
			if (getAllFiles)
			{
				localStartIndex = 0;
				endIndex = totalFilesFound - 1;
			}
			else
			{
				int maxFilesPerPage = LocalSettings.getMaxFilesPerPage();
				
				int numFiles = totalFilesFound<maxFilesPerPage? totalFilesFound: maxFilesPerPage; 
				
				if (localStartIndex<0) localStartIndex=0;

				// Example: 25 files, 10 per page, start 20 gives end min(29, 24) = 24, so 5 files.
				// A start past the end leaves end below start, which gives an empty page. A
				// negative start was moved to 0 above.
				endIndex = localStartIndex + numFiles - 1;
				
				if (endIndex > totalFilesFound - 1) endIndex = totalFilesFound - 1; 
			}

			for(int i=localStartIndex; i<=endIndex; i++)
			{
				// Sub-folders are counted in the total but never listed.
				if ( fileArray[i].isFile() )
				{
					// Map from hex name to real name in author's desired charset 
					String hexName = fileArray[i].getName();
					String displayName = getDisplayFileName(hexName, charSet);
					
					// Get the size of the file
					long fileSize = fileArray[i].length();
									
					String strSize = NumberFormat.getInstance(display.getLocale())
							.format(fileSize);
					
					// Get the last modified date 
					long lastModified = fileArray[i].lastModified();
					
					String strLastModified = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, 
																display.getLocale()).format(new Date(lastModified));
					
					userFiles.add( new FileInfo(new NameBinding(displayName, hexName), 
							strSize, strLastModified, lastModified) );					
				} // if
			} // for(i)
			
			// Sorts the page again with the same configured order.
			Collections.sort(userFiles, FileOrder.getFileInfoOrder(LocalSettings.getFileOrder()));
			
			return totalFilesFound;
		} // if
		else
		{
			return 0;
		}
	} // retrieveFilesForUser
	
	
	// Getters and Setters
	public List<NameBinding> getUserNames()
	{
		return userNames;
	}
	public void setUserNames(List<NameBinding> userNames)
	{
		this.userNames = userNames;
	}
	
	public List<FileInfo> getUserFiles()
	{
		return userFiles;
	}
	public void setUserFiles(List<FileInfo> userFiles)
	{
		this.userFiles = userFiles;
	}

	public List<UserInfo> getUserSearchResults()
	{
		return userSearchResults;
	}

	public void setUserSearchResults(List<UserInfo> userSearchResults)
	{
		this.userSearchResults = userSearchResults;
	}
	

	/**
	 * Translate the given hexFileName to the 
	 * file name in the chosen character set. 
	 */
	public static String getDisplayFileName(String hexFileName, String charSet)
	{
		// Names shorter than two characters are returned unchanged. Example: "414200" gives bytes
		// 41 42, which is "AB" in an ASCII-compatible charset, and "414201" gives "AB - 01".
		// Returns null when the charset is unsupported.
		int n = hexFileName.length();

		if (n<2) 
		{
			// input is error.
			return hexFileName;
		} // if
		
		String namePart = hexFileName.substring(0, n-2);
		String tagPart = hexFileName.substring(n-2, n);
		byte[] byteArr;
		
		String displayFileName = null;
		
		byteArr = hexStringToByteArray(namePart);
				
		try
		{
			String displayNamePart = new String(byteArr, charSet);
			
			if (tagPart.compareToIgnoreCase("00")==0)
			{
				displayFileName = displayNamePart;

			}
			else
			{
				displayFileName = displayNamePart + " - " + tagPart;
			}			
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error("ERROR: Unsupport encoding: "+charSet);
			e.printStackTrace();
		} // try-catch
		
		return displayFileName;
	} // getDisplayFileName()
	
	
	/**
	 * Translate the given user's hexUserDir to the 
	 * user's display name in the chosen character set. 
	 * The hex-encoded display name is read from the user's dn.sw file;
	 * if that file cannot be read, hexUserDir itself is decoded.
	 */
	public static String getDisplayUserName(String hexUserDir, String charSet)
	{
		// Defaults to decoding the folder name itself. It is replaced only when dn.sw is read, and
		// that file's content is taken as ASCII hex.
		String hexUserDisplayName = hexUserDir;
		byte[] byteArr = null;
	
		FileInputStream fisDNFile = null;
		File fDN = new File(LocalSettings.getDataDir()+hexUserDir+"/"+DN_FILE_NAME);

		try
		{
			fisDNFile = new FileInputStream(fDN);
			byte[] hexByteArr = new byte[(int)fDN.length()];
			
			fisDNFile.read(hexByteArr);
			
			hexUserDisplayName = new String(hexByteArr, "ASCII"); 
		}
		catch (FileNotFoundException e)
		{
			// This error is normal, because there exists many directories on the disk which 
			// are not user directories.
			logger.warn("Cannot find user's display name file "+DN_FILE_NAME+" for user: "+hexUserDir);
		}
		catch (IOException e)
		{
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			// This runs in finally, so decoding happens whether or not dn.sw could be read.
			byteArr = hexStringToByteArray(hexUserDisplayName);
			
			try 
			{
				if (fisDNFile != null) fisDNFile.close();
			} 
			catch (IOException e)
			{
				logger.error(e.getMessage());
				e.printStackTrace();
			}			
		} // try-catch-finally

		String displayUserName = null;
		
		try
		{
			// Returns null when the charset is unsupported.
			displayUserName = new String(byteArr, charSet);
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error("ERROR: Unsupport encoding: "+charSet);
			e.printStackTrace();
		} // try-catch
		
		return displayUserName;
	} // getDisplayUserName
	
	
	/**
	 * Translate the given user's name in the
	 * chosen charSet to a hex dir name which can be
	 * used to create directory on the disk. 	 
	 */
	public static String getHexUserName( String displayUserName, String charSet )
	{
		String hexFileName = null;
		
		try
		{		
			byte[] byteArr = displayUserName.getBytes(charSet);
			hexFileName = byteArrayToHexString(byteArr);
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error("ERROR: Unsupport encoding: "+charSet);
			e.printStackTrace();
		} // try-catch
		
		// Example: "ab" in UTF-8 gives bytes 61 62, which becomes "6162". Hex digits are upper
		// case here, while byteArrayToHexString gives lower case.
		return hexFileName.toUpperCase();
	}
	
	/** 
	 * Converts String of hexadecimal format to byte array with ASCII value. 
	 * @param hexStr String of hexadecimal format  
	 * @return byte array with ASCII value (equivalent to the hexadecimal string given) 
	 */ 
	public static final byte[] hexStringToByteArray(String hexStr)
	{
		// A string that is not hex, such as a folder that does not belong to a user, returns its
		// own bytes in the platform default charset. An empty string gives an empty array.
		if (!hexStr.matches("[0-9A-Fa-f]*"))
		{
			// not a hex name, as a folder that is not a user's: it stands for itself
			logger.warn("The user's hex string:"+hexStr+" is not hexadecimal.");
			return hexStr.getBytes();
		}
		
		// The length is only logged. An odd trailing digit is dropped, so "4142F" gives 2 bytes.
		if (hexStr.length()%2 != 0)
		{
			logger.error("The length of the user's hex string:"+hexStr+" must be an even number.");
		}
		
		int nBytes = hexStr.length() / 2; 
		byte[] arr = new byte[nBytes];
				
		for (int i = 0; i < nBytes; i++)
		{
			String aHex = hexStr.substring(i*2, i*2+2);
			// byteValue wraps to a signed byte: "FF" is decoded as 255 and stored as -1.
			arr[i] = Integer.decode("0x"+aHex).byteValue(); 
		} // for
		
		return arr;
	} // hexStringToByteArray()
	
	/** 
	 * Converts byte array to String of hexadecimal format. 
	 * @param byteArr Byte array to convert to String
	 * @return String String of hexadecimal format equivalent to the byte array given. 
	 */
	public static String byteArrayToHexString(byte[] byteArr)
	{
		String retStr = "";
		
		for (int i=0; i<byteArr.length; i++)
		{
			// Adding 0x100 and cutting the first digit pads to two lowercase digits: 0x0A becomes
			// "10a", which becomes "0a". Masking with 0xff turns negative bytes into 0 to 255
			// first.
			retStr += Integer.toString((byteArr[i]&0xff) + 0x100, 16).substring(1);
		} // for
	
		return retStr;
	} // byteArrayToHexString()
	
	/**
	 * Returns null, with an error logged, when the configured path is missing or not a directory.
	 */
	private File getDataDir()
	{
		File fDataDir = new File( LocalSettings.getDataDir() );

		if( !fDataDir.exists() )
		{
			logger.error("Error: The data directory '"+fDataDir.getPath()+"' doesn't exist.");
			return null;
		} // if
		
		if( !fDataDir.isDirectory() )
		{
			logger.error("Error: The data directory given '"+ fDataDir.getPath()+"' is not a directory.");
			return null;
		} // if
		
		return fDataDir;
	} // getDataDir

	
	// Use this method cautiously, make sure you do the security checks
	public static boolean deleteDirectory(File path)
	{
		// Removes children depth first and ignores their results. The return tells only whether
		// path itself was removed, so it is false if any child remained or path did not exist.
		if( path.exists() )
		{
			File[] files = path.listFiles();
			
		    for(int i=0; i<files.length; i++)
		    {
		    	if (files[i].isDirectory()) 
		    	{
		    		deleteDirectory(files[i]);
		    	} 
		    	else 
		    	{
		    		files[i].delete();
		    	} // if, else
		    } // for 
		} // if
		
		return(path.delete());
	} // deleteDirectory()
	
	
	/**
	 * Translate the given user's hexUserDir to the 
	 * user's display directory name in the chosen character set. 
	 */
	public static String getDisplayUserDir(String hexUserDir, String charSet)
	{
		String displayUserName = null;
		// Decodes the folder name directly and never reads dn.sw.
		byte[] byteArr = hexStringToByteArray(hexUserDir);

		try
		{
			displayUserName = new String(byteArr, charSet);
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error("ERROR: Unsupport encoding: "+charSet);
			e.printStackTrace();
		} // try-catch
		
		return displayUserName;
	} // getDisplayUserDir
	
	
} // FileManager
