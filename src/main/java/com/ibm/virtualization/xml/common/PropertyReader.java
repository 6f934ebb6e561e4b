package com.ibm.virtualization.xml.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This is the property file reader class. This class can be used by any class
 * in this entire application to read the value of the required property.
 * 
 */
public class PropertyReader {

	/**
	 * Logger object.
	 */
	private static Logger logger = Logger.getLogger(PropertyReader.class);
	/**
	 * Property file name.
	 */
	private static String bundleName;

	/**
	 * Properties object.
	 */
	private static Properties applicationResources = new Properties();

	/**
	 * Restricting the instantiation of this class.
	 */
	private PropertyReader() {

	}

	/**
	 * Method used to get the properties value when there is a property key
	 * passed.
	 * 
	 * @param key
	 *            Reference key for the property.
	 * @return Value of the property
	 */
	public static String getString(String key) {
		// Returns null for a key that is not in the loaded bundle, and callers that chain
		// equalsIgnoreCase on the result then throw.
		return applicationResources.getProperty(key);
	}

	/**
	 * @return the bundleName
	 */
	public static String getBundleName() {
		return bundleName;
	}

	/**
	 * @param bundle
	 *            the bundle name to set; the properties are loaded from it
	 */
	public static void setBundleName(String bundle) {

		// Turns a dotted bundle name into a class path resource, so "XMLProcessor" becomes
		// "XMLProcessor.properties" and "a.b" becomes "a/b.properties".
		bundleName = bundle.replace('.', '/') + ".properties";
		logger.debug(bundleName);
		try (InputStream stream = PropertyReader.class.getClassLoader()
				.getResourceAsStream(bundleName)) {

			// Clearing first means keys from a previously loaded bundle do not survive into the
			// new one, because all callers share this single static Properties.
			applicationResources.clear();
			applicationResources.load(stream);
		} catch (IOException e) {
			// A read failure is only printed, so the properties can stay empty and every later
			// getString call returns null.
			e.printStackTrace();
		}

	}

}
