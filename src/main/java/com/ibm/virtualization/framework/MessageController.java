package com.ibm.virtualization.framework;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.utils.mqreasoncodes.ExplanationProvider;
import com.ibm.virtualization.framework.bean.ConnectionBean;
import com.ibm.virtualization.framework.bean.MessageBean;
import com.ibm.virtualization.framework.log.LoggerHelper;
import com.ibm.virtualization.framework.utils.PropertyReader;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Polls a queue and runs each fetched message in a new MessageProcessingTask thread, limited by
 * process.maxCount.
 */
public class MessageController implements MessageOperationListener {

	private int[] selectors = { MQConstants.MQIA_BACKOUT_THRESHOLD,
			MQConstants.MQCA_BACKOUT_REQ_Q_NAME };
	private int[] intAttrs = new int[1];
	/**
	 * 48 bytes holds the backout requeue queue name returned by inquire.
	 */
	private byte[] charAttrs = new byte[48];
	private static Logger logger = Logger.getLogger(MessageController.class);
	private String controllerName;
	private String queueManagerName;
	private String queueName;
	private Hashtable connectionProperties;
	private Class taskClass;
	private volatile boolean running = false;
	private ThreadGroup threadGroup = new ThreadGroup("ThreadGroup");
	private int timeout = 0;
	private byte[] correlationId;
	/**
	 * Changed through the synchronized callbacks below; each change replaces the boxed Integer.
	 */
	private volatile Integer currentThreadCount = 0;
	private MQPoolToken poolToken = null;
	private volatile boolean maxProcessCountReached = false;
	/**
	 * Serves as the monitor for the wait at the process limit.
	 */
	private final Object maxProcessCountReachedLock = new Object();
	private volatile boolean paused = false;

	public MessageController(Class taskClass, String queueManager,
			String queueName, String bundle, byte[] correlationId)
			throws IllegalArgumentException {
		this(taskClass, queueManager, queueName, new Hashtable(), bundle,
				correlationId);
	}

	public MessageController(Class taskClass, String queueManager,
			String queueName, String bundle) throws IllegalArgumentException {
		this(taskClass, queueManager, queueName, new Hashtable(), bundle, null);
	}

	/**
	 * Extension of the previous constructor where the client can pass on his
	 * own connection properties.
	 * 
	 * @param taskClass
	 * @param queueManager
	 * @param queueName
	 * @param connectionProperties
	 * @param bundle
	 * @throws IllegalArgumentException
	 */
	public MessageController(Class taskClass, String queueManager,
			String queueName, Hashtable connectionProperties, String bundle,
			byte[] correlationId) throws IllegalArgumentException {
		// Rejects task classes that cannot be cast to MessageProcessingTask later.
		if (!(MessageProcessingTask.class.isAssignableFrom(taskClass))) {
			throw new IllegalArgumentException("taskClass:" + taskClass
					+ " does not subclass MessageProcessingTask");
		} else if (bundle == null || "".equals(bundle)) {
			throw new IllegalArgumentException(
					"Bundle Name is either null or is blank");
		}

		this.taskClass = taskClass;
		this.queueManagerName = queueManager;
		this.queueName = queueName;
		this.connectionProperties = connectionProperties;
		this.correlationId = correlationId;

		// PropertyReader's bundle name is static, so the last controller built decides it for all.
		PropertyReader.setBundleName(bundle);

	}

	public MessageController(Class taskClass, String queueManager,
			String queueName, Hashtable connectionProperties, String bundle)
			throws IllegalArgumentException {
		this(taskClass, queueManager, queueName, connectionProperties, bundle,
				null);
	}

	/**
	 * Creates the controller from a connection bean, taking the queue manager,
	 * queue and connection properties from it.
	 * 
	 * @param taskClass
	 * @param bean
	 * @throws IllegalArgumentException
	 * @throws NullPointerException
	 */
	public MessageController(Class taskClass, ConnectionBean bean,
			String bundleName, byte[] correlationId)
			throws IllegalArgumentException, NullPointerException {
		// Overwrites the empty Hashtable that the delegated constructor stored.
		this(taskClass, bean.getQMgr(), bean.getQu(), bundleName, correlationId);
		this.connectionProperties = bean.getConnectionProperties();
	}

