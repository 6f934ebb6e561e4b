/*
 * JUnit test that puts one empty MessageBean onto a fixed queue manager and queue with a
 * correlation id. An MQ or I/O error fails the test with the exception message, and for MQ errors
 * the reason-code explanation is logged first.
 */
package com.ibm.virtualization.framework.tests;

import com.ibm.mq.MQException;
import com.ibm.utils.mqreasoncodes.ExplanationProvider;
import com.ibm.virtualization.framework.bean.ConnectionBean;
import com.ibm.virtualization.framework.bean.MessageBean;
import com.ibm.virtualization.framework.bean.QueueAdapterMessageOptions;
import com.ibm.virtualization.framework.utils.NumberUtils;
import com.ibm.virtualization.framework.utils.QueueAdaptor;

import java.io.IOException;

import junit.framework.TestCase;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class PutMessageBeanTest extends TestCase {

	private static Logger logger = Logger.getLogger(PutMessageBeanTest.class);
	public static void testPutMsg() {
		// The loop body runs once, for y = 0.
		for (int y = 0; y < 1; y++) {
			// Each call adds another console appender to the root log4j logger.
			BasicConfigurator.configure();
			QueueAdaptor qa = new QueueAdaptor();
			MessageBean msg = new MessageBean();
			ConnectionBean qbr = new ConnectionBean();
			qbr.setQMgr("RCHG.IN.REQ1.Q.MGR");
			qbr.setQu("RCHG.IN.REQ1.Q");
			qbr.setChannel("RCHG.IN.REQ1.Q.CH");
			qbr.setHost("10.0.52.52");
			qbr.setPort(1622);
			try {
				QueueAdapterMessageOptions _options = new QueueAdapterMessageOptions();
				// longToByteArray(2) gives eight bytes, 0,0,0,0,0,0,0,2. A non-empty id makes the
				// put copy it onto the MQ message.
				_options.setCorrelationId(NumberUtils.longToByteArray(2));
				qa.putMsg(msg, qbr, _options);
			} catch (MQException e) {
				logger.error(ExplanationProvider.getExplanationForReasonCode(e.reasonCode));
				e.printStackTrace();
				fail(e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				fail(e.getMessage());
			}
		}
	}
}
