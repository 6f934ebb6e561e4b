/*
 * Sample message task that logs a note when the requester mobile number is exactly ten digits,
 * then sleeps 1.5 seconds and logs Done at error level either way. onException does nothing.
 */
package com.ibm.virtualization.framework.sample;

import com.ibm.mq.MQMessage;
import com.ibm.virtualization.framework.MessageProcessingTask;
import com.ibm.virtualization.framework.bean.MessageBean;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SampleTask extends MessageProcessingTask {

	private static Logger logger = Logger.getLogger(SampleTask.class);
	public SampleTask(MQMessage msg) {
		super(msg);
	}
	public SampleTask() {
		
	}
	
	@Override
	public void processMessage(MessageBean messageBean) throws Exception {
		String requesterMobileNo = messageBean.getRequesterMobileNo();
		// matches() needs the whole string to fit ^\d{10}$, so "12345678901" fails.
		if (Pattern.compile("^\\d{10}$").matcher(requesterMobileNo).matches()) {
			logger.info("Mobile no is proper format process further");
		}
		Thread.sleep(1500);
		logger.error("Done");
	}

	public void onException(Exception e) {
		
	}

}
