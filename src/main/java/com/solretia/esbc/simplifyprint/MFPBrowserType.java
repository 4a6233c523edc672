/*
 * The two browser kinds an MFP display entry can record.
 */
package com.solretia.esbc.simplifyprint;

public enum MFPBrowserType {
	NETFRONT,
	OSA2
}
