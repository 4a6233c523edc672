/*
 * A checked exception that carries an optional wrapped Exception, a cause string and optional
 * message parameters. It extends Throwable directly, so catch (Exception) does not catch it.
 * getMessage returns the cause string.
 */
package com.solretia.esbc.simplifyprint;

public class OSAException extends Throwable {

	static final long serialVersionUID = 1L;
	private Exception cause = null;
	private String causeString = null;
	private Object [] causeStringParams = null;

	public OSAException() {
		super();
	}

	/**
	 * cause must not be null, because its message is read here.
	 */
	public OSAException(Exception cause) {
		this.cause = cause;
		this.causeString = cause.getMessage();
	}
	
	public OSAException(Exception cause, String causeString) {
		this.cause = cause;
		this.causeString = causeString;
	}
	
	public OSAException(String causeString) {
		this.causeString = causeString;
	}
	
	public OSAException(Exception cause, String causeString, Object... params) {
		this.cause = cause;
		this.causeString = causeString;
		this.causeStringParams = params;
	}
	
	public OSAException(String causeString, Object... params) {
		this.causeString = causeString;
		this.causeStringParams = params;
	}
	
	/**
	 * Returns the wrapped Exception, not Throwable's own cause, which none of these constructors
	 * set.
	 */
	@Override
	public Exception getCause() {
		return cause;
	}
	
	public String getCauseString() {
		return causeString;
	}
	
	@Override
	public String getMessage() {
		return this.getCauseString();
	}

	public Object[] getCauseStringParams() {
		return causeStringParams;
	}

}
