/*
 * Keeps per-user, in-memory logs of jobs being printed, printed, failed and error messages, and
 * runs a background thread that trims those logs and deletes old spool files and empty users. The
 * four maps are keyed by user directory name and hold LogRecord lists in arrival order, because
 * each record is appended with the current time. Each map is read and written only while holding
 * its own lock string, and no method holds two of these locks at once. Print notifications move a
 * file between maps in separate locked steps. The cleaner thread starts once, when getSingleton
 * first builds the instance.
 */
package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class UserJobController {
	private static Logger logger = Logger.getLogger(UserJobController.class.getName());
	
	private static UserJobController jobController = null;
	/**
	 * Lazily creates the one instance and starts its daemon Cleaner thread. Because the method is
	 * synchronized and the thread starts only inside the null check, repeated calls never start a
	 * second cleaner.
	 */
	public static synchronized UserJobController getSingleton(){
		if(jobController == null){
			jobController = new UserJobController();
			logger = Logger.getLogger(UserJobController.class.getName());
			// The Cleaner is an inner class, so it works on this same instance's maps and locks.
			jobController.new Cleaner().start();
		}
		
		return jobController;
	}
	
	public enum Log{
	 PRINTING,
	 PRINTED,
	 FAILED,
	 ERROR
	}
	
	private UserJobController(){
	}
	
	/**
	 * Daemon thread, so it does not keep the JVM alive after the other threads end.
	 */
	private class Cleaner extends Thread{
		public Cleaner(){
			this.setDaemon(true);	
		}

		public void run(){
			runRelease();			
		}
			
		/**
		 * Runs cleanup forever, in one of two modes chosen once at start. With a positive minute
		 * threshold, it deletes only files and wakes every threshold minutes. Otherwise, it wakes
		 * every five hours and does the full cleanup only when the hour is 0 to 4.
		 */
		private void runRelease(){
			// if a minute-based file deletion threshold is set, use it instead of the nightly cleanup
			boolean bUseMinute = false;
			// Read once before the loop, so a later change to this setting does not switch mode
			// until the thread restarts.
			int fileDeleteThresholdMinute = LocalSettings.getFilePurgeThresholdMinute();
			if(fileDeleteThresholdMinute > 0){
				bUseMinute = true;
			}		
			
			while(true){
				Logger logger = Logger.getLogger(UserJobController.class.getName());
				GregorianCalendar currentTime = new GregorianCalendar();
				int hour = currentTime.get(Calendar.HOUR_OF_DAY);
				logger.debug("In Cleaner: Hour is: " + hour);
				
				// Default sleep in nightly mode; it is replaced only in minute mode, so an hour
				// outside 0 to 4 just waits another five hours.
				long sleepTime = 5*60*60*1000;//5 hours
				if(bUseMinute){
					purgeFiles();
					// sleep the minute-based threshold
					sleepTime = fileDeleteThresholdMinute*60*1000;
				}
				else if(hour>= 0 && hour < 5){
					cleanLogs(false);
					purgeFiles();	// clean logs first!
					purgeUsers(false);
				}
				
				try {
					sleep(sleepTime);
				} catch (InterruptedException e) {
					logger.error("In Cleaner.run(): unexpected InterruptedException: " + e.getMessage());
				}
			} // end while(true)
		}
		
		private void runTest(int minutes){
			// set test logs
			for(int nUsers=1; nUsers<=1; nUsers++){
				for(int nFiles=1; nFiles<=20; nFiles++){
					notifyFilePrinted(Integer.toHexString(nUsers), Integer.toHexString(nFiles), "192.168.0.169");
					try{
						sleep(3000);
					}catch(Exception e){
						
					}
				}
			}
			
			while(true){
				Logger logger = Logger.getLogger(UserJobController.class.getName());
				GregorianCalendar currentTime = new GregorianCalendar();
				int hour = currentTime.get(Calendar.HOUR_OF_DAY);
				logger.debug("In Cleaner: Hour is: " + hour);
				{
					cleanLogs(true);
					purgeFiles();		// clean logs first!
					purgeUsers(true);
				}
				
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					logger.error("In Cleaner.run(): unexpected InterruptedException: " + e.getMessage());
				}
			} // end while(true)
		}// end runTest()
		
		/**
		 * Trims the printed, failed and error logs so that each user keeps at most maxLogEntries
		 * records, all no older than the keep date. The keep date is now minus the obsolete
		 * threshold, counted in seconds in test mode and in days otherwise. The in-printing log is
		 * not touched here.
		 */
		private void cleanLogs(boolean testMode){
			int maxLogEntries = LocalSettings.getMaxLogEntries();
			logger.debug("Log entries: " + maxLogEntries);
			
			// Negated so that Calendar.add moves the keep date back in time.
			int logObsoleteThreshold = LocalSettings.getLogObsoleteThreshold()*-1;
			Calendar keepDateCalendar = Calendar.getInstance();
			if(testMode){
				keepDateCalendar.add(Calendar.SECOND, logObsoleteThreshold);
			}else{
				keepDateCalendar.add(Calendar.DAY_OF_MONTH, logObsoleteThreshold);
			}
			Date keepDate = keepDateCalendar.getTime();
			logger.debug("clean logs: keep date is: " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(keepDate));
			
			//clean errorMessages
			logger.debug("Wait for lock alockErrorMessages ...");
			// Each lock is taken and released in turn rather than nested, so writers of one log
			// are blocked only while that log is trimmed.
			synchronized(alockErrorMessages){
				logger.debug("Acquired lock alockErrorMessages");
				cleanRecords(errorMessages, maxLogEntries, keepDate);
			}
			
			//clean filesFailedPrinting
			logger.debug("Wait for lock alockFilesFailedPrinting ...");
			synchronized(alockFilesFailedPrinting){
				logger.debug("Acquired lock alockFilesFailedPrinting.");
				cleanRecords(filesFailedPrinting, maxLogEntries, keepDate);
			
			}
			//clean filesPrinted
			logger.debug("Wait for lock alockFilesPrinted ...");
			synchronized(alockFilesPrinted){
				logger.debug("Acquired lock alockFilesPrinted.");
				cleanRecords(filesPrinted, maxLogEntries, keepDate);
			}
		}
		
		/**
		 * Deletes every file in each user's data directory whose last-modified time is at or
		 * before the keep date. The keep date is now minus the minute threshold when that is
		 * positive, or else minus the day threshold. Each file that is deleted is also dropped
		 * from the in-printing log.
		 */
		void purgeFiles(){
			int fileDeleteThreshold = LocalSettings.getFilePurgeThreshold();
			int fileDeleteThresholdMinute = LocalSettings.getFilePurgeThresholdMinute();
			
				Calendar keepDateCalendar = Calendar.getInstance();
				if(fileDeleteThresholdMinute > 0){
					logger.debug("Use FilePurgeThresholdMinute: " + fileDeleteThresholdMinute);
					keepDateCalendar.add(Calendar.MINUTE, fileDeleteThresholdMinute*-1);
				} else{
					logger.debug("Use fileDeleteThreshold (days): " + fileDeleteThreshold);
					keepDateCalendar.add(Calendar.DAY_OF_MONTH, fileDeleteThreshold*-1);
				}
				Date keepDate = keepDateCalendar.getTime();

				logger.debug("purge files: keep date is: " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(keepDate));

				FileManager fManager = new FileManager();
				// The user list comes from FileManager; the data directory for each user is the
				// data dir followed by the user's hex name.
				fManager.retrieveUsers("UTF-8", true);
				List<NameBinding> userNames = fManager.getUserNames();
				Iterator<NameBinding> iterUserNames = userNames.iterator();
				while(iterUserNames.hasNext()){
					NameBinding aBinding = iterUserNames.next();
					String hexUserName = aBinding.getHexName();
					logger.info("Purge files for user: " + aBinding.getDisplayName());

					String userDir = LocalSettings.getDataDir() + hexUserName;
					File fUserDir = new File(userDir);
					if(fUserDir!=null && fUserDir.exists() && fUserDir.isDirectory()){
						File[] fileList = fUserDir.listFiles();
						for(int i=0;i<fileList.length;i++){
							Date lastModified = new Date(fileList[i].lastModified());
							logger.debug(fileList[i].getPath() + " last modified: " +  DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(lastModified));
							// A file exactly at the keep date counts as old and is purged.
							if(lastModified.compareTo(keepDate)<=0)
							{
								// purge file
								if (!fileList[i].exists())
								{
									logger.error("Error: File not exist: " + fileList[i].getPath());
								}
								else if (!fileList[i].canWrite())
								{
									logger.error("Error: Permission denied to purge file: " + fileList[i].getPath());
								}
								else
								{
									if (fileList[i].delete())
									{
										logger.debug("Purge file: " + fileList[i].getPath());
										// Removes the record under the in-printing lock so the log
										// does not list a file that no longer exists.
										UserJobController.getSingleton().notifyFileDeleted(hexUserName, fileList[i].getName());	// remove from file list
									}
									else
									{
										logger.error("Error: Failed to purge file: " + fileList[i].getPath());
									}
								}
							}
						}
					}
				}
		} // end purgeFiles
		
		/**
		 * Collects users whose data directory exists, is empty, and was last modified at or before
		 * the keep date, then removes them all in a single UserManager call. Users with any
		 * remaining file are skipped, which is why files are purged before this runs. Test mode
		 * counts the threshold in minutes instead of days.
		 */
		void purgeUsers(boolean testMode){
			ArrayList<String> purgeUserList = new ArrayList<String>();
			
			int userDeleteThreshold = LocalSettings.getUserPurgeThreshold()*-1;
			logger.debug("userDeleteThreshold is: " + userDeleteThreshold);
			Calendar keepDateCalendar = Calendar.getInstance();
			if(testMode){
				keepDateCalendar.add(Calendar.MINUTE, userDeleteThreshold);
			}else{
				keepDateCalendar.add(Calendar.DAY_OF_MONTH, userDeleteThreshold);
			}
			Date keepDate = keepDateCalendar.getTime();
			
			logger.debug("purge users: keep date is: " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(keepDate));
			
			FileManager fManager = new FileManager();
			fManager.retrieveUsers("UTF-8", false);
			List<NameBinding> userNames = fManager.getUserNames();
			Iterator<NameBinding> iterUserNames = userNames.iterator();
			
			while(iterUserNames.hasNext()){
				NameBinding aBinding = iterUserNames.next();
				String hexUserName = aBinding.getHexName();
				
				String userDir = LocalSettings.getDataDir() + hexUserName;
				File fUserDir = new File(userDir);
				if(fUserDir!=null && fUserDir.exists() && fUserDir.isDirectory()){
					String[] fileList = fUserDir.list();
					// A non-empty directory means the user still has jobs, so that user is kept
					// whatever the directory's date.
					if(fileList.length > 0){
						continue;
					}
					
					// Uses the directory's own modification time, which changes when files are
					// added or removed in it.
					Date lastModified = new Date(fUserDir.lastModified());
					logger.debug("User: " + aBinding.getDisplayName() + ". Last Modified: " + lastModified.toString());
					if(lastModified.compareTo(keepDate)<=0)
					{
						purgeUserList.add(hexUserName);
						logger.debug("Purge user: " + aBinding.getDisplayName());
					}
				}
			}
			
			// The delete call is skipped when no user qualifies.
			if(purgeUserList.size()>0){
				String[] purgeUserArray = new String[purgeUserList.size()];
				UserManager.deleteUsers(purgeUserList.toArray(purgeUserArray));
			}
		}
		
		/**
		 * For each user, removes the oldest records so that the list holds at most maxLogEntries
		 * entries, and none older than keepDate. It relies on the list being in ascending time
		 * order. A binary search finds keepIndex, the first record to keep inside the last
		 * maxLogEntries records, and everything before it is cleared.
		 */
		private void cleanRecords(HashMap<String, ArrayList<LogRecord>> recordMap, int maxLogEntries, Date keepDate){
			logger.debug("Begin cleanRecords() ...");
			if(recordMap == null){
				logger.debug("Record map is null. Simply return.");
				return;
			}
			
			Set<String> userSet = recordMap.keySet();
			if(userSet == null){
				logger.debug("Numbers of users in the record map is null. Simply return.");
				return;
			}
			logger.debug("Number of users: " + userSet.size());
			
			Iterator<String> iterUser = userSet.iterator();
			while(iterUser.hasNext()){
				String user = iterUser.next();
				ArrayList<LogRecord> userRecords = recordMap.get(user);
				// A null list ends the pass for all remaining users, not just this one.
				if(userRecords == null) break;
				
				int size = userRecords.size();			
				int keepIndexEnd = size-1;
				// The search window is the newest maxLogEntries records. For example, with size 6
				// and max 4, the window is indices 2 to 5.
				int keepIndexStart = keepIndexEnd-maxLogEntries+1;
				if(keepIndexStart<0) keepIndexStart = 0;
				int keepIndex = keepIndexStart;
				logger.debug("******* new user="+user+", numOfRecords="+size);
				while (keepIndexStart<=keepIndexEnd){
					logger.debug("   -- In while loop: startIndex="+keepIndexStart+", endIndex="+keepIndexEnd);
					// If the window's first record is new enough, the whole window is kept and
					// only the overflow before it is dropped.
					if(keepRecord(userRecords.get(keepIndexStart),keepDate)){
						keepIndex = keepIndexStart;
						break;
					}else if(!keepRecord(userRecords.get(keepIndexEnd),keepDate)){
						keepIndex = keepIndexEnd+1;
						break;
					}
					
					// From here on, start is known to be too old and end to be kept. Continuing
					// the example, with records from index 3 on kept: middle is 3 and is kept, so
					// end becomes 3. Then middle equals start (2), which gives keepIndex 3, and
					// three records remain.
					int middleIndex = (keepIndexEnd-keepIndexStart)/2+keepIndexStart;
					if(middleIndex == keepIndexStart){
						keepIndex = keepIndexStart+1;
						break;
					}
					else if(middleIndex == keepIndexEnd){
						break;
					}else{ // middleIndex>start and middleIndex<end
						if(keepRecord(userRecords.get(middleIndex),keepDate)){
							keepIndexEnd = middleIndex;
						}else{
							keepIndexStart = middleIndex;
						}
					}
				}// end while
				
				logger.debug("-------keep index is: "+keepIndex);
				// On an empty list, the window is empty, keepIndex stays 0, and nothing is
				// cleared. When maxLogEntries is 0, keepIndex equals size and the whole list is
				// cleared.
				userRecords.subList(0, keepIndex).clear();
				logger.debug("-------User record size after cleaning: "+userRecords.size());
			} // end while
			logger.debug("End cleanRecords() ...");
			
		} // end cleanRecords
		
		/**
		 * A record is kept when its timestamp is at or after keepDate.
		 */
		private boolean keepRecord(LogRecord aRecord, Date keepDate){
			boolean bRet = false;
			
			Date recordTime = aRecord.getTimestamp();
			if(recordTime.compareTo(keepDate)>=0){
				bRet = true;
			}
			
			return bRet;
		}
		
	}// end class Cleaner
	
	/**
	 * Files handed to the printer and not yet reported printed or failed. Entries are added
	 * unconditionally and are never force-shrunk.
	 */
	private HashMap<String, ArrayList<LogRecord>> filesInPrinting = new HashMap<String, ArrayList<LogRecord>>();
	private HashMap<String, ArrayList<LogRecord>> filesFailedPrinting = new HashMap<String, ArrayList<LogRecord>>();
	private HashMap<String, ArrayList<LogRecord>> filesPrinted = new HashMap<String, ArrayList<LogRecord>>();
	private HashMap<String, ArrayList<LogRecord>> errorMessages = new HashMap<String, ArrayList<LogRecord>>();
	
	// lock strings
	private final String alockFilesInPrinting = "lock for accessing filesInPrinting";
	private final String alockFilesFailedPrinting = "lock for accessing filesFailedPrinting";
	private final String alockFilesPrinted = "lock for accessing filesPrinted";
	private final String alockErrorMessages = "lock for accessing error messages";
	
	/**
	 * Empties the error, failed and printed lists for one user but keeps the map entries. The
	 * in-printing log is left alone, so files still being printed stay tracked.
	 */
	public void clearAllLogs(String userDir){
		// clear error log
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockErrorMessages ...");
		synchronized(alockErrorMessages){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Clear log errorMessages for user: " + userDir);
			ArrayList<LogRecord> userErrors = errorMessages.get(userDir);
			if(userErrors!=null){
				userErrors.clear();
			}			
		}
		
		// clear failed printing log
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesFailedPrinting ...");
		synchronized(alockFilesFailedPrinting){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Clear log filesFailedPrinting for user: " + userDir);
			ArrayList<LogRecord> userRecords = filesFailedPrinting.get(userDir);
			if(userRecords!=null){
				userRecords.clear();
			}
		}
		
		// clear print log
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesPrinted ...");
		synchronized(alockFilesPrinted){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Clear log  filesPrinted for user: " + userDir);
			ArrayList<LogRecord> userRecords = filesPrinted.get(userDir);
			if(userRecords!=null){
				userRecords.clear();
			}	
		}
	}

	/**
	 * Returns the formatted entries of one log for a user, taking the lock that guards that log.
	 * The in-printing log is read with a limit of 999999 so all of its entries are shown, while
	 * the other logs show only the newest maxLogEntries.
	 */
	public ArrayList<MFPMessage> getLogForUser(Log status, Display display, String userName, String charSet){
		int maxLogEntries = LocalSettings.getMaxLogEntries();
		ArrayList<MFPMessage> retList = null;
		
		// read each log under the lock that its writers take
		switch(status){
		case PRINTING:
			synchronized(alockFilesInPrinting){
				retList = getLog(display, filesInPrinting, userName, charSet, 999999);
			}
			break;
		case PRINTED:
			synchronized(alockFilesPrinted){
				retList = getLog(display, filesPrinted, userName, charSet, maxLogEntries);
			}
			break;
		case FAILED:
			synchronized(alockFilesFailedPrinting){
				retList = getLog(display, filesFailedPrinting, userName, charSet, maxLogEntries);
			}
			break;
		case ERROR:
			synchronized(alockErrorMessages){
				retList = getLog(display, errorMessages, userName, charSet, maxLogEntries);
			}
			break;
		default:
			break;
		}		
	
		return retList;
	}	
	
	/**
	 * Error records carry no file name, and duplicates are allowed, so each call adds one entry.
	 */
	public void notifyError(String userName, String errorMsg, String mfpIP){
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockErrorMessages ...");
		synchronized(alockErrorMessages){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Add to log errorMessages. user=" + userName + ", error=" + errorMsg + ", mfp=" + mfpIP);
			addLogRecord(errorMessages, userName, null, errorMsg, false, mfpIP, true);
		}
	}
	
	/**
	 * Adds the file to the failed log once only, then drops it from the in-printing log. The two
	 * steps take their locks separately, so a reader between them can see the file in both logs.
	 */
	public void notifyFileFailedPrinting(String userDir, String hexFileName, String mfpIP){

		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesFailedPrinting ...");
		synchronized(alockFilesFailedPrinting){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Add file to log filesFailedPrinting. user=" + userDir + ", file=" + hexFileName);
			addLogRecord(filesFailedPrinting, userDir, hexFileName, null, true, mfpIP, true);
		}
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesInPrinting ...");
		synchronized(alockFilesInPrinting){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Remove from log filesInPrinting. user=" + userDir + ", file=" + hexFileName);
			removeLogRecord(filesInPrinting, userDir, hexFileName);
		}
	}
	
	/**
	 * Clears the file from the in-printing and failed logs, then appends it to the printed log.
	 * The printed log allows duplicates, so reprinting a file adds another entry.
	 */
	public void notifyFilePrinted(String userDir, String hexFileName, String mfpIP){
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesInPrinting ...");
		synchronized(alockFilesInPrinting){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Remove from log filesInPrinting. user=" + userDir + ", file=" + hexFileName);
			removeLogRecord(filesInPrinting, userDir, hexFileName);
		}

		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesFailedPrinting ...");
		synchronized(alockFilesFailedPrinting){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Remove from log filesFailedPrinting. user=" + userDir + ", file=" + hexFileName);
			removeLogRecord(filesFailedPrinting, userDir, hexFileName);
		}
		
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesPrinted ...");
		synchronized(alockFilesPrinted){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Add to log filesPrinted. user=" + userDir + ", file=" + hexFileName);
			addLogRecord(filesPrinted, userDir, hexFileName, null, false, mfpIP, true);
		}
	}
	
	/**
	 * Used when a file is deleted so the in-printing log no longer lists it; the failed and
	 * printed logs keep their history.
	 */
	public void notifyFileDeleted(String userDir, String hexFileName){
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesInPrinting ...");
		synchronized(alockFilesInPrinting){
			logger.debug(Thread.currentThread().getName() + ". Acquired lock. Remove from log filesInPrinting. user=" + userDir + ", file=" + hexFileName);
			removeLogRecord(filesInPrinting, userDir, hexFileName);
		}		
	}
	
	/**
	 * A file listed in the user's failed log may not be deleted; any other file may be.
	 */
	public boolean allowDeleteFile(String userDir, String fileName){
		boolean retVal = true;
		synchronized(alockFilesFailedPrinting){
			if(containsFile(filesFailedPrinting, userDir, fileName)){
				retVal = false;
			}
		}
		return retVal;
	}
	
	/**
	 * Records every file in the list as in printing, under one hold of the lock. The shrink flag
	 * is false, so a large batch is never trimmed. Duplicates are not checked, so calling it twice
	 * for a file leaves two entries, and one removal clears only one of them.
	 */
	public void lockFilesInPrinting(String userDir, String[] fileList, String mfpIP){
		logger.debug(Thread.currentThread().getName() + ". Wait for lock alockFilesInPrinting ...");
		synchronized(alockFilesInPrinting){
			for(int i=0; i<fileList.length; i++){
				logger.debug(Thread.currentThread().getName() + ". Acquired lock. Add file to log filesInPrinting. user=" + userDir + ", file=" + fileList[i]);
				addLogRecord(filesInPrinting, userDir, fileList[i], null, false, mfpIP, false);
			}
		}
	}
	
	/**
	 * Finds the first record that equals a probe built from the file name, and removes only that
	 * one. Whether the match ignores the probe's fresh timestamp depends on how LogRecord defines
	 * equality.
	 */
	private static void removeLogRecord(HashMap<String, ArrayList<LogRecord>> recordMap, String userName, String fileName){
		if(recordMap == null) return;
		
		ArrayList<LogRecord> recordList = recordMap.get(userName);
		if(recordList != null){
			int index = recordList.indexOf(new LogRecord(fileName, null, new Date(), null));
			if(index >= 0){
				recordList.remove(index);
			}
		}
	}
	
	/**
	 * Appends one record stamped with the current time, so each list stays in time order, which
	 * cleanRecords depends on. A new user gets a new list stored in the map. When uniqueLogRecord
	 * is set, a file already in the list is not added again. When allowShrink is set and the list
	 * grows past the force-shrink threshold, the oldest entries are cut down to maxLogEntries.
	 */
	private static void addLogRecord(HashMap<String, ArrayList<LogRecord>> recordMap, String userName, String hexFileName, String message, boolean uniqueLogRecord, String mfpIP, boolean allowShrink){
		if(recordMap == null) recordMap = new HashMap<String, ArrayList<LogRecord>>() ;	// workaround
		
		ArrayList<LogRecord> recordList = recordMap.get(userName);
		boolean bAdd = true;
		if(recordList == null){
			recordList = new ArrayList<LogRecord>();
			recordMap.put(userName, recordList);
		}else if(uniqueLogRecord){
			if(containsFile(recordMap, userName, hexFileName)){
				// no need to add duplicate records
				logger.debug("record not added. userName="+userName+", hexFileName="+hexFileName);
				bAdd = false;
			}			
		}
		
		if(bAdd){
			recordList.add(new LogRecord(hexFileName, message, new Date(), mfpIP));
		}
		
		if(allowShrink){
			if(recordList.size() > LocalSettings.getLogForceShrinkThreshold()){
			// shrink the size
				logger.debug("Log size: " + recordList.size());
				int maxLogEntries = LocalSettings.getMaxLogEntries();
				// For example, with threshold 200 and max 100, reaching 201 records clears indices
				// 0 to 100, which leaves the newest 100.
				recordList.subList(0, recordList.size()-maxLogEntries).clear();
				logger.debug("Log size after forced shrink: " + recordList.size());
			}
		}
	}

	/**
	 * Returns whether the user's list holds a record equal to a probe carrying only the file name.
	 * Like removeLogRecord, the match rests on LogRecord equality.
	 */
	private static boolean containsFile(HashMap<String, ArrayList<LogRecord>> recordMap, String userName, String fileName){
		if(recordMap == null) return false;
		
		ArrayList<LogRecord> recordList = recordMap.get(userName);
		if(recordList == null) return false;
		
		boolean bRet = recordList.contains(new LogRecord(fileName, null, null, null));
		logger.debug("containsFile returns: " + bRet + " for file " + fileName);
		return bRet;
	}
	
	/**
	 * Returns an empty list, not null, when the map or the user has no records. Otherwise it
	 * formats the newest maxLogEntries records, oldest first. For example, 5 records with max 3
	 * gives indices 2 to 4.
	 */
	private static ArrayList<MFPMessage> getLog(Display display, HashMap<String, ArrayList<LogRecord>> userRecordMap, String userName, String charSet, int maxLogEntries){
		ArrayList<MFPMessage> retList = new ArrayList<MFPMessage>();
		if(userRecordMap == null) return retList;
		
		ArrayList<LogRecord> recordList = userRecordMap.get(userName);
		if(recordList == null) return retList;
		
		int endIndex = recordList.size()-1;
		int startIndex = endIndex - maxLogEntries+1;
		if(startIndex < 0) startIndex = 0;
		for(int i=startIndex; i<=endIndex; i++){
			LogRecord aRecord = recordList.get(i);
			
			// The date is formatted in the display's locale, so each caller sees its own date
			// style.
			String strDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, 
					DateFormat.MEDIUM,
					display.getLocale()).format(aRecord.getTimestamp());
			
			String fileName = "";
			String message = "";
			if(aRecord.getHexFileName()!=null){
				fileName = FileManager.getDisplayFileName(aRecord.getHexFileName(), charSet);
			}
			if(aRecord.getMessage()!=null){
				message = aRecord.getMessage();
			}
			
			String mfpPrefix = display.getMessage("label.mfp");
			// An entry reads as the bracketed date, the bracketed MFP label and IP, then the file
			// name followed by the message. Either of the last two is empty when absent, so a file
			// record shows no message and an error record shows no file name.
			String mfpMsg =  "[" + strDate + "]" + "[" + mfpPrefix + aRecord.getMfpIP() + "] " + fileName + message;
			retList.add(new MFPMessage(mfpMsg));
		}
		return retList;	
	}
}
