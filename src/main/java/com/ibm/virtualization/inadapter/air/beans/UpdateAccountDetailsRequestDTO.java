/*
 * Gathers the inputs for an account-details update as a mutable bean of sixteen string properties
 * with plain getters and setters and no other logic. It repeats the origin, subscriber,
 * externalData, requestMessage, ipAddress, airURL and port fields of SuperRefillRequestDTO but
 * shares no supertype with it, so each value is copied between them one by one. Every field is
 * null until set and is stored exactly as given.
 */
package com.ibm.virtualization.inadapter.air.beans;

public class UpdateAccountDetailsRequestDTO {
	
	private String originNodeType;
	private String originHostName;
	private String originTransactionID;
	private String originTimeStamp;
	private String subscriberNumberNAI;
	private String subscriberNumber;
	/**
	 * Current and new language IDs are independent strings; nothing checks that they differ or
	 * that either one is set.
	 */
	private String currentLanguageID;
	private String newLanguageID;
	/**
	 * A string rather than a boolean, so the caller chooses its representation, and null means it
	 * was never set.
	 */
	private String firstIVRCallDone;
	private String externalData1;
	private String externalData2;
	/**
	 * Held as text, so leading zeros are kept exactly as given, which a numeric type would drop.
	 */
	private String pinCode;
	/**
	 * A single string separate from the fields above; setting them does not build it, and setting
	 * it does not fill them.
	 */
	private String requestMessage;
	private String ipAddress;
	private String airURL;
	/**
	 * Text, so no numeric range is checked when it is set.
	 */
	private String port;

	public String getCurrentLanguageID() {
		return currentLanguageID;
	}

	public void setCurrentLanguageID(String currentLanguageID) {
		this.currentLanguageID = currentLanguageID;
	}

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

	public String getFirstIVRCallDone() {
		return firstIVRCallDone;
	}

	public void setFirstIVRCallDone(String firstIVRCallDone) {
		this.firstIVRCallDone = firstIVRCallDone;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getNewLanguageID() {
		return newLanguageID;
	}

	public void setNewLanguageID(String newLanguageID) {
		this.newLanguageID = newLanguageID;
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

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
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

	public String getAirURL() {
		return airURL;
	}

	public void setAirURL(String airURL) {
		this.airURL = airURL;
	}

}
