package com.ibm.virtualization.inadapter.air.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Static holder for one properties bundle loaded from the classpath; getString returns null until
 * setBundleName has loaded it.
 */
public class PropertyReader {
private static Logger logger = Logger.getLogger(PropertyReader.class);
	
	private static String bundleName;
	private static Properties applicationResources = new Properties();
	
	
	/**
	 * Constructor (private)
	 */
	private PropertyReader() {
		
	}
	
	/**
	 * retrieves a named parameter from the loaded properties
	 * @param key Key name of property
	 * @return Value value of corresponding property
	 */
	public static String getString(String key) {
		return applicationResources.getProperty(key);
	}
	
	
	
	/**
	 * @return Returns the bundleName.
	 */
	public static String getBundleName() {
		return bundleName;
	}
	
	/**
	 * @param bundle
	 *            The bundle name to set, in dotted form; the properties are loaded from it.
	 */
	public static void setBundleName(String bundle) {
		// A dotted name becomes a resource path, e.g. "conf.air" becomes "conf/air.properties".
		bundleName = bundle.replace('.', '/');
		bundleName = bundleName + ".properties";
		logger.info("bundleName is " + bundleName);
		try (InputStream stream = PropertyReader.class.getClassLoader().getResourceAsStream(bundleName)) {
			
			//make sure at least one call is made to clear the 
			//properties prior to load
			applicationResources.clear();
			// An IOException here leaves the map empty, because clear has already run, so every
			// lookup then returns null.
			applicationResources.load(stream);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
}
