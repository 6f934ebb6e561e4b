package com.ibm.virtualization.framework.bean;

import com.ibm.virtualization.framework.utils.XMLToStringStyle;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The object carried by every queued message: who asked, the status of the
 * transaction and the id of the message that carried it.
 */
public class MessageBean implements Serializable {

	private String requesterMobileNo;
	private TransactionStatus transactionStatus;
	private byte[] messageId;

	public String getRequesterMobileNo() {
		return requesterMobileNo;
	}

	public void setRequesterMobileNo(String requesterMobileNo) {
		this.requesterMobileNo = requesterMobileNo;
	}

	public TransactionStatus getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(TransactionStatus transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public byte[] getMessageId() {
		return messageId;
	}

	public void setMessageId(byte[] messageId) {
		this.messageId = messageId;
	}

	/**
	 * The bean's fields as XML, through XMLToStringStyle.
	 */
	@Override
	public String toString() {
		// Reflection picks up every field, so new fields appear without changes here. Logging a
		// bean also writes out the requester number.
		return ToStringBuilder.reflectionToString(this, XMLToStringStyle.getXmlStyle());
	}
}
