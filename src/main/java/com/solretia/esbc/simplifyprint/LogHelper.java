/*
 * Configures log4j once per process from a properties file and builds logger category names from
 * fixed patterns. This gives callers the same category names for a given MFP address, traffic
 * direction and output type.
 */
package com.solretia.esbc.simplifyprint;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogHelper {
	private static final String lock_s = new String("lock");
	private static boolean logInitialised_s = false;
	
	public enum Type {
		NT,
		DATABASE,
		SYSLOG,
		FILE,
		EMAIL
	}

	/**
	 * The first initLog call of either form wins under lock_s; any later call, even with another
	 * path or delay, does nothing.
	 */
	public static void initLog(String configFilePath) {
		synchronized (lock_s){
			if(logInitialised_s == false){
				PropertyConfigurator.configure(configFilePath);
				logInitialised_s = true;
			}
		}
	}
	
	public static void initLog(String configFilePath, long delay) {
		synchronized (lock_s){
			if(logInitialised_s == false){
				PropertyConfigurator.configureAndWatch(configFilePath, delay);
				logInitialised_s = true;
			}
		}
	}
	
	
	public static Logger getMFPWSLogger(String MFPIP, boolean outbound){
		String direction = outbound ? "OUTBOUND" : "INBOUND";
		return Logger.getLogger("MFP." + MFPIP + ".MFPWS." + direction);
	}
	
	
	public static Logger getKayleighWSLogger(String MFPIp, boolean outbound){
		String direction = outbound ? "OUTBOUND" : "INBOUND";
		return Logger.getLogger("MFP." + MFPIp + ".KAYLEIGHWS." + direction);
	}
	
	
	/**
	 * Prefixes the name by output type, e.g. FILE and "print" give file.print; a null type makes
	 * the switch throw NullPointerException.
	 */
	public static Logger getLogger(String loggerName, Type type){
		String prefix = "none";
		switch (type) {
		case NT:
			prefix = "nt";
			break;
		case DATABASE:
			prefix = "database";
			break;
		case SYSLOG:
			prefix = "syslog";
			break;
		case FILE:
			prefix = "file";
			break;
		case EMAIL:
			prefix = "email";
			break;
		default:
			break;
		}
		return Logger.getLogger(prefix + "." + loggerName);
	}
	
	
	public static Logger getLogger(Logger currentLogger, Type type){
		String loggerName = currentLogger.getName();
		return LogHelper.getLogger(loggerName, type);
	}
}
