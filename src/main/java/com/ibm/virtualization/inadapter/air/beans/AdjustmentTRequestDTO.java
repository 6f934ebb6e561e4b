package com.ibm.virtualization.inadapter.air.beans;

/**
 * Mutable holder for the inputs of one balance and date adjustment request. All fields are
 * Strings that start null; the amount and the day counts are relative to the account's values.
 */
public class AdjustmentTRequestDTO {

	/**
	 * The origin fields are plain text and this class fills in no defaults, so a field that was
	 * never set reads as null.
	 */
	private String originNodeType;
	private String originHostName;
	private String originTransactionID;
	private String originTimeStamp;
	/**
	 * Kept apart from subscriberNumber. The two are set and read separately, and nothing here
	 * checks that they agree.
	 */
	private String subscriberNumberNAI;
	private String subscriberNumber;
	private String messageCapabilityFlag;
	private String transactionCurrency;
	/**
	 * Kept as text and not parsed, so no numeric or sign check applies here. Whatever string is
	 * set, an empty one included, comes back unchanged.
	 */
	private String adjustmentAmount;
	private String externalData1;
	private String externalData2;
	/**
	 * Both relative date fields are text too, so a value that is not a whole number is stored
	 * without complaint.
	 */
	private String relativeDateAdjustmentSupervision;
	private String relativeDateAdjustmentServiceFee;
	/**
	 * transactionType and transactionCode are independent. Setting one leaves the other as it was.
	 */
	private String transactionType;
	private String transactionCode;
	/**
	 * Stored apart from the individual fields. Changing a field after this is set does not change
	 * the stored message, and the reverse also holds.
	 */
	private String requestMessage;
	/**
	 * Each request holds its own URL, so two requests may carry different ones. No format check is
	 * made.
	 */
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

	/** @return the transaction currency */
	public String getTransactionCurrency() {
		return transactionCurrency;
	}

	/** @param transactionCurrency the transaction currency */
	public void setTransactionCurrency(String transactionCurrency) {
		this.transactionCurrency = transactionCurrency;
	}

	/** @return the adjustment amount */
	public String getAdjustmentAmount() {
		return adjustmentAmount;
	}

	/** @param adjustmentAmount the adjustment amount */
	public void setAdjustmentAmount(String adjustmentAmount) {
		this.adjustmentAmount = adjustmentAmount;
	}

	/** @return the external data1 */
	public String getExternalData1() {
		return externalData1;
	}

	/** @param externalData1 the external data1 */
	public void setExternalData1(String externalData1) {
		this.externalData1 = externalData1;
	}

	/** @return the external data2 */
	public String getExternalData2() {
		return externalData2;
	}

	/** @param externalData2 the external data2 */
	public void setExternalData2(String externalData2) {
		this.externalData2 = externalData2;
	}

	/** @return the relative date adjustment supervision */
	public String getRelativeDateAdjustmentSupervision() {
		return relativeDateAdjustmentSupervision;
	}

	/** @param relativeDateAdjustmentSupervision the relative date adjustment supervision */
	public void setRelativeDateAdjustmentSupervision(String relativeDateAdjustmentSupervision) {
		this.relativeDateAdjustmentSupervision = relativeDateAdjustmentSupervision;
	}

	/** @return the relative date adjustment service fee */
	public String getRelativeDateAdjustmentServiceFee() {
		return relativeDateAdjustmentServiceFee;
	}

	/** @param relativeDateAdjustmentServiceFee the relative date adjustment service fee */
	public void setRelativeDateAdjustmentServiceFee(String relativeDateAdjustmentServiceFee) {
		this.relativeDateAdjustmentServiceFee = relativeDateAdjustmentServiceFee;
	}

	/** @return the transaction type */
	public String getTransactionType() {
		return transactionType;
	}

	/** @param transactionType the transaction type */
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	/** @return the transaction code */
	public String getTransactionCode() {
		return transactionCode;
	}

	/** @param transactionCode the transaction code */
	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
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
