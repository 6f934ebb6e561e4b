package com.ibm.virtualization.inadapter.air.beans;

/**
 * Mutable holder for the inputs of one account details request. All fields are Strings that start
 * null; AIRAdapter fills the blank origin fields from INAdapterResources before sending.
 */
public class AccountDetailsRequestDTO {

	/**
	 * No setter checks its value: null, empty and any other text are stored as given, and no
	 * getter supplies a default.
	 */
	private String originNodeType;
	private String originHostName;
	private String originTransactionID;
	private String originTimeStamp;
	private String subscriberNumberNAI;
	private String subscriberNumber;
	private String messageCapabilityFlag;
	/**
	 * Kept as a plain String; nothing in this class builds or checks it.
	 */
	private String requestMessage;
	private String airURL;

	/** @return the origin node type */
	public String getOriginNodeType() {
		return originNodeType;
	}

	/** @param originNodeType the origin node type */
	public void setOriginNodeType(String originNodeType) {
		this.originNodeType = originNodeType;
	}

	/** @return the origin host name */
	public String getOriginHostName() {
		return originHostName;
	}

	/** @param originHostName the origin host name */
	public void setOriginHostName(String originHostName) {
		this.originHostName = originHostName;
	}

	/** @return the origin transaction id */
	public String getOriginTransactionID() {
		return originTransactionID;
	}

	/** @param originTransactionID the origin transaction id */
	public void setOriginTransactionID(String originTransactionID) {
		this.originTransactionID = originTransactionID;
	}

	/** @return the origin time stamp */
	public String getOriginTimeStamp() {
		return originTimeStamp;
	}

	/** @param originTimeStamp the origin time stamp */
	public void setOriginTimeStamp(String originTimeStamp) {
		this.originTimeStamp = originTimeStamp;
	}

	/** @return the subscriber number nai */
	public String getSubscriberNumberNAI() {
		return subscriberNumberNAI;
	}

	/** @param subscriberNumberNAI the subscriber number nai */
	public void setSubscriberNumberNAI(String subscriberNumberNAI) {
		this.subscriberNumberNAI = subscriberNumberNAI;
	}

	/** @return the subscriber number */
	public String getSubscriberNumber() {
		return subscriberNumber;
	}

	/** @param subscriberNumber the subscriber number */
	public void setSubscriberNumber(String subscriberNumber) {
		this.subscriberNumber = subscriberNumber;
	}

	/** @return the message capability flag */
	public String getMessageCapabilityFlag() {
		return messageCapabilityFlag;
	}

	/** @param messageCapabilityFlag the message capability flag */
	public void setMessageCapabilityFlag(String messageCapabilityFlag) {
		this.messageCapabilityFlag = messageCapabilityFlag;
	}

	/** @return the request message */
	public String getRequestMessage() {
		return requestMessage;
	}

	/** @param requestMessage the request message */
	public void setRequestMessage(String requestMessage) {
		this.requestMessage = requestMessage;
	}

	/** @return the air url */
	public String getAirURL() {
		return airURL;
	}

	/** @param airURL the air url */
	public void setAirURL(String airURL) {
		this.airURL = airURL;
	}
}
