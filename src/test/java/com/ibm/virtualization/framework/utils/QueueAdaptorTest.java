/*
 * Exercises QueueAdaptor on queues Q1 and Q2, which setUp defines in a new mq.dir: gets by
 * correlation id, rollback of a message that is not a MessageBean, put retries until the queue
 * manager folder appears, one unit of work spanning a get and a put with autoCommit off, moving
 * every message, and the XML text of a MessageBean. Each test puts messages through the adaptor
 * and then reads depths or takes messages through QueueFolders.
 */
package com.ibm.virtualization.framework.utils;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.virtualization.framework.LogCapture;
import com.ibm.virtualization.framework.QueueFolders;
import com.ibm.virtualization.framework.bean.ConnectionBean;
import com.ibm.virtualization.framework.bean.MessageBean;
import com.ibm.virtualization.framework.bean.QueueAdapterMessageOptions;

import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * QueueAdaptor's puts, gets and moves on the MQ stand-in, and the XML form
 * of the beans it carries.
 */
public class QueueAdaptorTest extends TestCase {

	/**
	 * JUnit 3 builds a new test object for each test method, so setAutoCommit(false) in one test
	 * does not carry into another.
	 */
	private QueueAdaptor adaptor = new QueueAdaptor();

	protected void setUp() throws Exception {
		QueueFolders.define("Q1", "Q2");
	}

	private static MessageBean bean(String mobileNo) {
		MessageBean bean = new MessageBean();
		bean.setRequesterMobileNo(mobileNo);
		return bean;
	}

	/**
	 * Builds options whose correlation id is the long's bytes; the same options serve for both put
	 * and get.
	 */
	private static QueueAdapterMessageOptions correlation(long id) {
		QueueAdapterMessageOptions options = new QueueAdapterMessageOptions();
		options.setCorrelationId(NumberUtils.longToByteArray(id));
		return options;
	}

	public void testGetTakesByCorrelationIdOrFailsWhenNothingMatches() throws Exception {
		// This message gets no correlation id, while the next is put with id 7.
		adaptor.putMsg(bean("9000000001"), QueueFolders.bean("Q1"));
		adaptor.putMsg(bean("9000000002"), QueueFolders.bean("Q1"), correlation(7));
		LogCapture log = LogCapture.attach();
		try {
			// Id 8 matches neither message, so getMsg throws QueueAdapterException and logs
			// MQRC_NO_MSG_AVAILABLE instead of taking the message without an id.
			adaptor.getMsg(QueueFolders.bean("Q1"), correlation(8));
			fail("no message has correlation id 8");
		} catch (QueueAdapterException e) {
			assertTrue(log.all().contains("MQRC_NO_MSG_AVAILABLE"));
		} finally {
			log.detach();
		}
		// Id 7 takes the second message ahead of the first; a get without options then takes the
		// one left.
		assertEquals("9000000002", adaptor.getMsg(QueueFolders.bean("Q1"), correlation(7)).getRequesterMobileNo());
		assertEquals("9000000001", adaptor.getMsg(QueueFolders.bean("Q1")).getRequesterMobileNo());
		assertEquals(0, QueueFolders.depth("Q1"));
	}

	public void testGetOfAnImproperMessageIsRolledBack() throws Exception {
		MQQueueManager manager = new MQQueueManager(QueueFolders.QMGR);
		MQMessage message = new MQMessage();
		// A String rather than a MessageBean, put through MQ directly so that getMsg cannot read
		// it as a bean.
		message.writeObject("not a bean");
		manager.accessQueue("Q1", MQConstants.MQOO_OUTPUT).put(message);
		manager.disconnect();
		try {
			adaptor.getMsg(QueueFolders.bean("Q1"));
			fail("not a MessageBean");
		} catch (QueueAdapterException e) {
			// The cause carries the adaptor's own text, and the message is rolled back rather than
			// lost: take finds it with backoutCount 1.
			assertEquals("Message format improper in the queue", e.getCause().getMessage());
		}
		assertEquals(1, QueueFolders.take("Q1").backoutCount);
	}

