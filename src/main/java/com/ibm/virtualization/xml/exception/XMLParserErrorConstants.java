package com.ibm.virtualization.xml.exception;

/**
 * This is the class which contains the error messages and error codes for the
 * XMLParser related issues in the application.
 * 
 */
public interface XMLParserErrorConstants {


	/**
	 * The message which has to be returned in case of FileNotfoundException.
	 */
	public static final String FILE_NOT_FOUND_ERROR_MSG = "Error occurred while trying to load the XML file.";

	/**
	 * The code which has to be returned in case of FileNotfoundException.
	 */
	public static final String FILE_NOT_FOUND_EXCEPTION_CODE = "PARSER001";
	
	/**
	 * The code which has to be returned in case of an XML parsing failure.
	 */
	public static final String XML_PARSING_EXCEPTION_CODE = "PARSER002";

}
