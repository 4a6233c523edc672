/*
 * On context start, sets up log4j, creates the job controller and display settings singletons,
 * then calls LocalSettings.CC.cc and drops any OSAException it throws.
 */
package com.solretia.esbc.simplifyprint;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class MyServletContextListener implements ServletContextListener {
	
	public MyServletContextListener () {
	}

	public void contextDestroyed(ServletContextEvent arg0) {
	}

	public void contextInitialized(ServletContextEvent arg0) {
		LocalSettings.initLog4j();
		UserJobController.getSingleton();
		
		MFPDisplaySettings.getSingleton();
		try {
			LocalSettings.CC.cc();
		} catch (OSAException e) {
		}
	}
}
