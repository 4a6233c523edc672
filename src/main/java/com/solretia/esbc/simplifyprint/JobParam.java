/*
 * Gathers, from one servlet request, the values a print or delete job needs: the device IP and
 * character set looked up for that request, and the session with its "display" localization
 * object. It also holds the caller's user hex name, file names, copy count and delete-after flag.
 * All fields are set in the constructors and only read afterwards, as DeleteJob does through the
 * getters.
 */
package com.solretia.esbc.simplifyprint;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class JobParam
{
	private static Logger logger = Logger.getLogger( JobParam.class.getName() );
	
	private String mfpIP = null;
	private Display display = null;
	private String userHexName = null;
	private String charSet = null;
	private String[] fileList = null;
	private boolean deleteFileAfterJob = false;
	private HttpSession session = null;
	private int nCopies = 1;
	

	public JobParam(HttpServletRequest request,
					String userHexName,
					String[] fileList,
					int nCopies,
					boolean deleteFileAfterJob)
	{
		mfpIP = LocalSettings.getMFPIP(request);
		session = request.getSession();
		this.userHexName = userHexName;
		// Precondition: the session already holds a Display under "display"; if absent this stays
		// null, and DeleteJob's error messages call getMessage on it.
		display = (Display) session.getAttribute("display");
		charSet = MFPDisplaySettings.getSingleton().getMFPCharset(request);

		this.deleteFileAfterJob = deleteFileAfterJob;
		this.fileList = fileList;
		this.nCopies = nCopies;
	} // JobParam
	
	
	public JobParam(HttpServletRequest request,
					String userHexName,
					String[] fileList,
					int nCopies)
	{
		// Jobs built this way keep their files afterwards.
		this(request, userHexName, fileList, nCopies, false);
	}

	public String getMfpIP() 
	{
		return mfpIP;
	}


	public Display getDisplay() 
	{
		return display;
	}


	public String getUserHexName() 
	{
		return userHexName;
	}


	public String getCharSet() 
	{
		return charSet;
	}


	public String[] getFileList() 
	{
		return fileList;
	}


	public boolean isDeleteFileAfterJob() 
	{
		return deleteFileAfterJob;
	}


	public HttpSession getSession() 
	{
		return session;
	}


	public int getNCopies() 
	{
		return nCopies;
	}


	@Override
	public String toString()
	{
		String paraStr = "\r\n";
		
		// Decoding the user name reads the user's dn.sw file from disk, so toString does file I/O.
		paraStr +=  "User name is: "+FileManager.getDisplayUserName(userHexName, charSet)+"\r\n";
		
		paraStr +=  "User Hex name is: "+userHexName+"\r\n";
		
		paraStr +=  "MFP IP is: "+mfpIP+"\r\n";
		
		paraStr +=  "Charset is: "+charSet+"\r\n";

		paraStr +=  "Is delete file after job: "+deleteFileAfterJob+"\r\n";
		
		
		paraStr += "File List: \r\n";
		
		if(fileList!=null)
		{
			for (int i=0; i<fileList.length; i++) 
			{	
				paraStr += "   "+fileList[i]+"\r\n";
			}
		} // if
		
		return paraStr;
	} // toString()
	

} // class JobParam
