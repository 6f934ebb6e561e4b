package com.ibm.virtualization.framework;

import com.ibm.virtualization.framework.bean.MessageBean;

/**
 * Basic contract interface. Any class which wants to process message
 * should implement this, either directly or indirectly by extending MessageProcessingTask.
 *
 */
public interface MessageProcessor {
	/**
	 * Main method for implementation. Would be provide with MessageBean and
	 *  has to be processed here 
	 * @param messageBean
	 * @throws Exception
	 */
	public void processMessage(MessageBean messageBean) throws Exception;
	/**
	 * Second required method, which receives a failure as an Exception instead of declaring one.
	 */
	public void onException(Exception e);
}
