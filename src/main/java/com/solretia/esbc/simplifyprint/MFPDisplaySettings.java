/*
 * Keeps per-MFP display entries keyed by the client's remote address, loading that map from a
 * serialized file on the first getSingleton call and rewriting the whole file on each save or
 * delete. getSingleton must run before any other static method, since displayMap stays null until
 * then. initSession reads request headers once per HTTP session and stores product, resolution,
 * browser and touch-screen attributes in the session. It combines them with the stored URL
 * override for that MFP. The class-level synchronized methods guard the shared map.
 */
package com.solretia.esbc.simplifyprint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Singleton class that records the screen and browser type of the MFP, in case both a low 
 * resolution of 480x272 screen and OSA 1.0 (or 2.0?) form browser are being used. These 
 * settings are obtained from MFP request headers only once per session.
 *
 */
public class MFPDisplaySettings {
	private static Logger logger = Logger.getLogger(MFPDisplaySettings.class.getName());
	
	/**
	 * Session attribute names written by initSession; ATTR_INIT_DISPLAY_SETTINGS marks that a
	 * session has already been set up.
	 */
	public static final String ATTR_BROWSER_TYPE		= "BrowserType";
	public static final String ATTR_TOUCH_SCREEN		= "TouchScreen";
	public static final String ATTR_SCREEN_RESOLUTION 	= "ScreenResolution";
	public static final String ATTR_PRODUCT_FAMILY 		= "ProductFamily";
	public static final String ATTR_PRODUCT_VERSION 	= "ProductVersion";
	public static final String ATTR_INIT_DISPLAY_SETTINGS 	= "InitDisplaySettings";
	
	/**
	 * Request parameter names read by setAppUrlOverride; the same text followed by =yes or =no is
	 * what initSession looks for in the stored override.
	 */
	public static final String ATTR_PARA_OSA2			= "osa2";
	public static final String ATTR_PARA_TS				= "ts";
	public static final String BROWSER_TYPE_OSAFORM		= "OSAFORM";
	public static final String BROWSER_TYPE_NETFRONT	= "NETFRONT";
	public static final String STR_UNKNOWN				= "UNKNOWN";	// for product family, version and screen resolution
	public static final String STR_YES					= "YES";
	public static final String STR_NO					= "NO";
	
	/**
	 * One serializable entry of the persisted map. The browser type is held by its enum name and
	 * turned back with valueOf, so a stored name missing from MFPBrowserType makes getBrowserType
	 * throw IllegalArgumentException.
	 */
	public static class MFPDisplay implements Serializable{
		private static final long serialVersionUID = 1L;
		private String appURLOverride = "";
		private String browserTypeStr = MFPBrowserType.OSA2.name();
		private String mfpCharset = null;		
		public MFPDisplay(){}
		public MFPDisplay(String urlOverride, String mfpCharset, MFPBrowserType browserType){
			this.appURLOverride = urlOverride;
			this.browserTypeStr = browserType.name();
			this.mfpCharset = mfpCharset;
		}
		public String getAppURLOverride() {
			return appURLOverride;
		}
		public void setAppURLOverride(String appURLOverride) {
			this.appURLOverride = appURLOverride;
		}
		public MFPBrowserType getBrowserType() {
			return MFPBrowserType.valueOf(browserTypeStr);
		}
		public void setBrowserType(MFPBrowserType browserType) {
			this.browserTypeStr = browserType.name();
		}
		public String getMFPCharset() {
			return mfpCharset;
		}
		public void setMFPCharset(String mfpCharset) {
			// A null charset is ignored, so a request without Accept-Charset never clears a
			// charset recorded earlier.
			if(mfpCharset == null) return;
			this.mfpCharset = mfpCharset;
		}
		@Override
		public String toString() {
			return "MFPDisplay [appURLOverride=" + appURLOverride
					+ ", browserTypeStr=" + browserTypeStr + ", mfpCharset="
					+ mfpCharset + "]";
		}
	}
	
	/**
	 * Both stay null until getSingleton runs; displayMap is the state shared by all instances and
	 * is written back as a whole by serializeMFPDisplayMap.
	 */
	private static MFPDisplaySettings singleton = null;
	private static HashMap<String, MFPDisplay> displayMap = null;

