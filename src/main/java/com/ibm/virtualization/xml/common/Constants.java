package com.ibm.virtualization.xml.common;

/**
 * This is the constants class which holds the constants used in the
 * application.
 * 
 */
public class Constants {

	/**
	 * Response code values are strings, so callers compare them with equals rather than ==.
	 */
	public static final String SUCCESS = "0";
	public static final String FAILURE = "1";

}
