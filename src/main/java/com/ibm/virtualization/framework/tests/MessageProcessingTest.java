/*
 * JUnit test that starts a MessageController running SampleTask against a fixed host, channel,
 * queue manager and queue, with a per-task timeout of 300. It asserts nothing, so it fails only if
 * construction or start throws.
 */
package com.ibm.virtualization.framework.tests;

import com.ibm.virtualization.framework.MessageController;
import com.ibm.virtualization.framework.bean.ConnectionBean;
import com.ibm.virtualization.framework.sample.SampleTask;

import junit.framework.TestCase;

public class MessageProcessingTest extends TestCase {

	public void testStart() {
		ConnectionBean conBean=new ConnectionBean();
		conBean.setChannel("MYCONN");
		conBean.setHost("10.0.9.24");
		conBean.setPort(1415);
		// queue-manager/ queue
		conBean.setQMgr("Virtualization_Test_QM");
		conBean.setQu("Virtualization_Test_Queue");
		MessageController mainController=new MessageController(SampleTask.class, conBean, "com.ibm.virtualization.framework.utils.config");
		//TIMEOUT for each task
		mainController.setTimeout(300);
		mainController.start();
	}
}
