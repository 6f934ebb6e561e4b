/*
 * Drives one MessageProcessingTask subclass by hand against RCHG.IN.REQ1.Q and the database named
 * by the config bundle, checking that its row in V_USER_MSTR is kept or dropped together with the
 * message. process puts a bean, gets it under syncpoint on a new queue manager connection and runs
 * the task on that message. rows then counts what a separate connection sees, so only committed
 * rows show. The last test works on ConnectionFactory's pool directly.
 */
package com.ibm.virtualization.framework;

import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.virtualization.framework.bean.MessageBean;
import com.ibm.virtualization.framework.db.ConnectionFactory;
import com.ibm.virtualization.framework.db.ConnectionStatusBean;
import com.ibm.virtualization.framework.utils.PropertyReader;
import com.ibm.virtualization.framework.utils.QueueAdaptor;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import junit.framework.TestCase;

/**
 * A task's database work through the connection pool, committed or rolled
 * back with its message.
 */
public class MessageProcessingTaskTest extends TestCase {

	private static final String QUEUE = "RCHG.IN.REQ1.Q";

	/**
	 * Records the requester in V_USER_MSTR, then fails for a number that is not
	 * ten digits.
	 */
	public static class RecordingTask extends MessageProcessingTask {
		/**
		 * A number starting with 0 closes the task's connection first, so the insert after it
		 * needs getDatabaseConnection to return an open one. The insert always runs before the ten
		 * digit check, so a rejected number leaves a row that only a rollback removes.
		 */
		public void processMessage(MessageBean messageBean) throws Exception {
			String mobileNo = messageBean.getRequesterMobileNo();
			if (mobileNo.startsWith("0")) {
				getDatabaseConnection().close();
			}
			PreparedStatement insert = getDatabaseConnection()
					.prepareStatement("insert into V_USER_MSTR (USER_ID, MOBILE_NO) values (?, ?)");
			insert.setString(1, mobileNo);
			insert.setString(2, mobileNo);
			insert.executeUpdate();
			insert.close();
			if (!mobileNo.matches("\\d{10}")) {
				throw new Exception("Improper mobile no " + mobileNo);
			}
		}

		/**
		 * Left empty, so each test judges the outcome only by the table and the queue.
		 */
		public void onException(Exception e) {
		}
	}

	/**
	 * define gives each test a new mq.dir while the database stays shared, which is why each test
	 * uses its own user id.
	 */
	protected void setUp() throws Exception {
		QueueFolders.define(QUEUE);
		PropertyReader.setBundleName("com.ibm.virtualization.framework.utils.config");
	}

	private void process(String mobileNo) throws Exception {
		MessageBean bean = new MessageBean();
		bean.setRequesterMobileNo(mobileNo);
		new QueueAdaptor().putMsg(bean, QueueFolders.bean(QUEUE));
		MQQueueManager manager = new MQQueueManager(QueueFolders.QMGR);
		MQMessage message = new MQMessage();
		MQGetMessageOptions options = new MQGetMessageOptions();
		// MQGMO_SYNCPOINT keeps the get inside a unit of work, so the task's commit or rollback
		// decides whether the message leaves the queue.
		options.options = MQConstants.MQGMO_SYNCPOINT;
		manager.accessQueue(QUEUE, MQConstants.MQOO_INPUT_SHARED).get(message, options);
		RecordingTask task = new RecordingTask();
		task.setMessage(message);
		// The task gets the manager that holds the get's unit of work, so it can commit or back
		// out that same get.
		task.setQueueManager(manager);
		task.run();
	}

	/**
	 * Opens its own connection from db.url, db.uname and db.password, so it counts only rows the
	 * task committed; the connection is closed even if the query throws.
	 */
	private static int rows(String userId) throws Exception {
		Connection connection = DriverManager.getConnection(PropertyReader.getString("db.url"),
				PropertyReader.getString("db.uname"), PropertyReader.getString("db.password"));
		try {
			PreparedStatement select = connection.prepareStatement("select count(*) from V_USER_MSTR where USER_ID = ?");
			select.setString(1, userId);
			ResultSet rs = select.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			connection.close();
		}
	}

	public void testDatabaseWorkIsCommittedWithTheMessage() throws Exception {
		process("9000000011");
		assertEquals(1, rows("9000000011"));
		assertEquals(0, QueueFolders.depth(QUEUE));
	}

	public void testDatabaseWorkIsRolledBackWhenTheTaskThrows() throws Exception {
		// "12345" fails the ten digit check after its insert, so the row and the get are both
		// rolled back and the message returns with backoutCount 1.
		process("12345");
		assertEquals(0, rows("12345"));
		assertEquals(1, QueueFolders.take(QUEUE).backoutCount);
	}

	public void testClosedConnectionIsReplacedWithinTheMessagesUnitOfWork() throws Exception {
		// "012345" closes the connection, inserts through a new one, then fails the check; no row
		// remains, so the new connection's insert was rolled back together with the message.
		process("012345");
		assertEquals(0, rows("012345"));
		assertEquals(1, QueueFolders.take(QUEUE).backoutCount);
	}

	public void testFailedDatabaseCommitRollsTheMessageBack() throws Exception {
		// Wraps a pooled connection so that commit throws while every other call goes to the real
		// one, then frees the entry so the pool can hand it to the task.
		ConnectionStatusBean pooled = ConnectionFactory.getConnection();
		final Connection real = pooled.getConnection();
		pooled.setConnection((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Connection.class }, (proxy, method, args) -> {
					if (method.getName().equals("commit")) {
						throw new SQLException("commit failed");
					}
					return method.invoke(real, args);
				}));
		pooled.setAllocated(false);
		try {
			process("9000000012");
		} finally {
			// The real connection is put back even if process throws, so later tests do not get
			// the failing wrapper from the pool.
			pooled.setConnection(real);
		}
		// The failed database commit leaves no row, and the message is rolled back once instead of
		// being consumed.
		assertEquals(0, rows("9000000012"));
		assertEquals(1, QueueFolders.take(QUEUE).backoutCount);
	}

	/**
	 * Two gets return different entries; a freed entry is handed out again, but once its
	 * connection is closed the pool returns another entry whose connection is open.
	 */
	public void testPoolHandsOutFreedConnectionsAndDropsClosedOnes() throws Exception {
		ConnectionStatusBean first = ConnectionFactory.getConnection();
		ConnectionStatusBean second = ConnectionFactory.getConnection();
		assertNotSame(first, second);
		first.setAllocated(false);
		assertSame(first, ConnectionFactory.getConnection());
		first.getConnection().close();
		first.setAllocated(false);
		ConnectionStatusBean third = ConnectionFactory.getConnection();
		assertNotSame(first, third);
		assertFalse(third.getConnection().isClosed());
		// Frees the remaining entries so later tests can take them from the pool.
		second.setAllocated(false);
		third.setAllocated(false);
	}
}
