/*
 * Holds a trigger depth and the property keys read through PropertyReader, such as the process
 * limit and the backout threshold.
 */
package com.ibm.virtualization.framework;

public interface IConstants {

	public int DEPTH_TRIGGER_VALUE = 5;
	
	/**
	 * MessageController falls back to a limit of 2 when this value is not a number.
	 */
	public String PROCESS_COUNT_KEY = "process.maxCount";
	
	public String DATABASE_DRIVER_CLASS_KEY = "db.driverClass";
	
	public String DATABASE_URL_KEY = "db.url";
	
	public String DATABASE_USER_NAME_KEY = "db.uname";
	
	public String DATABASE_PASSWORD_KEY = "db.password";
	
	public String BACKOUT_Q_MGR_KEY = "backout.qmgr";
	
	public String BACKOUT_QNAME_KEY = "backout.q";
	
	public String BACKOUT_CHANNEL_NAME_KEY = "backout.q.chl";
	
	public String BACKOUT_Q_PORT = "backout.q.port";
	
	public String BACKOUT_Q_THRESHOLD = "backout.threshold";
	
	public String BACKOUT_Q_HOST = "backout.q.host";
	
}