	private MFPDisplaySettings() { }
	
	public static synchronized MFPDisplaySettings getSingleton() {
		if (singleton == null) {
			singleton = new MFPDisplaySettings();
			// A missing file is not an error: the map then starts empty below.
			File fSettings = new File(LocalSettings.getMFPDisplaySettingsFilePath());
			if(fSettings.exists()){
				FileInputStream fis = null;
    			ObjectInputStream ois = null;
    	    	try {
    	    		fis = new FileInputStream(fSettings);
    				ois = new ObjectInputStream(fis);
    				// A read failure leaves displayMap null, which the check below turns into an
    				// empty map, so stored entries are not available for this run but the class
    				// still works.
    				displayMap = (HashMap<String, MFPDisplay>) ois.readObject();
    				ois.close();
    			} catch (IOException e) {
    				logger.error("Cannot load MFP DisplaySettings from file.");
    			} catch (ClassNotFoundException e) {
    				e.printStackTrace();
    			} finally {
    				try {
    					if (fis != null) fis.close();
    				} catch (IOException e) {
    					logger.error(e.getMessage());
    				}
    			}
			}
			
			if(displayMap == null)
				displayMap = new HashMap<String, MFPDisplay>();
			
			logger.debug("displayMap=" + displayMap.toString());
		}
		return singleton;
	}
	
	/**
	 * Creates or updates the entry for the request's remote address with its Accept-Charset header
	 * and the given browser type, keeping any URL override already set, then persists the whole
	 * map.
	 */
	public static synchronized void saveMFPDisplaySettings(HttpServletRequest request, MFPBrowserType browserType){
		MFPDisplay mfpDisplay = displayMap.get(request.getRemoteAddr());
		String mfpCharset = request.getHeader("Accept-Charset");
		if(mfpDisplay == null){
			mfpDisplay = new MFPDisplay("", mfpCharset, browserType);
			displayMap.put(request.getRemoteAddr(), mfpDisplay);
		}
		else{
			mfpDisplay.setMFPCharset(mfpCharset);
			mfpDisplay.setBrowserType(browserType);
		}
		serializeMFPDisplayMap();
	}
	
	/**
	 * Removing an unknown address leaves the map as it was; the file is still rewritten.
	 */
	public static synchronized void deleteMFPDisplay(String mfpIP){
		if(displayMap != null) displayMap.remove(mfpIP);
		serializeMFPDisplayMap();
	}
	
	
	
