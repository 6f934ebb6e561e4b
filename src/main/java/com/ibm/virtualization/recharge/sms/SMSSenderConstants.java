/*
 * Key names for the SMSSender resource bundle, from which the First Hop sender reads its
 * request-template path, User-Agent header and failure text.
 */
package com.ibm.virtualization.recharge.sms;

public interface SMSSenderConstants {

	static final String SUCCESS = "smssender.response.success";
	static final String FAILURE = "smssender.response.failure";
	/**
	 * Base name given to ResourceBundle.getBundle; if the bundle or a key is missing, the lookup
	 * logs the error and yields null.
	 */
	static final String RESOURCE_FILE = "SMSSender";
	static final String XML_PATH = "smssender.xmlPath";

	static final String REQUEST_HEADER_USERAGENT = "smssender.requestheader.useragent";
}
