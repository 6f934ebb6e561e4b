/*
 * Connects to a queue manager, opens a queue for output and puts an empty message. Any MQException
 * has its completion and reason codes explained and logged through ExplanationProvider. The
 * finally block disconnects whatever connection was made.
 */
package com.ibm.utils.mqreasoncodes;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;

import org.apache.log4j.Logger;

public class ReasonCodeExplanationMQException {
	private static Logger logger = Logger.getLogger(ReasonCodeExplanationMQException.class);

	public static void main(String[] args){
	
			MQQueueManager manager = null;
			try{
				manager = new MQQueueManager("My_QueueManager");
				MQQueue queue = manager.accessQueue("My_Q", MQConstants.MQOO_OUTPUT);
				MQMessage message = new MQMessage();
				queue.put(message);
			}
			
			catch(MQException e){
				e.printStackTrace();
				logger.error(ExplanationProvider.getExplanationForCompletionCode(e.completionCode));
				// A reason code with no bundle entry gives null, which is logged as "null".
				logger.error(ExplanationProvider.getExplanationForReasonCode(e.reasonCode));
				
			} finally {
				// Disconnecting also closes the queue.
				try {
					if (manager != null) {
						manager.disconnect();
					}
				} catch (MQException e) {
					logger.error(e);
				}
			}			
		}		
		
	
}
