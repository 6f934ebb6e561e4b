package com.ibm.virtualization.framework;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;
import com.ibm.virtualization.framework.bean.ConnectionBean;
import com.ibm.virtualization.framework.bean.MessageBean;
import com.ibm.virtualization.framework.bean.TransactionStatus;
import com.ibm.virtualization.framework.db.ConnectionFactory;
import com.ibm.virtualization.framework.db.ConnectionStatusBean;
import com.ibm.virtualization.framework.log.LoggerHelper;
import com.ibm.virtualization.framework.utils.PropertyReader;
import com.ibm.virtualization.framework.utils.QueueAdaptor;

import java.sql.Connection;
import java.sql.SQLException;

import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * Base for the work on one message. The controller sets the message, its own connection, the
 * listener and the threshold, then runs it on a new thread. Subclasses supply processMessage.
 */
public abstract class MessageProcessingTask implements Runnable, MessageProcessor, BackoutThresholdExceededHandler {
	private static final Logger logger = Logger.getLogger(MessageProcessingTask.class);
	private MQMessage message;
	private MQQueueManager queueManager;
	private ConnectionStatusBean connectionStatusBean;
	private MessageOperationListener operationListener;
	private int backoutThreshold;

	/**
	 * Needed because the controller creates tasks through newInstance.
	 */
	public MessageProcessingTask() {

	}

	public MessageProcessingTask(MQMessage message) {
		this.message = message;
	}

	/**
	 * The main method of Runnable, Handles the Message, getting object out of it and checking its a MessageBean.
	 * Checks the backout counter and hands it to the backout handler if its backed out too many times.
	 * At the point it hands it to the processMessage method in concrete class.
	 */
	public void run() {
		MessageBean messageBean = null;
		try {
			if (message == null) {
				logger.error("Null Message");
				// These early returns neither commit nor roll back. The finally still closes the
				// connection.
				return;
			}
			// Read off the Object.
			Object object = null;
			try {
				// narrow either returns a MessageBean or throws, which is caught below and leaves
				// object null.
				object = PortableRemoteObject.narrow(message.readObject(), MessageBean.class);
			} catch (Exception e) {
				LoggerHelper.logTrace(logger, e);
				logger.error("Error while reading object.Improper message format."
						+ "Encountered from run in MessageProcessingTask");
			}
			if (object == null) {
				logger.error("No MessageBean Object in message");
				return;

			}

			if (!(object instanceof MessageBean)) {
				logger.error("Improper message.");
				return;
			} else {
				messageBean = (MessageBean) object;
			}
			// Start is reported only for a readable bean, and the finally reports completion under
			// the same condition, so the controller's count stays balanced.
			if (operationListener != null) {
				operationListener.processingStarted(messageBean);
			}
			// Checking the backout counter. Does not run processMessage() of
			// Concrete class.
			if (getBackoutThreshold() > 0 && message.backoutCount >= getBackoutThreshold()) {
				if (backoutThresholdExceeded(messageBean)) {
					// Commit removes the original once the copy is on the backout queue. Rollback
					// returns it to its queue with a higher backout count.
					commit();
				} else {
					rollback();
				}
				return;
			}

			logger.info("Bean Object:" + messageBean);


			logger.info("Starting Message Processing");
			processMessage(messageBean);
			// A database commit failure thrown from here reaches the catch below and rolls both
			// back.
			commit();

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			onException(e);
			rollback();
		} finally {
			if (operationListener != null && messageBean != null) {
				operationListener.processingCompleted(messageBean);
			}
			close();
			logger.info("Message Processing Complete");
		}
	}

	public MQMessage getMessage() {
		return message;
	}

	public void setMessage(MQMessage message) {
		this.message = message;
	}

	MQQueueManager getQueueManager() {
		return queueManager;
	}

	void setQueueManager(MQQueueManager queueManager) {
		// The task owns this connection from now on, and close() disconnects it.
		this.queueManager = queueManager;
	}

