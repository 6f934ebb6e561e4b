package com.ibm.virtualization.recharge.message;

import com.ibm.virtualization.framework.bean.MessageBean;

/**
 * This class carries the recharge transaction parameters from which the
 * response and acknowledgement XML strings are generated, and carries those
 * XML strings back in its response message. The transaction status is the one
 * held by {@link MessageBean}.
 * 
 */
public class RechargeMessageBean extends MessageBean {

	/**
	 * Transaction id of the recharge request.
	 */
	private long transactionId;
	/**
	 * Amount credited to the subscriber.
	 */
	private double creditAmount;
	/**
	 * Response message of the transaction, replaced by the generated XML.
	 */
	private String responseMessage;
	/**
	 * Response code of the transaction.
	 */
	private String responseCode;
	/**
	 * Mobile no of the subscriber who is recharged.
	 */
	private String subscriberMobileNo;
	/**
	 * Transaction id given by the vendor.
	 */
	private String transactionKeyValue;

	/**
	 * @return the transactionId
	 */
	public long getTransactionId() {
		return transactionId;
	}

	/**
	 * @param transactionId
	 *            the transactionId to set
	 */
	public void setTransactionId(long transactionId) {
		// An id that was never set reads as 0, which cannot be told apart from a real id of 0.
		this.transactionId = transactionId;
	}

	/**
	 * @return the creditAmount
	 */
	public double getCreditAmount() {
		// The amount is a double, so values such as 0.1 are held only approximately.
		return creditAmount;
	}

	/**
	 * @param creditAmount
	 *            the creditAmount to set
	 */
	public void setCreditAmount(double creditAmount) {
		this.creditAmount = creditAmount;
	}

	/**
	 * @return the responseMessage
	 */
	public String getResponseMessage() {
		return responseMessage;
	}

	/**
	 * @param responseMessage
	 *            the responseMessage to set
	 */
	public void setResponseMessage(String responseMessage) {
		// This holds either the transaction's response message or the generated XML that replaces
		// it. Readers must not assume which one.
		this.responseMessage = responseMessage;
	}

	/**
	 * @return the responseCode
	 */
	public String getResponseCode() {
		return responseCode;
	}

	/**
	 * @param responseCode
	 *            the responseCode to set
	 */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @return the subscriberMobileNo
	 */
	public String getSubscriberMobileNo() {
		return subscriberMobileNo;
	}

	/**
	 * @param subscriberMobileNo
	 *            the subscriberMobileNo to set
	 */
	public void setSubscriberMobileNo(String subscriberMobileNo) {
		this.subscriberMobileNo = subscriberMobileNo;
	}

	/**
	 * @return the transactionKeyValue
	 */
	public String getTransactionKeyValue() {
		// This vendor id is independent of transactionId, and the bean does not keep the two in
		// step.
		return transactionKeyValue;
	}

	/**
	 * @param transactionKeyValue
	 *            the transactionKeyValue to set
	 */
	public void setTransactionKeyValue(String transactionKeyValue) {
		this.transactionKeyValue = transactionKeyValue;
	}
}
