/*
 * Sample message task that gets a database connection, sleeps for ten minutes, then selects every
 * row of V_USER_MSTR and logs the first column of each. The result set and statement are closed in
 * the finally block. onException ignores errors.
 */
package com.ibm.virtualization.framework.sample;

import com.ibm.virtualization.framework.MessageProcessingTask;
import com.ibm.virtualization.framework.bean.MessageBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class DatabaseTimeoutTask extends MessageProcessingTask {
	private static Logger logger = Logger.getLogger(DatabaseTimeoutTask.class);

	public void processMessage(MessageBean messageBean) throws Exception {
		Statement statement = null;
		ResultSet rs = null;
		try {
			Connection conn = getDatabaseConnection();

			logger.info("Sleeping..");
			// 10 * 60 * 1000 = 600000 ms, so the query starts only after ten minutes.
			Thread.sleep(10 * 60 * 1000);
			logger.info("Awake Now");

			statement = conn.createStatement();
			rs = statement.executeQuery("select * from V_USER_MSTR");
			while (rs.next()) {
				logger.info(rs.getString(1));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
	}

	public void onException(Exception e) {

	}
}
