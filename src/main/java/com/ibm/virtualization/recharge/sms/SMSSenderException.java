package com.ibm.virtualization.recharge.sms;

/**
 * The <code>SMSSenderException</code> class. resembles the objects for
 * capturing the exceptions raised by the application typically for send SMS
 * transactions.
 */
public class SMSSenderException extends Exception {
	/**
	 * The serialVersionUID is required for Serializable object.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new SMSSenderException with
	 * 
	 * @param message
	 *            the error message.
	 */
	public SMSSenderException(String message) {
		// Used for failures that carry no underlying exception.
		super(message);
	}

	/**
	 * This one is the all-in-one constructor, which takes the error message and
	 * the error object
	 * 
	 * @param message
	 * @param cause
	 */
	public SMSSenderException(String message, Throwable cause) {
		// Preferred by the senders so the original stack trace survives the wrapping.
		super(message, cause);
	}

	/**
	 * Creates a new SMSSenderException with
	 * 
	 * @param cause
	 *            the error cause
	 */
	public SMSSenderException(Throwable cause) {
		super(cause);
	}
}