	public MessageController(Class taskClass, ConnectionBean bean,
			String bundleName) throws IllegalArgumentException,
			NullPointerException {
		this(taskClass, bean.getQMgr(), bean.getQu(), bundleName);
		this.connectionProperties = bean.getConnectionProperties();
	}

	public void pause() throws IllegalStateException {
		if (paused)
			throw new IllegalStateException("Already paused");
		else
			paused = true;

	}

	public void resume() throws IllegalStateException {
		if (!paused)
			throw new IllegalStateException("Not paused");
		else
			paused = false;
	}

	/**
	 * Initialiser function.
	 * 
	 * @throws MQException
	 */
	private void init() throws MQException {
		if (running)
			throw new IllegalStateException("Controller Already Started.");

		// Suppresses MQ logging for the no-message and queue-manager-not-available codes met
		// during polling.
		MQException.logExclude(MQConstants.MQRC_NO_MSG_AVAILABLE);
		MQException.logExclude(MQConstants.MQRC_Q_MGR_NOT_AVAILABLE);

		// Registers a pool token so the repeated per-message connections can be pooled; removed in
		// the finally.
		poolToken = MQEnvironment.addConnectionPoolToken();
	}

	/**
	 * The real processing function in the Controller. The controller initiates
	 * and then keeps on picking up requests from the queue. If the depth of the
	 * queue is greater than 0 it starts the process in a new thread. Else it
	 * waits for the 'timeout' no of milliseconds onwards which it checks the
	 * queue again.
	 */
	public void start() {
		if (running) {
			logger.error("Controller already started");
			throw new IllegalStateException("Controller Already Started.");
		}
		logger.info("Starting Controller..."
				+ (controllerName == null ? "" : controllerName)
				+ " Initializing");
		int count = 0;
		MQQueueManager queueManager = null;
		MQQueue queue = null;
		try {

			init();
			logger.info("Initialization Complete.");
			MQQueue msgQueue;
			MQQueueManager msgQMgr;
			logger.info("Controller "
					+ (controllerName == null ? "" : controllerName)
					+ " Started.");
			// An empty property table means a default connection with only the queue manager name.
			if (connectionProperties != null && !connectionProperties.isEmpty()) {
				queueManager = new MQQueueManager(queueManagerName,
						connectionProperties);
			} else {
				queueManager = new MQQueueManager(queueManagerName);
			}
			// This handle is only for depth inquiries; messages are read through separate
			// connections.
			queue = queueManager.accessQueue(queueName,
					MQConstants.MQOO_INQUIRE | MQConstants.MQOO_SET);
			logger.info("Inquiring Queue..");
			int depth = 0;
			try {
				// If this fails depth stays 0 and the loop just sleeps and rechecks.
				depth = queue.getCurrentDepth();
			} catch (MQException e1) {

				logger.error("Cant check depth."
						+ ExplanationProvider
								.getExplanationForReasonCode(e1.reasonCode));
				LoggerHelper.logTrace(logger, e1);
			} catch (Exception e) {
				LoggerHelper.logTrace(logger, e);
			}
			logger.info("Inquiring Complete...");
			this.running = true;
			// Each pass processes up to the depth seen last, then inquires again.
			while (running) {
				count++;
				int i = 0;
				logger.info("Current Thread Count:" + this.currentThreadCount);
				while (i < depth) {
					logger.info("Current Thread Count:"
							+ this.currentThreadCount);
					// Pausing blocks between messages only; running tasks continue.
					while (paused) {
						try {
							Thread.sleep(1000); // sleep for a sec
						} catch (InterruptedException e) {
							logger.error(e);
						}
					}
					msgQueue = null;
					msgQMgr = null;
					try {
						logger.info("Trying to Connect to Queue Manager.");
						if (connectionProperties != null
								&& !connectionProperties.isEmpty()) {
							// A new connection per message, handed to the task, which then owns
							// it.
							msgQMgr = new MQQueueManager(queueManagerName,
									connectionProperties);
						} else {
							msgQMgr = new MQQueueManager(queueManagerName);
						}
						logger.info("Connected to Queue Manager.");
						msgQueue = msgQMgr.accessQueue(queueName,
								MQConstants.MQOO_INPUT_SHARED);

						MQMessage msg = new MQMessage();
						try {
							MQGetMessageOptions gmo = new MQGetMessageOptions();
							// Under syncpoint the task decides commit or backout on its
							// connection.
							gmo.options = MQConstants.MQGMO_SYNCPOINT;
							if (correlationId != null
									&& correlationId.length > 0) {
								// Only a message with this correlation id is returned.
								msg.correlationId = correlationId;

							}
							msgQueue.get(msg, gmo);
							MessageProcessingTask task = null;
							try {
								task = (MessageProcessingTask) taskClass
										.newInstance();
								task.setMessage(msg);
								task.setQueueManager(msgQMgr);
								task.setOperationListener(this);
								// Stays 0 if the property is missing or not a number.
								int thresh = 0;
								try {
									thresh = Integer
											.parseInt(PropertyReader
													.getString(IConstants.BACKOUT_Q_THRESHOLD));
								} catch (RuntimeException e) {
									logger.info("PareseInt failed", e);
								}
								task.setBackoutThreshold(thresh);
							} catch (InstantiationException e) {
								logger.error(e);
							} catch (IllegalAccessException e) {
								logger.error(e);
							} catch (IllegalArgumentException e) {
								logger.error(e);
							} catch (SecurityException e) {
								logger.error(e);
							}
							// If instantiation failed, task is null and the thread runs nothing.
							Thread thread = new Thread(task);
							/*
							 * Waits while the maximum process count is exceeded.
							 */
							logger.info("Current Process Count:"
									+ this.currentThreadCount
									+ ", Max Process Count:"
									+ this.getMaxProcessCount());
							// With a limit of 2 a third task waits until one of two running
							// tasks completes.
							if (this.currentThreadCount.intValue() >= this
									.getMaxProcessCount()) {
								try {
									// Set before locking; processingCompleted clears it and
									// notifies under the same lock.
									maxProcessCountReached = true;
									synchronized (maxProcessCountReachedLock) {
										logger.info("Starting to wait....");
										// Flag and count rechecked under the lock so a notify
										// that already happened, or a task that completed
										// before the flag was set, is not waited for.
										if (maxProcessCountReached
												&& this.currentThreadCount.intValue() >= this
														.getMaxProcessCount())
											maxProcessCountReachedLock.wait();
										logger.info("Wait Over. Resuming Processing");
									}
								} catch (InterruptedException e) {
									logger.info("Wait Over. Resuming Processing");
									logger.info("Wait over. Start Processing again.");
								}
							}
							logger.info("Current Process Count:"
									+ this.currentThreadCount
									+ ", Max Process Count:"
									+ this.getMaxProcessCount());
							thread.start();
						} catch (NumberFormatException e) {
							logger.error(e);
						}

					} catch (MQException e) {
						if (msgQueue != null && msgQueue.isOpen()) {
							msgQueue.close();
						}
						if (msgQMgr != null && msgQMgr.isOpen()) {
							if (msgQMgr.isConnected()) {
								msgQMgr.disconnect();
							}
							msgQMgr.close();
						}
						// With a positive timeout an empty queue ends this batch early; with
						// timeout 0 the loop retries.
						if (e.reasonCode == MQConstants.MQRC_NO_MSG_AVAILABLE) {
							if (timeout > 0) {
								break;
							}
						}
					}

					i++;

				}
				try {
					try {
						// Refreshes backout threshold and requeue name into the attribute arrays,
						// then depth.
						queue.inquire(selectors, intAttrs, charAttrs);
						depth = queue.getCurrentDepth();
					} catch (MQException e1) {
						logger.error("Cant check depth");
						logger.info(ExplanationProvider
								.getExplanationForReasonCode(e1.reasonCode));

						logger.info("Cant check depth:", e1);
					} catch (Exception e) {
						logger.error("Cant check depth");
						logger.info("Cant check depth:", e);
					}

					if (depth == 0) {
						// With timeout 0 this sleep returns at once, giving a busy poll.
						Thread.sleep(this.timeout);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached only after stop() clears running.
			queue.close();
			queueManager.disconnect();
			queueManager.close();
		} catch (MQException e) {
			logger.error(ExplanationProvider
					.getExplanationForReasonCode(e.reasonCode));
			logger.error(e);
		} finally {
			// Runs even on MQ failure so the pool token and connection never leak.
			if (poolToken != null)
				MQEnvironment.removeConnectionPoolToken(poolToken);
			try {
				if (queueManager != null && queueManager.isConnected())
					queueManager.disconnect();
			} catch (MQException e) {
				logger.error(e);
			}
		}
		logger.error(count);
	}

	/**
	 * Function which stops the Processing Controller.
	 */
	public void stop() {
		// The loop notices only at its next check, after the current batch and any sleep.
		this.running = false;
	}

	public String getQueueManagerName() {
		return queueManagerName;
	}

	public String getQueueName() {
		return queueName;
	}

	public Class getTaskClass() {
		return taskClass;
	}

	public String getControllerName() {
		return controllerName;
	}

	public void setControllerName(String controllerName) {
		this.controllerName = controllerName;
	}

	public ThreadGroup getThreadGroup() {
		return threadGroup;
	}

	public void setThreadGroup(ThreadGroup threadGroup) {
		this.threadGroup = threadGroup;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * This property indicates the no of milliseconds the Controller sleeps
	 * when the queue has gone empty before checking it again.
	 * 
	 * @param timeout
	 * @throws IllegalArgumentException
	 *             if timeout is less than 0.
	 */
	public void setTimeout(int timeout) throws IllegalArgumentException {
		// Zero is allowed and means no sleep when the queue is empty.
		if (timeout < 0)
			throw new IllegalArgumentException(
					"Successive Request timeout cant be negative.");
		this.timeout = timeout;
	}

	public byte[] getCorrelationId() {
		return correlationId;
	}

	/**
	 * Sets the Correlation Id.The controller now will pick up only those
	 * messages whose correlation is set in the MQ Header. If set to null it is
	 * ignored. Defaults to null.
	 * 
	 * @param correlationId
	 */
	public void setCorrelationId(byte[] correlationId) {
		this.correlationId = correlationId;
	}

	/**
	 * Signals that a message has been successfully processed.
	 */
	public synchronized void processingCompleted(MessageBean bean) {
		// Called from task threads; synchronized keeps the count consistent with
		// processingStarted.
		this.currentThreadCount = this.currentThreadCount - 1;
		// Wakes the controller once running tasks are back under the limit.
		if (this.currentThreadCount.intValue() < this.getMaxProcessCount()) {
			if (maxProcessCountReached) {
				synchronized (maxProcessCountReachedLock) {
					maxProcessCountReached = false;
					maxProcessCountReachedLock.notifyAll();
				}
			}
		}
	}

	public synchronized void processingStarted(MessageBean bean) {
		this.currentThreadCount = this.currentThreadCount + 1;
	}

	/**
	 * Read on every call, so property changes apply live; a missing or non-numeric value gives 2.
	 * Not synchronized, as the controller calls it under maxProcessCountReachedLock.
	 */
	private int getMaxProcessCount() {
		int toReturn = 2;
		try {
			toReturn = Integer.parseInt(PropertyReader
					.getString(IConstants.PROCESS_COUNT_KEY));
		} catch (NumberFormatException e) {
			LoggerHelper.logTrace(logger, e);
		}
		return toReturn;
	}

}
