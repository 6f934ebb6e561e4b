package com.ibm.virtualization.framework;

import com.ibm.virtualization.framework.bean.MessageBean;

/**
 * Receives callback for certain actions performed by message processing threads.
 *
 */
public interface MessageOperationListener {

	/**
	 * Implementations are called from processing threads, so they must tolerate concurrent calls.
	 */
	public void processingCompleted(MessageBean bean);
	
	public void processingStarted(MessageBean bean);
	
}
