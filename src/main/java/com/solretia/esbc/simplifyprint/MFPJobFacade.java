/*
 * Starts print, delete and print-and-delete jobs for a user's stored files from an MFP web
 * request, and hands out one MFPLock per MFP address. Each job method first removes the
 * errorMessages session attribute. The print variants then order the files using the MFP's charset
 * and mark them as being printed for that MFP through UserJobController. They then run a PrintJob
 * built from a JobParam. The lock map is filled lazily and shared by all callers through getLock.
 */
package com.solretia.esbc.simplifyprint;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MFPJobFacade {
	private static Logger logger = Logger.getLogger(MFPJobFacade.class.getName());
	
	public enum UserJobType {
		PRINT_JOB,
		DELETE_JOB,
		PRINT_AND_DELETE_JOB
	};
	

	/**
	 * Time-limited ownership of one MFP by a thread id; threadId -1 and timestamp -1 mean free,
	 * and every method synchronizes on the lock object.
	 */
	public static class MFPLock{
		private static Logger lockLogger = Logger.getLogger(MFPLock.class.getName());
		
		/**
		 *  Max time interval for which the lock can be assigned to a thread.
		 */
		private static final int IDLE_MILLIS = 90 * 1000; 
		private long threadId = -1;
		private long timestamp = -1; // Time the lock was assigned or last updated
		
		/**
		 * Refuses while the last assign or update is at most 90 s old, whoever holds it, even the
		 * same id; otherwise the caller takes over, e.g. 100 s after the holder's last update it
		 * succeeds. After unLock the timestamp is -1, so the age is huge and acquisition succeeds.
		 * A negative id always succeeds.
		 */
		public synchronized boolean aquireLock(long threadId){
			lockLogger.debug("Print thread id: " + threadId + " trying to get lock");
			lockLogger.debug("Before: " + toString());	
			if(threadId > -1 && System.currentTimeMillis() - timestamp <= IDLE_MILLIS)
				return false;
			else{
				assignLock(threadId);
				lockLogger.debug("After: " + toString());
				return true;
			}
		}
		
		private synchronized void assignLock(long threadId){
			this.threadId = threadId;
			this.timestamp = System.currentTimeMillis();
		}
		
		/**
		 * Only the current holder can refresh the timestamp, which moves its 90 s window forward;
		 * other ids are ignored without error.
		 */
		public synchronized void updateTimeStampMillis(long threadId, long timestamp){
			lockLogger.debug("Update timestamp. ThreadId=" + threadId + ", timestamp=" + timestamp);
			lockLogger.debug("Before: " + toString());
			if(this.threadId == threadId){
				this.timestamp = timestamp;
			}
			lockLogger.debug("After: " + toString());
		}
		
		/**
		 * Only the current holder can release; any other id leaves the lock unchanged.
		 */
		public synchronized void unLock(long threadId){
			lockLogger.debug("ThreadId=" + threadId +" trying to unlock");
			lockLogger.debug("Before: " + toString());
			if(this.threadId == threadId){
				this.threadId = -1;
				this.timestamp = -1;
			}
			lockLogger.debug("After: " + toString());
		}

		@Override
		public String toString() {
			return "MFPLock [threadId=" + threadId + ", timestamp="
					+ timestamp + "]";
		}
	}
	
	private static HashMap<String, MFPLock> mapMFPLocks = new HashMap<String, MFPLock>();
	
	/**
	 * Synchronized on the class, so concurrent callers for one address get the same MFPLock
	 * instance.
	 */
	public static synchronized MFPLock getLock(String mfpIP){
		MFPLock mfpLock = mapMFPLocks.get(mfpIP);
		if(mfpLock == null){
			mfpLock = new MFPLock();
			mapMFPLocks.put(mfpIP, mfpLock);
		}
		return mfpLock;
	}
	
	/**
	 * Controls the commencement of an MFP print Print Job.
	 * 
	 * @param request
	 *            The javax.servlet.http.HttpServletRequest. Useful for
	 *            obtaining information about the users print job settings, and
	 *            for storing error messages in the session.
	 * @param userHexName
	 *            Hex representation of the name of the user who is printing.
	 * @param fileList
	 *            An array of the file names (documents) to be printed.
	 * @param nCopies
	 *            The number of copies to be printed.
	 */
	public void doPrint(HttpServletRequest request, String userHexName, String[] fileList, int nCopies){
		cleanSession(request);
		String[] sortedFileList = FileManager.sortFiles(fileList, userHexName, MFPDisplaySettings.getSingleton().getMFPCharset(request));
		UserJobController.getSingleton().lockFilesInPrinting(userHexName, sortedFileList, LocalSettings.getMFPIP(request));
		JobParam jobParam = new JobParam(request, userHexName, sortedFileList, nCopies);
		debugInfo("PRINT", jobParam);
		final PrintJob printJob = new PrintJob(jobParam);
		printJob.doPrint();
	}

	/**
	 * Deletion uses the files in the given order and one copy, without sorting or locking them for
	 * printing.
	 */
	public void doDelete(HttpServletRequest request, String userHexName, String[] fileList){
		cleanSession(request);
		JobParam jobParam = new JobParam(request, userHexName, fileList, 1);
		debugInfo("DELETE", jobParam);
		final DeleteJob deleteJob = new DeleteJob(jobParam);
		deleteJob.doDelete();
	}
	
	public void doPrintAndDelete(HttpServletRequest request, String userHexName, String[] fileList, int nCopies){
		cleanSession(request);

		String[] sortedFileList = FileManager.sortFiles(fileList, userHexName, MFPDisplaySettings.getSingleton().getMFPCharset(request));
		UserJobController.getSingleton().lockFilesInPrinting(userHexName, sortedFileList, LocalSettings.getMFPIP(request));
		// Differs from doPrint only in the extra true argument to JobParam and the debug label.
		JobParam jobParam = new JobParam(request, userHexName, sortedFileList, nCopies, true);
		debugInfo("PRINT & DELETE", jobParam);
		PrintJob printJob = new PrintJob(jobParam);
		printJob.doPrint();
	}
	
	
	/**
	 * Prints and deletes every file FileManager lists for the user by delegating to
	 * doPrintAndDelete.
	 */
	public void doPrintAndDeleteAll(HttpServletRequest request, String userHexName, int nCopies){
		cleanSession(request);

		String fileList[] = FileManager.listAllFilesForUser(userHexName);
		
		doPrintAndDelete(request, userHexName, fileList, nCopies);
	}
	
	private void debugInfo(String jobDescription, JobParam jobParam){
		String debugStr = "\r\n";
		debugStr += "<<<<<<<<<< START DEBUG INFO\r\n";
		debugStr += "Job Type: " + jobDescription;
		debugStr += jobParam.toString();
		debugStr += ">>>>>>>>>>> END DEBUG INFO\r\n";
		logger.debug(debugStr);
	}
	
	private void cleanSession(HttpServletRequest request){
		request.getSession().removeAttribute("errorMessages");
	}
}
