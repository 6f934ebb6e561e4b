/*
 * Gathers the inputs for a refill request as a mutable bean of seventeen string properties, each
 * with a plain getter and setter and nothing else. Values are stored exactly as given and are null
 * until set, with no parsing or checks, so the code that builds a request owns every format and
 * required-field rule.
 */
package com.ibm.virtualization.inadapter.air.beans;

public class SuperRefillRequestDTO {

	private String originNodeType;
	private String originHostName;
	private String originTransactionID;
	/**
	 * A string, so no time zone or date pattern is applied when it is set.
	 */
	private String originTimeStamp;
	private String subscriberNumberNAI;
	private String subscriberNumber;
	/**
	 * The amount and its currency are two independent strings; nothing checks that both are set
	 * together or that the amount is numeric.
	 */
	private String transactionAmountRefill;
	private String transactionCurrency;
	private String paymentProfileID;
	private String externalData1;
	private String externalData2;
	/**
	 * A single string kept separately from the individual fields: setting those fields does not
	 * build it, and setting it does not fill them.
	 */
	private String requestMessage;
	private String ipAddress;
	private String airURL;
	/**
	 * Held as text, so no numeric range or format is checked when it is set.
	 */
	private String port;
	/**
	 * A flag kept as a string rather than a boolean, so any text, including null, is accepted.
	 */
	private String messageCapabilityFlag;
	private String activationNumber;
	
	public String getExternalData1() {
		return externalData1;
	}

	public void setExternalData1(String externalData1) {
		this.externalData1 = externalData1;
	}

	public String getExternalData2() {
		return externalData2;
	}

	public void setExternalData2(String externalData2) {
		this.externalData2 = externalData2;
	}

	public String getOriginHostName() {
		return originHostName;
	}
	
	public void setOriginHostName(String originHostName) {
		this.originHostName = originHostName;
	}
	
	public String getOriginNodeType() {
		return originNodeType;
	}
	
	public void setOriginNodeType(String originNodeType) {
		this.originNodeType = originNodeType;
	}
	
	public String getOriginTimeStamp() {
		return originTimeStamp;
	}
	
	public void setOriginTimeStamp(String originTimeStamp) {
		this.originTimeStamp = originTimeStamp;
	}
	
	public String getOriginTransactionID() {
		return originTransactionID;
	}
	
	public void setOriginTransactionID(String originTransactionID) {
		this.originTransactionID = originTransactionID;
	}
	
	public String getPaymentProfileID() {
		return paymentProfileID;
	}
	
	public void setPaymentProfileID(String paymentProfileID) {
		this.paymentProfileID = paymentProfileID;
	}
	
	public String getRequestMessage() {
		return requestMessage;
	}
	
	public void setRequestMessage(String requestMessage) {
		this.requestMessage = requestMessage;
	}
	
	public String getSubscriberNumber() {
		return subscriberNumber;
	}
	
	public void setSubscriberNumber(String subscriberNumber) {
		this.subscriberNumber = subscriberNumber;
	}
	
	public String getSubscriberNumberNAI() {
		return subscriberNumberNAI;
	}
	
	public void setSubscriberNumberNAI(String subscriberNumberNAI) {
		this.subscriberNumberNAI = subscriberNumberNAI;
	}
	
	public String getTransactionAmountRefill() {
		return transactionAmountRefill;
	}
	
	public void setTransactionAmountRefill(String transactionAmountRefill) {
		this.transactionAmountRefill = transactionAmountRefill;
	}
	
	public String getTransactionCurrency() {
		return transactionCurrency;
	}
	
	public void setTransactionCurrency(String transactionCurrency) {
		this.transactionCurrency = transactionCurrency;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMessageCapabilityFlag() {
		return messageCapabilityFlag;
	}

	public void setMessageCapabilityFlag(String messageCapabilityFlag) {
		this.messageCapabilityFlag = messageCapabilityFlag;
	}

	public String getActivationNumber() {
		return activationNumber;
	}

	public void setActivationNumber(String activationNumber) {
		this.activationNumber = activationNumber;
	}

	public String getAirURL() {
		return airURL;
	}

	public void setAirURL(String airURL) {
		this.airURL = airURL;
	}

}
