/*
 * Keeps a static, process-wide list of database connections wrapped in status beans. getConnection
 * hands out a free live connection or opens a new one, marking it allocated. Callers return a
 * connection by clearing that flag.
 */
package com.ibm.virtualization.framework.db;

import com.ibm.virtualization.framework.utils.PropertyReader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public final class ConnectionFactory {
	private  static Logger logger = Logger.getLogger(ConnectionFactory.class);
	private ConnectionFactory(){};
	private  static List connections = Collections.synchronizedList(new ArrayList()); 
	
	/**
	 * The method is synchronized so that scanning and claiming happen atomically; the synchronized
	 * list alone does not guard iteration.
	 */
	public static synchronized ConnectionStatusBean getConnection() throws SQLException, ClassNotFoundException{
		Iterator it = connections.iterator();
		while(it.hasNext()){
			ConnectionStatusBean bean = (ConnectionStatusBean)it.next();
			// Null entries are purged, and allocated beans are skipped.
			if(bean== null || bean.isAllocated()){
				if(bean==null){
					logger.info("Removing because status bean is null");
					it.remove();
				}
				continue;
			}else{
				if(bean.getConnection() != null){
					// Free beans whose connection is closed or null are dropped rather than
					// reused.
					if(bean.getConnection().isClosed()){
						logger.info("Removing because closed");
						it.remove();
						continue;
					}
				}
				else{
					logger.info("Removing because null");
					it.remove();
					continue;
				}
				bean.setAllocated(true);
				return bean;
			}
		}
		
		// This point is reached only when no free live bean exists. A new connection is opened
		// from the db.* properties.
		ConnectionStatusBean bean = new ConnectionStatusBean();
		Class.forName(PropertyReader.getString("db.driverClass"));
		logger.info("Waiting to obtain connection");
		Date start = new Date();
		Connection con = DriverManager.getConnection(PropertyReader.getString("db.url"), PropertyReader.getString("db.uname"), PropertyReader.getString("db.password"));
		Date end = new Date();
		// The elapsed time is in milliseconds.
		logger.info("Connection obtained.Time taken:"+ (end.getTime()-start.getTime()));
		// Auto-commit is off, so the borrower must commit or roll back.
		con.setAutoCommit(false);
		bean.setAllocated(true);
		bean.setConnection(con);
		connections.add(bean);
		logger.info("Connection count:"+connections.size());
		return bean;	
	}
	

}
