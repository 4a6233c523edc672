/*
 * Word-wraps a message into up to five display lines, splitting on spaces. Lines one to four are
 * capped at 60 characters, and line five takes all remaining words.
 */
package com.solretia.esbc.simplifyprint;

import java.util.StringTokenizer;

public class MFPMessage{
	private static final int MAX_LEN_PER_LINE = 60;
	private String line1 = null;
	private String line2 = null;
	private String line3 = null;
	private String line4 = null;
	private String line5 = null;
	/**
	 * Words fill the current line while the joined text stays within 60 characters. A word that
	 * does not fit falls through to the next line's block in the same pass and starts that line,
	 * e.g. with line1 at 58 characters a 3-letter word gives 62 and opens line2. A word over 60
	 * characters in lines one to four occupies its line alone. Unused lines stay null, and a null
	 * message makes StringTokenizer throw NullPointerException.
	 */
	public MFPMessage(String message) {
		StringTokenizer st = new StringTokenizer(message, " ");
		boolean fillLine1 = true;
		boolean fillLine2 = false;
		boolean fillLine3 = false;
		boolean fillLine4 = false;
		boolean fillLine5 = false;
		while (st.hasMoreTokens()) {
			String aToken = st.nextToken();
			if(fillLine1){
				if(line1 == null){
					line1 = aToken;
					continue;
				}
				String testStr = line1 + " " + aToken;
				if(testStr.length() <= MAX_LEN_PER_LINE){
					line1 += " " + aToken;
					continue;
				}
				else{
					fillLine1 = false;
					fillLine2 = true;
				}
			}
			
			if(fillLine2){
				if(line2 == null){
					line2 = aToken;
					continue;
				}
				String testStr = line2 + " " + aToken;
				if(testStr.length() <= MAX_LEN_PER_LINE){
					line2 += " " + aToken;
					continue;
				}
				else{
					fillLine1 = false;
					fillLine2 = false;
					fillLine3 = true;
				}
			}
			
			if(fillLine3){
				if(line3 == null){
					line3 = aToken;
					continue;
				}
				String testStr = line3+ " " + aToken;
				if(testStr.length() <= MAX_LEN_PER_LINE){
					line3 += " " + aToken;
					continue;
				}
				else{
					fillLine1 = false;
					fillLine2 = false;
					fillLine3 = false;
					fillLine4 = true;
					line4 = null;
				}
			}

			if(fillLine4){
				if(line4 == null){
					line4 = aToken;
					continue;
				}
				String testStr = line4+ " " + aToken;
				if(testStr.length() <= MAX_LEN_PER_LINE){
					line4 += " " + aToken;
					continue;
				}
				else{
					fillLine1 = false;
					fillLine2 = false;
					fillLine3 = false;
					fillLine4 = false;
					fillLine5 = true;
					line5 = null;
				}
			}
			
			// Line five has no length limit, so any text past line four is appended here.
			if(fillLine5){
				if(line5 == null){
					line5 = aToken;
					continue;
				}
				line5 = line5 + " " + aToken;
			}
		}
	}
	public String getLine1() {
		return line1;
	}
	public void setLine1(String line1) {
		this.line1 = line1;
	}
	public String getLine2() {
		return line2;
	}
	public void setLine2(String line2) {
		this.line2 = line2;
	}
	public String getLine3() {
		return line3;
	}
	public void setLine3(String line3) {
		this.line3 = line3;
	}
	public String getLine4() {
		return line4;
	}
	public void setLine4(String line4) {
		this.line4 = line4;
	}
	public String getLine5() {
		return line5;
	}
	public void setLine5(String line5) {
		this.line5 = line5;
	}
}
