/*
 * Command-line entry point that builds a ConnectionBean from seven positional arguments and starts
 * a MessageController that runs SampleTask with the given per-task timeout and bundle name.
 */
package com.ibm.virtualization.framework.tests;

import com.ibm.virtualization.framework.MessageController;
import com.ibm.virtualization.framework.bean.ConnectionBean;
import com.ibm.virtualization.framework.sample.SampleTask;

import org.apache.log4j.Logger;

public class MainControllerTest {

	private static Logger logger = Logger.getLogger(MainControllerTest.class);
	
	public static void main(String[] args) {
		logger.info("Usage: $>java MainControllerTest host port channel qmgr q timeout fullyQualifiedBundleName");
		// With fewer than seven arguments it only logs and returns. args[1] and args[5] must be
		// integers, or a NumberFormatException is thrown.
		if (args.length < 7) {
			logger.info("Insufficient args");
			return;
		}
		// Argument order: host, port, channel, queue manager, queue, timeout, bundle name.
		ConnectionBean conBean=new ConnectionBean();
		conBean.setChannel(args[2]);
		conBean.setHost(args[0]);
		conBean.setPort(Integer.valueOf(args[1]));
		//  queue-manager/ queue name
		conBean.setQMgr(args[3]);
		conBean.setQu(args[4]);
		MessageController mainController=new MessageController(SampleTask.class, conBean, args[6]);
		//TIMEOUT for each task
		mainController.setTimeout(Integer.parseInt(args[5]));
		mainController.start();
	}
	
}
