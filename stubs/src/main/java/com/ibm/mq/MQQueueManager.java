// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import com.ibm.mq.constants.MQConstants;

/**
 * Stand-in for IBM MQ: a connection to a queue manager, which is the folder
 * &lt;mq.dir&gt;/&lt;name&gt; (system property mq.dir, default mq under
 * java.io.tmpdir). Host, port and channel are accepted and never contacted.
 * Holds the connection's unit of work: messages put and got under syncpoint
 * until commit or backout.
 */
public class MQQueueManager {

	final String connectionId = UUID.randomUUID().toString().replace("-", "");
	private final File directory;
	private final List<File> pendingPuts = new ArrayList<File>();
	private final List<File> pendingGets = new ArrayList<File>();
	private boolean connected = true;

	/**
	 * Connects to the named queue manager.
	 */
	public MQQueueManager(String queueManagerName) throws MQException {
		this(queueManagerName, null);
	}

	/**
	 * Connects to the named queue manager; the properties are not used.
	 */
	public MQQueueManager(String queueManagerName, Hashtable properties) throws MQException {
		String base = System.getProperty("mq.dir", new File(System.getProperty("java.io.tmpdir"), "mq").getPath());
		directory = new File(base, String.valueOf(queueManagerName));
		if (!directory.isDirectory()) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_Q_MGR_NOT_AVAILABLE);
		}
	}

	/**
	 * Opens the named queue of this queue manager.
	 */
	public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
		// The open options are not checked here, so a queue opened without MQOO_OUTPUT still takes
		// puts, which IBM MQ refuses.
		File queue = new File(directory, String.valueOf(queueName));
		if (!queue.isDirectory()) {
			throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_UNKNOWN_OBJECT_NAME);
		}
		return new MQQueue(this, queue);
	}

	/**
	 * Opens the named queue; queue manager, dynamic name and user are not
	 * used.
	 */
	public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName, String dynamicQueueName,
			String alternateUserId) throws MQException {
		return accessQueue(queueName, openOptions);
	}

	synchronized void addPendingPut(File file) {
		pendingPuts.add(file);
	}

	synchronized void addPendingGet(File file) {
		pendingGets.add(file);
	}

	/**
	 * Makes the unit of work's puts visible and removes its gets.
	 */
	public synchronized void commit() throws MQException {
		for (File file : pendingPuts) {
			MQQueue.rename(file, MQQueue.visibleName(file));
		}
		for (File file : pendingGets) {
			file.delete();
		}
		pendingPuts.clear();
		pendingGets.clear();
	}

	/**
	 * Drops the unit of work's puts and returns its gets to their queues with
	 * the backout count raised by one.
	 */
	public synchronized void backout() throws MQException {
		for (File file : pendingPuts) {
			file.delete();
		}
		for (File file : pendingGets) {
			MQMessage message = MQQueue.read(file);
			message.backoutCount++;
			MQQueue.write(file, message);
			MQQueue.rename(file, MQQueue.visibleName(file));
		}
		pendingPuts.clear();
		pendingGets.clear();
	}

	/**
	 * Commits the unit of work and ends the connection.
	 */
	public synchronized void disconnect() throws MQException {
		if (connected) {
			commit();
		}
		connected = false;
	}

	/**
	 * Ends the connection, as disconnect does.
	 */
	public void close() throws MQException {
		disconnect();
	}

	public boolean isOpen() {
		return connected;
	}

	public boolean isConnected() {
		return connected;
	}
}
