package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the files named in a JobParam from one user's folder and reports each result on its own:
 * the not-found, permission and failed messages go through notifyError, and a success goes through
 * notifyFileDeleted.
 */
public class DeleteJob
{
	//
	// The object that records the information for this job
	// 
	private JobParam jobParam = null;
	
	
	/**
	 * Constructor
	 * 	 
	 * @param jobParam: the job parameter (includes MFP IP, mfp HTTP language display class, user directory, and list of deleted files).
	 */
	public DeleteJob(JobParam jobParam)
	{	
		this.jobParam = jobParam;
	} // DeleteJob
	
	
	public void doDelete()
	{
		String[] fileList = jobParam.getFileList();
		String userDir = jobParam.getUserHexName();
		Display display = jobParam.getDisplay();
		String mfpIP = jobParam.getMfpIP();
		
		// A failure on one file is reported, and the loop still goes on to the next file.
		for(int i=0; i<fileList.length; i++)
		{
			// Map from hex name to localized charset 
			String fileDisplayName = FileManager.getDisplayFileName(fileList[i], jobParam.getCharSet());
			
			File f = new File(LocalSettings.getDataDir()+userDir, fileList[i]);
			File fUserDir = new File(LocalSettings.getDataDir()+userDir);
	
			boolean success;
			// Both checks use canonical paths, so "..", links and similar names cannot place the
			// user folder outside the data dir or the file outside the user folder. A path that
			// fails either check is reported as not found.
			if (!isWithin(new File(LocalSettings.getDataDir()), fUserDir)
				|| !isWithin(fUserDir, f)
				|| !f.exists())
			{
				UserJobController.getSingleton().notifyError(
						userDir, 
						display.getMessage("delete.error.filenotfound") + 
							" " + fileDisplayName + " (" + fileList[i] + ")", mfpIP);
			}
			else if (!f.canWrite())
			{
				UserJobController.getSingleton().notifyError(
						userDir, 
						display.getMessage("delete.error.permission") + 
							" " + fileDisplayName + " (" + fileList[i] + ")", mfpIP);
			}
			else
			{
				success = f.delete();
				
				if(!success)
				{
					UserJobController.getSingleton().notifyError(
							userDir, 
							display.getMessage("delete.error.failed") +
								" " + fileDisplayName + " (" + fileList[i] + ")", mfpIP);
				}
				else
				{
					UserJobController.getSingleton().notifyFileDeleted(userDir, fileList[i]);
				} // if, else
			} // if, else
		} // for(i)
		
	} // doDelete()
	
	
	/**
	 * Check that target lies below the given base directory.
	 */
	private static boolean isWithin(File base, File target)
	{
		// Adds a trailing separator before the prefix test, so base "/data/u1" does not accept
		// "/data/u10/x". The length test rejects a target that is the base itself. Any IOException
		// counts as outside.
		try
		{
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
		}
		catch (IOException e)
		{
			return false;
		}
	} // isWithin()
	
	
} // class DeleteJob
