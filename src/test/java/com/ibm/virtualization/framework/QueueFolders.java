package com.ibm.virtualization.framework;

import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.virtualization.framework.bean.ConnectionBean;

import java.io.File;
import java.nio.file.Files;

/**
 * Test helper: a fresh mq.dir with the framework's queue manager and queues
 * defined, and looks at what a queue holds.
 */
public class QueueFolders {

	public static final String QMGR = "RCHG.QM";
	public static final String BACKOUT_Q = "RCHG.BACKOUT.Q";

	/**
	 * Points mq.dir at a new folder and defines the given queues of RCHG.QM,
	 * its backout queue among them.
	 */
	public static void define(String... queues) throws Exception {
		// A new temporary folder on each call, so no message from an earlier test remains.
		File dir = Files.createTempDirectory("mq").toFile();
		System.setProperty("mq.dir", dir.getPath());
		// A folder under the queue manager folder is a queue; the backout queue is always made
		// because failing messages are moved there.
		new File(dir, QMGR + "/" + BACKOUT_Q).mkdirs();
		for (String queue : queues) {
			new File(dir, QMGR + "/" + queue).mkdirs();
		}
	}

	public static ConnectionBean bean(String queue) {
		ConnectionBean bean = new ConnectionBean();
		bean.setQMgr(QMGR);
		bean.setQu(queue);
		bean.setHost("localhost");
		bean.setPort(1414);
		bean.setChannel("RCHG.SVRCONN");
		return bean;
	}

	public static int depth(String queue) throws Exception {
		MQQueueManager manager = new MQQueueManager(QMGR);
		try {
			// A connection of its own, so the depth is read outside any unit of work the caller
			// holds.
			return manager.accessQueue(queue, MQConstants.MQOO_INQUIRE).getCurrentDepth();
		} finally {
			manager.disconnect();
		}
	}

	/**
	 * Takes the oldest message of the queue, outside any unit of work.
	 */
	public static MQMessage take(String queue) throws Exception {
		MQQueueManager manager = new MQQueueManager(QMGR);
		try {
			MQQueue q = manager.accessQueue(queue, MQConstants.MQOO_INPUT_SHARED);
			MQMessage message = new MQMessage();
			// Default get options do not wait, so an empty queue makes the get throw.
			q.get(message, new MQGetMessageOptions());
			return message;
		} finally {
			manager.disconnect();
		}
	}

	/**
	 * Waits up to ten seconds for the condition.
	 */
	public static void await(Condition condition) throws Exception {
		// Returns quietly on timeout; the caller's next assertions report the failure.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	/**
	 * A condition awaited by a test.
	 */
	public interface Condition {
		boolean holds() throws Exception;
	}
}
