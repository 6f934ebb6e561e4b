package com.ibm.virtualization.framework.utils;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Static holder of the framework's properties bundle, loaded from the class
 * path by setBundleName; getString returns null until then.
 */
public class PropertyReader {
	private static Logger logger = Logger.getLogger(PropertyReader.class);

	private static String bundleName;
	private static Properties applicationResources = new Properties();

	/**
	 * Restricting the instantiation of this class.
	 */
	private PropertyReader() {

	}

	/**
	 * Retrieves a named parameter from the loaded properties.
	 * 
	 * @param key
	 *            Key name of property
	 * @return value of the property, or null
	 */
	public static String getString(String key) {
		return applicationResources.getProperty(key);
	}

	/**
	 * Loads the bundle of the dotted name, "a.b" being "a/b.properties".
	 * 
	 * @param bundle
	 *            the bundle name to set
	 */
	public static void setBundleName(String bundle) {
		bundleName = bundle.replace('.', '/') + ".properties";
		logger.info("bundleName is " + bundleName);
		try {
			applicationResources.clear();
			applicationResources.load(PropertyReader.class.getClassLoader().getResourceAsStream(bundleName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
