/*
 * JUnit test that reads database settings from the framework config bundle, loads the configured
 * JDBC driver class and logs every registered driver. It then opens and closes one connection with
 * the configured URL, user name and password; any exception fails the test.
 */
package com.ibm.virtualization.framework.tests;

import com.ibm.virtualization.framework.utils.PropertyReader;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class DBTest extends TestCase {

	private static Logger logger = Logger.getLogger(DBTest.class);
	
	public void testDatabaseConnection() throws Exception {
		PropertyReader.setBundleName("com.ibm.virtualization.framework.utils.config");
		// Class.forName loads the driver class so that it registers with DriverManager before
		// getConnection.
		Class.forName(PropertyReader.getString("db.driverClass"));
		Enumeration<Driver> drivers = DriverManager.getDrivers();
		while(drivers.hasMoreElements()){
			Driver driver = drivers.nextElement();
			logger.info(driver);
		}
		Connection connection = DriverManager.getConnection(PropertyReader.getString("db.url"),PropertyReader.getString("db.uname"),PropertyReader.getString("db.password"));
		logger.info("Connection successful");
		connection.close();
	}
}
