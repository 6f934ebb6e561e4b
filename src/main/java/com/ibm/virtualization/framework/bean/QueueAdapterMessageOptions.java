package com.ibm.virtualization.framework.bean;

import java.io.Serializable;

/**
 * Options for one put or get of QueueAdaptor: the correlation id to put with
 * or to match, and how often and how far apart a failed put is retried.
 */
public class QueueAdapterMessageOptions implements Serializable {

	private byte[] correlationId;
	/**
	 * Extra tries after a failed first put; putMsg tries retryCount + 1 times, so zero means one
	 * try.
	 */
	private int retryCount;
	/**
	 * Milliseconds that putMsg sleeps between tries, passed to Thread.sleep.
	 */
	private long retryInterval;

	public byte[] getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(byte[] correlationId) {
		this.correlationId = correlationId;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public long getRetryInterval() {
		return retryInterval;
	}

	public void setRetryInterval(long retryInterval) {
		this.retryInterval = retryInterval;
	}
}