	public void testPutRetriesWhileTheQueueManagerIsMissing() throws Exception {
		// LATE.QM has no folder yet, so a put with no retry options fails at once with reason
		// 2059.
		ConnectionBean late = QueueFolders.bean("Q");
		late.setQMgr("LATE.QM");
		try {
			adaptor.putMsg(bean("9000000001"), late);
			fail("no queue manager");
		} catch (MQException e) {
			assertEquals(2059, e.reasonCode);
		}
		// Creates the folder after about 300 ms; with 10 retries 100 ms apart, the second put
		// reaches it within about a second.
		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			new File(System.getProperty("mq.dir"), "LATE.QM/Q").mkdirs();
		}).start();
		QueueAdapterMessageOptions options = new QueueAdapterMessageOptions();
		options.setRetryCount(10);
		options.setRetryInterval(100);
		adaptor.putMsg(bean("9000000001"), late, options);
		assertEquals("9000000001", adaptor.getMsg(late).getRequesterMobileNo());
	}

	/**
	 * With autoCommit off, a get and a put stay one unit of work until the caller's rollback or commit.
	 */
	public void testAutoCommitOffHoldsGetAndPutUntilCommitOrRollback() throws Exception {
		adaptor.putMsg(bean("9000000001"), QueueFolders.bean("Q1"));
		adaptor.setAutoCommit(false);
		assertEquals("9000000001", adaptor.getMsg(QueueFolders.bean("Q1")).getRequesterMobileNo());
		adaptor.putMsg(bean("9000000002"), QueueFolders.bean("Q2"));
		adaptor.rollback();
		adaptor.disconnect();
		assertEquals(0, QueueFolders.depth("Q2"));
		assertEquals(1, QueueFolders.depth("Q1"));

		// The adaptor still has autoCommit off, so this get and the next put again form one unit
		// of work.
		assertEquals("9000000001", adaptor.getMsg(QueueFolders.bean("Q1")).getRequesterMobileNo());
		adaptor.putMsg(bean("9000000002"), QueueFolders.bean("Q2"));
		assertEquals("nothing is committed before commit()", 0, QueueFolders.depth("Q2"));
		// commit applies both the get from Q1 and the put to Q2, as the depths after disconnect
		// show.
		adaptor.commit();
		adaptor.disconnect();
		assertEquals(0, QueueFolders.depth("Q1"));
		assertEquals(1, QueueFolders.depth("Q2"));
	}

	public void testMoveTransfersEveryMessage() throws Exception {
		adaptor.putMsg(bean("9000000001"), QueueFolders.bean("Q1"));
		adaptor.putMsg(bean("9000000002"), QueueFolders.bean("Q1"));
		// Messages keep their put order on Q2: 9000000001 comes out before 9000000002.
		adaptor.moveMsg(QueueFolders.bean("Q1"), QueueFolders.bean("Q2"));
		assertEquals(0, QueueFolders.depth("Q1"));
		assertEquals("9000000001", adaptor.getMsg(QueueFolders.bean("Q2")).getRequesterMobileNo());
		assertEquals("9000000002", adaptor.getMsg(QueueFolders.bean("Q2")).getRequesterMobileNo());
	}

	/**
	 * A bean formatted once prints its fields again inside another object.
	 */
	public void testBeanFormattedTwicePrintsItsFields() {
		MessageBean bean = bean("9000000001");
		// toString of a MessageBean gives XML that ends with the bean's closing element.
		assertTrue(bean.toString().endsWith("</MessageBean>"));
		// Formatting an array that holds the bean with the XML style must still print the bean's
		// fields, not just a reference to it.
		String holder = ToStringBuilder.reflectionToString(new Object[] { bean }, XMLToStringStyle.getXmlStyle());
		assertTrue(holder, holder.contains("<requesterMobileNo>9000000001</requesterMobileNo>"));
	}
}