	/**
	 * Called only from the two static synchronized methods above, so the map is written while the
	 * class lock is held; the file is replaced with the complete map each time.
	 */
	private static void serializeMFPDisplayMap(){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
    		fos = new FileOutputStream(LocalSettings.getMFPDisplaySettingsFilePath());
			oos = new ObjectOutputStream(fos);
	    	oos.writeObject(displayMap);
	    	oos.close();
		} catch (IOException e) {
			logger.error("Cannot save MFP display settings to file.");
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		}
		logger.debug("displayMap=" + displayMap.toString());
	}

	/**
	 * Record the screen and browser type of the MFP from the HTTP request header.
	 */
	public void initSession(HttpServletRequest request) {
		String mfpIP = request.getRemoteAddr();
		HttpSession session = request.getSession();
		
		logger.info("session id: " + session.getId());
		// The flag is set before any header is read, so the rest of this method runs at most once
		// per session, even if it later throws.
		if(session.getAttribute(ATTR_INIT_DISPLAY_SETTINGS) != null) {
			return;
		}
		else {
			session.setAttribute(ATTR_INIT_DISPLAY_SETTINGS, "TRUE");
		}
				
		// Determine aspects of the user's display.
    	String userAgent = request.getHeader("User-Agent");
    	
    	String productFamily = STR_UNKNOWN;
    	String productVersion = STR_UNKNOWN;
    	if (userAgent != null) {
    		// Scans the semicolon-separated User-Agent parts for product-family and
    		// product-version, stopping once two matching parts are seen; count rises even when a
    		// part fails the name=value check.
    		int count = 0;
    		final String userAgentTokens[] = userAgent.split(";");
    		for (int i=0; i < userAgentTokens.length; i++) {
    			if (userAgentTokens[i].toLowerCase().contains("product-family")) {
    				count++;
    				final String productFamilyTokens[] = userAgentTokens[i].split("=");
    				if (productFamilyTokens.length == 2 && productFamilyTokens[0].trim().toLowerCase().equals("product-family")) {
    					// Drops the first and last character of the trimmed value, e.g.
    					// product-family="ABC" yields ABC.
    					productFamily = productFamilyTokens[1].trim().substring(1, productFamilyTokens[1].trim().length() - 1);
    				}
    			} else if (userAgentTokens[i].toLowerCase().contains("product-version")) {
        			count++;
    				final String productVersionTokens[] = userAgentTokens[i].split("=");
    				if (productVersionTokens.length == 2 && productVersionTokens[0].trim().toLowerCase().equals("product-version")) {
    					productVersion = productVersionTokens[1].trim().substring(1, productVersionTokens[1].trim().length() - 1).trim();
    				}
    			}
    			if (count == 2) break;
    		}
    	}

    	final String xBCColor = request.getHeader("X-BC-Color");
		String xBCResolution = request.getHeader("X-BC-Resolution");
		final String xBCUseAlternative = request.getHeader("X-BC-Use-Alternative");
		final String xBCAlternative = request.getHeader("X-BC-Alternative");
		final String acceptLanguage = request.getHeader("accept-language");	// eg ja
		final String acceptCharset = request.getHeader("accept-charset");	// eg Shift_JIS
    	
    	logger.info("ip=" + request.getRemoteAddr()+ ";product-family=" + productFamily +
    			"; product-version=" + productVersion + ";X-BC-Color=" + xBCColor +
    			";X-BC-Resolution=" + xBCResolution + ";X-BC-Alternative=" + xBCAlternative + 
    			";X-BC-Use-Alternative=" + xBCUseAlternative + ";accept-language=" + acceptLanguage + ";accept-charset" + acceptCharset);
    	session.setAttribute(ATTR_PRODUCT_FAMILY, productFamily);
    	session.setAttribute(ATTR_PRODUCT_VERSION, productVersion);
    	// A missing resolution header is stored as UNKNOWN, which also keeps the equalsIgnoreCase
    	// check below from seeing null.
    	if (xBCResolution == null) {
    		xBCResolution = STR_UNKNOWN;
    	}
    	session.setAttribute(ATTR_SCREEN_RESOLUTION, xBCResolution);
 	    	
    	// Determine if OSA 1.0 (or 2.0 ?) style form is being used
    	String browserType = BROWSER_TYPE_OSAFORM;
    	String appUrlOverride = "";
    	// Without a stored entry the override is empty, so neither the osa2 nor the ts switch
    	// applies.
    	MFPDisplay mfpDisplay = getMFPDisplay(mfpIP);
    	if(mfpDisplay == null){
			logger.error("No entry in the MFP display map for mfp: " + mfpIP);
		}
    	else{
    		appUrlOverride = mfpDisplay.getAppURLOverride();
    	}
    	String lowerCaseOverride = appUrlOverride.toLowerCase();
    	boolean bOSA2Override = lowerCaseOverride.contains("osa2=yes");
    	// NETFRONT is chosen when the override lacks osa2=yes and either X-BC-Alternative or
    	// User-Agent mentions netfront in any letter case; otherwise OSAFORM stays.
    	if(!bOSA2Override && ( (xBCAlternative != null && xBCAlternative.toLowerCase().contains("netfront"))
    			|| (userAgent != null && userAgent.toLowerCase().contains("netfront")) )) {
    		browserType = BROWSER_TYPE_NETFRONT;
    	}
    	session.setAttribute(ATTR_BROWSER_TYPE, browserType);
    	logger.debug("session attribute ATTR_BROWSER_TYPE: " + browserType);

    	// Determine if the screen is "touch" capable
    	boolean bTouchScreen = true;
    	// Touch is assumed except at 480X272 in any letter case. The override's ts=yes then forces
    	// touch on and ts=no forces it off; ts=no is checked last, so it wins if both appear, e.g.
    	// 800X480 with ts=no gives NO.
    	if (xBCResolution.equalsIgnoreCase("480X272")) {
    		bTouchScreen = false;
    	}
    	
    	if(lowerCaseOverride.contains("ts=yes")){
    		bTouchScreen = true;
    	}
    	
    	if(lowerCaseOverride.contains("ts=no")){
    		bTouchScreen = false;
    	}
    	
    	String attrTouchScreen = bTouchScreen ? STR_YES : STR_NO;
    	session.setAttribute(ATTR_TOUCH_SCREEN, attrTouchScreen);
    	
    	logger.debug("--- SESSION ATTRIBUTES ---");
    	// Debug dump of every session attribute; non-String values are logged as empty text.
    	Enumeration<String> attrNames = session.getAttributeNames();
    	while(attrNames.hasMoreElements()){
    		String attrName = attrNames.nextElement();
    		String strValue = "";
    		if(attrName != null && !attrName.isEmpty()) {
    			Object attrValue = session.getAttribute(attrName);
    			if(attrValue != null && attrValue instanceof String) {
    				strValue = (String) attrValue;
    			}
    		}
    		logger.debug(attrName + "= " + strValue);
    	}
	}
	
	/**
	 * Reads the browser type persisted by saveMFPDisplaySettings, not the session attribute set by
	 * initSession, and falls back to OSA2 for an unknown address.
	 */
	public MFPBrowserType getBrowserType(String mfpIP){
		MFPBrowserType browserType = MFPBrowserType.OSA2;
		MFPDisplay mfpDisplay = getMFPDisplay(mfpIP);
		if(mfpDisplay != null){
			browserType = mfpDisplay.getBrowserType();
		}
		logger.debug("Get browser type: mfp=" + mfpIP + ", browserType=" + browserType);
		return browserType;
	}
	
	/**
	 * Creates an entry with default values (empty override, OSA2, no charset) when the address is
	 * new; the change stays in memory until the next save or delete writes the map.
	 */
	private static synchronized void setAppUrlOverride(String mfpIP, String urlOverride){
		logger.debug("Set MPF app url override. mfp=" + mfpIP);
		
		MFPDisplay mfpDisplay = displayMap.get(mfpIP);
		if(mfpDisplay == null){
			mfpDisplay = new MFPDisplay();
			displayMap.put(mfpIP, mfpDisplay);
		}
		
		mfpDisplay.setAppURLOverride(urlOverride);
	}
	
	/**
	 * Builds the override from the osa2 and ts request parameters, e.g. osa2=yes and ts=no give
	 * "osa2=yes&ts=no"; with neither parameter the stored override becomes empty.
	 */
	public void setAppUrlOverride(HttpServletRequest request){
		String mfpIP = request.getRemoteAddr();
		logger.debug("Set MFP app url override. mfp=" + mfpIP);
		
		String override = "";
		
		//Para OSA2
		String paraOSA2 = request.getParameter(ATTR_PARA_OSA2);
		if(paraOSA2 != null){
			override += ATTR_PARA_OSA2 + "=" + paraOSA2;
		}
		
		//Para TS
		String paraTS = request.getParameter(ATTR_PARA_TS);
		if(paraTS != null){
			if(!override.isEmpty()) override += "&";
			override += ATTR_PARA_TS + "=" + paraTS;
		}
		
		setAppUrlOverride(mfpIP, override);
	}
	
	/**
	 * The charset comes from the stored entry for the remote address, as recorded by
	 * saveMFPDisplaySettings.
	 */
	public synchronized String getMFPCharset(HttpServletRequest request){
		String mfpIP = request.getRemoteAddr();
		String charSet = null;
		MFPDisplay mfpDisplay = getMFPDisplay(mfpIP);
		if(mfpDisplay != null){
			charSet = mfpDisplay.getMFPCharset();
		}
		if(charSet == null) charSet = "windows-1252"; // Default MFP charset.
		logger.debug("MFP charset is: " + charSet);
		return charSet;
	}
	
	/**
	 * Static and synchronized, so lookups share the class lock with the writers; returns null for
	 * an address not in the map.
	 */
	private static synchronized MFPDisplay getMFPDisplay(String mfpIP){
		return displayMap.get(mfpIP);
	}
}
