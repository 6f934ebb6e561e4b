/*
 * Puts, gets and moves MessageBean objects on IBM MQ queues, serialising them with writeObject and
 * readObject. Each operation opens its own queue manager and queue into the shared fields, so
 * disconnect, commit and rollback act on what the last operation left open. With autoCommit true
 * (the default), put and get commit or back out and then disconnect by themselves. With it false
 * they leave the connection open, and the caller commits or rolls back and then disconnects.
 * putMsg adds retries around one put, and moveMsg drains one queue into another.
 */
package com.ibm.virtualization.framework.utils;

import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.utils.mqreasoncodes.ExplanationProvider;
import com.ibm.virtualization.framework.bean.ConnectionBean;
import com.ibm.virtualization.framework.bean.MessageBean;
import com.ibm.virtualization.framework.bean.QueueAdapterMessageOptions;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class QueueAdaptor implements Serializable {

	private static Logger logger = Logger.getLogger(QueueAdaptor.class);

	/**
	 * The request side is used by getMsg and moveMsg, the response side by the put methods and
	 * moveMsg.
	 */
	private MQQueueManager reqQMgr = null;
	private MQQueueManager resQMgr = null;
	private MQQueue reqQ = null;
	private MQQueue resQ = null;
	private boolean autoCommit = true;

	/**
	 * Queues are closed before their managers, and only connected managers are disconnected. The
	 * first MQException skips the remaining steps and is logged, not thrown.
	 */
	public void disconnect() {
		try {
			if (reqQ != null) {
				reqQ.close();
			}
			if (resQ != null) {
				resQ.close();
			}
			if (reqQMgr != null && reqQMgr.isConnected()) {
				reqQMgr.disconnect();
				reqQMgr.close();
			}
			if (resQMgr != null && resQMgr.isConnected()) {
				resQMgr.disconnect();
				resQMgr.close();
			}
		} catch (MQException e) {
			logger.error("Exception while disconnecting :");
			e.printStackTrace();
		}

	}

	/**
	 * A single put attempt: it connects afresh into resQMgr and resQ, serialises the bean into a
	 * new message and puts it.
	 */
	private void _putMsgSingle(MessageBean mess, ConnectionBean qbr,
			QueueAdapterMessageOptions options) 
					throws MQException, IOException {
		try {
			logger.info("Connecting to Queue Manager...");
			resQMgr = new MQQueueManager(qbr.getQMgr(),
					qbr.getConnectionProperties());
			resQ = resQMgr.accessQueue(qbr.getQu(), MQConstants.MQOO_OUTPUT, null, null, null);
			MQMessage message = new MQMessage();
			MQPutMessageOptions pmo = new MQPutMessageOptions();
			// A non-empty correlation id is logged byte by byte and set on the message, and the
			// default put options are kept. Otherwise the put runs under syncpoint, and MQ
			// generates new message and correlation ids.
			if (options != null && options.getCorrelationId() != null
					&& options.getCorrelationId().length > 0) {
				logger.info("Putting Message with correlation id:");
				for (int x = 0; x < options.getCorrelationId().length; x++) {
					logger.info(options.getCorrelationId()[x] + ",");
				}
				message.correlationId = options.getCorrelationId();
			} else {
				logger.info("Putting without correlation id");
				pmo.options = MQConstants.MQPMO_SYNCPOINT | MQConstants.MQPMO_NEW_MSG_ID
						| MQConstants.MQPMO_NEW_CORREL_ID;
			}
			message.clearMessage();
			message.writeObject(mess);
			resQ.put(message, pmo);
			// Without autoCommit nothing is committed here; the caller's commit or rollback covers
			// resQMgr.
			if (autoCommit) {
				resQMgr.commit();
			}
			logger.info("Message Put Successfully");
		} catch (MQException mqe) {
			// The unit of work is backed out only while the manager is still connected. The
			// exception is then rethrown so putMsg can retry.
			if (resQMgr != null && resQMgr.isConnected()) {
				resQMgr.backout();
			}   
			logger.error("MQ exception occurred : Completion code "
					+ mqe.completionCode + " Reason code " + mqe.reasonCode);
			throw mqe;
		} catch (IOException ioe) {
			if (resQMgr != null && resQMgr.isConnected()) {
				resQMgr.backout();
			}
			logger.error("An error occurred reading from message buffer: "
					+ ioe);
			throw ioe;
		} finally {
			// This runs on success and failure alike. Skipping disconnect when autoCommit is false
			// keeps resQMgr open for a later commit or rollback.
			if (autoCommit) {
				disconnect();
			}
			logger.info("Put Message Completed.");
		}
	}
	
	/**
	 * Calls _putMsgSingle up to retryCount + 1 times, sleeping retryInterval ms between tries.
	 * With null options there is one try and no wait. Example: with retryCount 2 it tries at i =
	 * 0, 1 and 2; a failure at i = 2 makes i + 1 > retryCount true, so it is rethrown.
	 */
	public void putMsg(MessageBean mess, ConnectionBean qbr,
			QueueAdapterMessageOptions options) throws MQException, IOException{
		int retryCount = 0;
		long retryInterval=0;  
		if (options!=null){
			retryCount = options.getRetryCount();
			retryInterval = options.getRetryInterval();
		}
		for (int i = 0 ; i<= retryCount; i++){
			try{
				 _putMsgSingle(mess, qbr, options);
				 return;
			}catch(MQException e){
				logger.error(e);
				if (i+1>retryCount){
					throw e;
				}
				logger.debug("Retrying:"+i+"th time");
				// If the sleep is interrupted, the interrupt flag is restored and the put failure
				// is thrown instead of the InterruptedException.
				try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					Thread.currentThread().interrupt();
					throw e;
				}
			}catch(IOException e){
				 logger.error(e);
				 if (i+1>retryCount){
					 throw e;
				 }
				 logger.debug("Retrying:"+i+"th time");
				 logger.debug("Retrying");
				 try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
	}
	
	public void putMsg(MessageBean mess, ConnectionBean qbr) throws MQException, IOException{
		 putMsg(mess, qbr, null);
	}

	/**
	 * Moves the messages present at the start from c1's queue to c2's, stamping each bean with its
	 * request message id. Errors are logged and not thrown to the caller.
	 */
	@SuppressWarnings("rawtypes")
	public void moveMsg(ConnectionBean c1, ConnectionBean c2)// Transfer
																// messages from
																// request queue
																// to response
																// queue
	{

		try {
			// Connection properties are built from host, port and channel alone; the other methods
			// use getConnectionProperties.
			Hashtable reqTab = new Hashtable();
			reqTab.put("hostname", c1.getHost());
			reqTab.put("port", c1.getPort());
			reqTab.put("channel", c1.getChannel());
			reqQMgr = new MQQueueManager(c1.getQMgr(), reqTab);

			Hashtable resTab = new Hashtable();
			resTab.put("hostname", c2.getHost());
			resTab.put("port", c2.getPort());
			resTab.put("channel", c2.getChannel());
			resQMgr = new MQQueueManager(c2.getQMgr(), resTab);

			// Exclusive input keeps other readers off the request queue during the move, and
			// INQUIRE permits getCurrentDepth.
			reqQ = reqQMgr.accessQueue(c1.getQu(), MQConstants.MQOO_INPUT_EXCLUSIVE
					| MQConstants.MQOO_BROWSE | MQConstants.MQOO_INQUIRE, null, null, null);
			resQ = resQMgr.accessQueue(c2.getQu(), MQConstants.MQOO_OUTPUT, null, null, null);

			// The depth is read once and bounds the loop. With depth 3, three messages are moved,
			// and the loop breaks when the counter has come down to 1.
			int depth = reqQ.getCurrentDepth();

			if (depth != 0)

			{

				MQGetMessageOptions gmo = new MQGetMessageOptions();
				gmo.options = MQConstants.MQGMO_WAIT | MQConstants.MQGMO_SYNCPOINT;

				MQMessage requestMessage = new MQMessage();
				MQMessage responseMessage = new MQMessage();

				boolean loopf = false;
				try {
					do {

						requestMessage.clearMessage();

						// Clearing both ids stops the next get from being matched to the ids of
						// the previous message.
						requestMessage.correlationId = null;
						requestMessage.messageId = null;
						reqQ.get(requestMessage, gmo);

						byte[] messageId = requestMessage.messageId;

						MessageBean mess = (MessageBean) requestMessage
								.readObject();
						mess.setMessageId(messageId);

						responseMessage.clearMessage();
						responseMessage.writeObject(mess);

						MQPutMessageOptions pmo = new MQPutMessageOptions();
						pmo.options = 0;
						resQ.put(responseMessage, pmo);
						// The commit on reqQMgr makes the get final. The put on resQMgr uses
						// options 0 and is not committed here.
						reqQMgr.commit();
						logger.info("Message Inserted Succesfully in response queue...");
						if (depth == 1)
							break;
						// Every get after the first waits at most 300 ms.
						gmo.waitInterval = 300;
						depth--;
					} while (!loopf);
				} catch (MQException mqe) {
					logger.error("MQ exception: CC = " + mqe.completionCode
							+ " RC = " + mqe.reasonCode);
					mqe.printStackTrace();
					loopf = true;
				} catch (IOException ioe) {
					logger.error("IOException Occured:" + ioe.getMessage());
					ioe.printStackTrace();
				} catch (ClassNotFoundException cnfe) {
					logger.error("Class Not Found Exception:"
							+ cnfe.getMessage());

				} finally {
					// A message got but not put goes back to the request queue.
					reqQMgr.backout();
					disconnect();
				}

			} else {
				logger.info("Queue Is Empty...");
			}

			// On the empty-queue path this is the only disconnect, and both managers and queues
			// are open at this point.
			disconnect();
		}

		catch (MQException mqe) {

			logger.error("MQException Occured in moveMsg()");
			mqe.printStackTrace();
		}
		
	}

	/**
	 * Uses the bean's connection properties when there are any, otherwise only the queue manager
	 * name. It gets one message under syncpoint from a queue opened for shared input.
	 */
	public MessageBean getMsg(ConnectionBean qbr, QueueAdapterMessageOptions options) throws QueueAdapterException {
		MessageBean mb = null;
		try {
			if (qbr.getConnectionProperties() != null && !qbr.getConnectionProperties().isEmpty()) {
				reqQMgr = new MQQueueManager(qbr.getQMgr(), qbr.getConnectionProperties());
			}else {
				reqQMgr = new MQQueueManager(qbr.getQMgr());
			}
			logger.info("Connected to Queue Manager");
			reqQ = reqQMgr.accessQueue(qbr.getQu(), MQConstants.MQOO_INPUT_SHARED);
			MQMessage message = new MQMessage();
			// Setting the correlation id before get selects a message that carries that id.
			if (options!=null && options.getCorrelationId()!=null && options.getCorrelationId().length>0){
				logger.info("Getting Message with correlation id:");
				for (int x = 0; x < options.getCorrelationId().length ; x++){
					logger.info(options.getCorrelationId()[x]+",");
				}
				message.correlationId = options.getCorrelationId();
			}
			MQGetMessageOptions gmo = new MQGetMessageOptions();
			// No MQGMO_WAIT is set, so an empty queue fails at once with an MQException, which is
			// then wrapped.
			gmo.options = MQConstants.MQGMO_SYNCPOINT;
			try{
			    
				reqQ.get(message, gmo);
				Object reqObj = message.readObject();
				// An object that is not a MessageBean goes to the catch below, where it is backed
				// out, so the message stays on the queue.
				if (reqObj != null && reqObj instanceof MessageBean) {
					if (autoCommit) {
						reqQMgr.commit();
					}
					logger.info("Message Obtained Successfully");
					mb = (MessageBean) reqObj;
				}else {
					throw new QueueAdapterException("Message format improper in the queue");
				}
			}
			catch(Exception e){
				logger.error("Error while getting msg. ");
				if (e instanceof MQException){
					logger.info(ExplanationProvider.getExplanationForReasonCode(((MQException) e).reasonCode));
				}
				try{
					if(reqQMgr!=null){
						reqQMgr.backout();
					}
				}catch(MQException mqe){
					logger.error("Exception during backout");
					mqe.printStackTrace();
				}
				throw new QueueAdapterException(e);
			} finally{
				if (autoCommit) {
					disconnect();
				}
				logger.info("Get Message Completed");
			}
			
		} catch (MQException e) {
			if (autoCommit) {
				disconnect();
			}
			throw new QueueAdapterException(e);
		} 
		return mb;
	}
	
	public MessageBean getMsg(ConnectionBean qbr) throws QueueAdapterException{
		return getMsg(qbr,null);
	}
	/**
	 * Commits each manager that is still connected. It is needed after puts and gets made with
	 * autoCommit false.
	 */
	public void commit() throws MQException {
		if (reqQMgr != null && reqQMgr.isConnected()) {
			reqQMgr.commit();
		}
		if (resQMgr != null && resQMgr.isConnected()) {
			resQMgr.commit();
		}
	}
	
	/**
	 * Backs out each connected manager's unit of work, in the same order as commit.
	 */
	public void rollback() throws MQException{
		if (reqQMgr != null && reqQMgr.isConnected()) {
			reqQMgr.backout();
		}
		if (resQMgr != null && resQMgr.isConnected()) {
			resQMgr.backout();
		}
	}
	
	
	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

}
