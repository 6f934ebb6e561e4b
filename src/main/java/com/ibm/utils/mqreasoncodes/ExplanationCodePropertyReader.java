package com.ibm.utils.mqreasoncodes;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ExplanationCodePropertyReader {

	/**
	 * The bundle is loaded once when the class initialises; a missing bundle fails class loading,
	 * not each lookup.
	 */
	private static ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle("com.ibm.utils.mqreasoncodes.reasonCodes");

	private ExplanationCodePropertyReader(){
		
	}
	/**
	 * This method takes a key as a param and returns the value corresponding to
	 * the key as string.
	 * 
	 * @param key
	 *            key is of type string
	 * @return returns the value as a string
	 */
	public static String getString(String key) {
		try {
			// A missing key yields null instead of an exception, so callers test for null to
			// detect an unknown code.
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

}
