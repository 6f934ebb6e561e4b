/*
 * Checked exception that getMsg throws, wrapping MQ errors and messages that are not MessageBeans.
 * Its four constructors pass their arguments to Exception.
 */
package com.ibm.virtualization.framework.utils;

public class QueueAdapterException extends Exception {

	public QueueAdapterException() {
		super();
	}

	public QueueAdapterException(String message) {
		super(message);
	}

	public QueueAdapterException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueueAdapterException(Throwable cause) {
		super(cause);
	}

	
}
