/*
 * Runs a MessageController on its own thread over RCHG.IN.REQ1.Q and checks, through the log
 * messages LogCapture counts, how it hands queued messages to SampleTask: within the process
 * count, held back by pause, filtered by correlation id, and moved to the backout queue after
 * repeated rollbacks. setUp gives each test a new mq.dir and builds the controller; each test
 * queues messages with put, starts the controller with start, and waits on log counts. tearDown
 * stops the controller and expects start() to return within five seconds.
 */
package com.ibm.virtualization.framework;

import com.ibm.mq.MQMessage;
import com.ibm.virtualization.framework.bean.MessageBean;
import com.ibm.virtualization.framework.bean.QueueAdapterMessageOptions;
import com.ibm.virtualization.framework.bean.TransactionStatus;
import com.ibm.virtualization.framework.sample.SampleTask;
import com.ibm.virtualization.framework.utils.NumberUtils;
import com.ibm.virtualization.framework.utils.QueueAdaptor;

import java.io.File;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * The controller service as MainControllerTest starts it: SampleTask run for
 * each queued message, under the framework's config bundle.
 */
public class MessageControllerTest extends TestCase {

	private static final String QUEUE = "RCHG.IN.REQ1.Q";
	/**
	 * Config bundle the controller reads; the notes below take process.maxCount 2 and
	 * backout.threshold 3 from it.
	 */
	private static final String BUNDLE = "com.ibm.virtualization.framework.utils.config";
	private LogCapture log;
	private MessageController controller;
	private Thread thread;

	protected void setUp() throws Exception {
		QueueFolders.define(QUEUE);
		log = LogCapture.attach();
		controller = new MessageController(SampleTask.class, QueueFolders.bean(QUEUE), BUNDLE);
		controller.setTimeout(100);
	}

	protected void tearDown() throws Exception {
		controller.stop();
		thread.join(5000);
		log.detach();
		assertFalse("stop ends start()", thread.isAlive());
	}

	/**
	 * Puts a MessageBean carrying only the mobile number; a correlationId of 0 or less puts it
	 * with a null correlation id.
	 */
	private void put(String mobileNo, long correlationId) throws Exception {
		MessageBean bean = new MessageBean();
		bean.setRequesterMobileNo(mobileNo);
		QueueAdapterMessageOptions options = new QueueAdapterMessageOptions();
		options.setCorrelationId(correlationId > 0 ? NumberUtils.longToByteArray(correlationId) : null);
		new QueueAdaptor().putMsg(bean, QueueFolders.bean(QUEUE), options);
	}

	private void start() {
		// start() blocks until stop() is called, so it runs on its own thread, which tearDown
		// joins.
		thread = new Thread(controller::start);
		thread.start();
	}

	public void testEachMessageRunsAsATaskWithinTheProcessCount() throws Exception {
		// a first task loads the classes, so that the next ones raise the count as soon as they start
		put("9876543200", 0);
		start();
		QueueFolders.await(() -> log.count("Done") == 1);
		for (int i = 0; i < 6; i++) {
			put("98765432" + i + "0", 0);
		}
		// await gives up after ten seconds without failing, so the assert on the next line is what
		// fails a slow run.
		QueueFolders.await(() -> log.count("Done") == 7);
		assertEquals(7, log.count("Done"));
		assertEquals(0, QueueFolders.depth(QUEUE));
		// Besides depth 0, the queue's folder under mq.dir must hold no entries, which the test
		// takes as every get having been committed.
		assertEquals("all committed", 0, new File(System.getProperty("mq.dir"), "RCHG.QM/" + QUEUE).list().length);
		// process.maxCount is 2: the controller waits once 2 have started
		assertTrue(log.count("Starting to wait....") > 0);
		// maxRunning is the most overlapping start/complete pairs seen; at least 2 shows tasks ran
		// together, and under 6 shows the limit held some of the six back.
		assertTrue("ran " + log.maxRunning, log.maxRunning >= 2 && log.maxRunning < 6);
	}

	public void testPauseHoldsThePollingAndResumeReleasesIt() throws Exception {
		put("9876543210", 0);
		// Paused before start(), so the controller must not take the message at all; the depth is
		// still 1 a full second later.
		controller.pause();
		start();
		Thread.sleep(1000);
		assertEquals(1, QueueFolders.depth(QUEUE));
		controller.resume();
		QueueFolders.await(() -> log.count("Done") == 1);
		assertEquals(0, QueueFolders.depth(QUEUE));
	}

	public void testCorrelationIdTakesOnlyMatchingMessages() throws Exception {
		put("9876543210", 1);
		put("9876543211", 2);
		// Only correlation id 1 is to be taken; the extra 300 ms wait shows the message with id 2
		// is not taken later either.
		controller.setCorrelationId(NumberUtils.longToByteArray(1));
		start();
		QueueFolders.await(() -> log.count("Done") == 1);
		Thread.sleep(300);
		assertEquals(1, log.count("Done"));
		MQMessage left = QueueFolders.take(QUEUE);
		// MQ correlation ids are 24 bytes, so only the first 8, where the long was written, are
		// compared.
		assertTrue(Arrays.equals(NumberUtils.longToByteArray(2), Arrays.copyOf(left.correlationId, 8)));
	}

	public void testFailingTaskIsRolledBackUntilTheBackoutQueueTakesIt() throws Exception {
		// A bean with no mobile number is the failing case: each attempt is rolled back until the
		// message lands on the backout queue.
		put(null, 0);
		start();
		QueueFolders.await(() -> QueueFolders.depth(QueueFolders.BACKOUT_Q) == 1);
		// backout.threshold is 3: three rollbacks, then the handler
		assertEquals(3, log.count("Rolling Back"));
		assertEquals(0, QueueFolders.depth(QUEUE));
		// The backout copy still holds the bean, now with its status set to FAILURE.
		MessageBean failed = (MessageBean) QueueFolders.take(QueueFolders.BACKOUT_Q).readObject();
		assertEquals(TransactionStatus.FAILURE, failed.getTransactionStatus());
		// every task that lowered the count raised it first: the controller's next polls log 0
		Thread.sleep(300);
		String count = null;
		// Keeps the last "Current Thread Count:" line logged, so an earlier nonzero count cannot
		// decide the assert.
		for (String message : log.messages) {
			count = message.startsWith("Current Thread Count:") ? message : count;
		}
		assertEquals("Current Thread Count:0", count);
	}
}
