package com.ibm.virtualization.framework;

import com.ibm.virtualization.framework.bean.MessageBean;

/**
 * Implementations of this interface perform some action when a message is detected to 
 * arrive after the backout threshold is exceeded. Expected actions might include 
 * things like sending alerts, writing data to the database, forwarding the message and so 
 * on. 
 *
 */
public interface BackoutThresholdExceededHandler {

	/**
	 * The meaning of the boolean result is left to callers.
	 */
	public boolean backoutThresholdExceeded(MessageBean messageBean);
	
}
