/*
 * Default callback for TimeoutRunner. It only logs at debug level and does not stop or reset the
 * runner.
 */
package com.solretia.esbc.simplifyprint;

import org.apache.log4j.Logger;

public class TimeoutAction {
	private static Logger logger = Logger.getLogger(TimeoutAction.class.getName());

	public void timeoutAction(TimeoutRunner timeoutRunner) {
		logger.debug("Timeout occurred.");
		 
	}
}
