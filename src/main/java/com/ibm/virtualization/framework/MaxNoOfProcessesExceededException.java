package com.ibm.virtualization.framework;

import com.ibm.mq.MQMessage;

/**
 * Indicates that a message cant be processed right away because the maximum
 * number of processes is exceeded.
 */
public class MaxNoOfProcessesExceededException extends RuntimeException {

	private MQMessage unprocessedMessage = null;
	
	/**
	 * Carries the message so a caller can requeue or retry it.
	 */
	public MaxNoOfProcessesExceededException(MQMessage msg){
		unprocessedMessage = msg;
	}
	
	/**
	 * Fetches the message that couldnt be processed.
	 * @return the unprocessed message
	 */
	public MQMessage getUnprocessedMessage(){
		return unprocessedMessage;
	}
	
}