	/**
	 * Check if Database / QMgr are open / not null.And commit them.
	 * A failed database commit is thrown, so that the message is rolled back with it; a failed
	 * queue manager commit is only logged.
	 */
	private void commit() throws SQLException {
		try {
			if (connectionStatusBean != null && connectionStatusBean.getConnection() != null) {
				if (connectionStatusBean.getConnection().isClosed()) {
					logger.info("Connection is already closed. This is a potential error.");
				} else {
					connectionStatusBean.getConnection().commit();
				}
			}
		} catch (Exception e) {
			logger.info("Exception occured during DB Commit");
			LoggerHelper.logTrace(logger, e);
			// Only SQLException can come from the try, so this precise rethrow keeps the throws
			// clause narrow.
			throw e;
		}
		try {
			if (queueManager != null && queueManager.isOpen()) {
				queueManager.commit();
			}
		} catch (Exception e) {
			logger.error("Exception occured during Queue Manager Commit");
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Just making sure all the potential places are cleaned. Keyword being POTENTIAL. Will not do halt anything. If
	 * someone creates
	 * objects and does not keep references if our objects, we cannot clean those.
	 */
	private void close() {

		logger.info("Closing Queue Manager Connection, and returning DB Connection Back to pool.");
		if (queueManager != null && queueManager.isOpen() && queueManager.isConnected()) {
			try {
				logger.info("Disconnecting Queue Manager");
				queueManager.disconnect();
			} catch (MQException e) {
				LoggerHelper.logTrace(logger, e);
			}
		}
		try {
			if (connectionStatusBean != null) {
				logger.info("Returning DB Connection to pool");
				// Clearing the flag hands the connection back to the pool. It is not closed here.
				connectionStatusBean.setAllocated(false);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Roll back MQ / DB, skipping whichever is not available.
	 */
	private void rollback() {
		logger.error("Rolling Back");
		
		try {
			if(queueManager != null){
				logger.info("Backing out queue Manager");
				queueManager.backout();
				logger.info("Backing out queue Manager successful");
			}
			
		} catch (MQException e) {
			LoggerHelper.logTrace(logger, e);
		}
		try {
			if (connectionStatusBean != null && connectionStatusBean.getConnection() != null
					&& !connectionStatusBean.getConnection().isClosed()) {
				logger.info("Rolling Back Database Connection");
				connectionStatusBean.getConnection().rollback();
				logger.info("Database Connection rollback successful");
			}
		} catch (SQLException e) {
			LoggerHelper.logTrace(logger, e);
		}
	}

	/**
	 * A wrapper for getting database connections. And checks for already existing connection.
	 * 
	 * @return Connection
	 * @throws SQLException
	 */
	protected Connection getDatabaseConnection() throws SQLException, ClassNotFoundException {
		if (connectionStatusBean != null && connectionStatusBean.getConnection() != null
				&& !connectionStatusBean.getConnection().isClosed()) {
			logger.info("Connection already available, returning the same.");
			return connectionStatusBean.getConnection();
		}

		if (connectionStatusBean != null
				&& (connectionStatusBean.getConnection() == null || connectionStatusBean.getConnection().isClosed())) {
			logger.info("Connection was available, but closed/null due to some reason. Returning back to pool");
			// The stale entry is released before being replaced, so the pool gets it back.
			connectionStatusBean.setAllocated(false);
			connectionStatusBean = null;
		}
		logger.info("Obtaining Fresh connection");
		connectionStatusBean = ConnectionFactory.getConnection();
		logger.info("Connection Obtained");
		return connectionStatusBean.getConnection();

	}

	public MessageOperationListener getOperationListener() {
		return operationListener;
	}

	public void setOperationListener(MessageOperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * This method does basic error logging, put message into backout queue
	 * with its transaction status set to FAILURE.
	 */
	@Override
	public boolean backoutThresholdExceeded(MessageBean message) {
		logger.info("Handling backout threshold exceeded.");
		try {
			// Backout Q connection params
			String qMgr = PropertyReader.getString("backout.qmgr");
			String backoutQueue = PropertyReader.getString("backout.q");
			String backoutQueueChannel = PropertyReader.getString("backout.q.chl");
			// A missing or non-numeric port throws here, reaching the catch and returning false,
			// which leads to a rollback.
			int backoutQueuePort = Integer.parseInt(PropertyReader.getString("backout.q.port"));
			String backoutQueueHost = PropertyReader.getString("backout.q.host");

			ConnectionBean backoutQueueConnectionBean = new ConnectionBean();
			backoutQueueConnectionBean.setQMgr(qMgr);
			backoutQueueConnectionBean.setQu(backoutQueue);
			backoutQueueConnectionBean.setHost(backoutQueueHost);
			backoutQueueConnectionBean.setPort(backoutQueuePort);
			backoutQueueConnectionBean.setChannel(backoutQueueChannel);
			// The caller's bean is changed before the put, so the status stays FAILURE even if the
			// put fails.
			message.setTransactionStatus(TransactionStatus.FAILURE);
			QueueAdaptor qa = new QueueAdaptor();
			qa.putMsg(message, backoutQueueConnectionBean);

			logger.info("Backout Handler finished successfully.");
			return true;
		} catch (Exception e) {
			// Catching everything. This is ultimate failure at this point.
			logger.error("Exception occured while <<backoutThresholdExceededProcessing>>.", e);
			return false;
		}

	}

	public int getBackoutThreshold() {
		return backoutThreshold;
	}

	public void setBackoutThreshold(int backoutThreshold) {
		this.backoutThreshold = backoutThreshold;
	}

}
