package com.ibm.virtualization.framework.db;

import java.sql.Connection;

/**
 * A pooled database connection and whether a task holds it now.
 */
public class ConnectionStatusBean {

	private Connection connection;
	/**
	 * True while a task holds the connection; false lets it be handed out again.
	 */
	private boolean allocated;

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public boolean isAllocated() {
		return allocated;
	}

	public void setAllocated(boolean allocated) {
		this.allocated = allocated;
	}
}
