package com.ibm.virtualization.xml.beans;

/**
 * This class contains the model objects for carrying the data with
 * populateDTOFromXML method in XMLParserImpl.java.
 * 
 */
public class VendorRequestDTO {
	/**
	 * IP address of the vendor machine from where the request came.
	 */
	private String vendorMachineIP;
	/**
	 * Subscriber mobile no requesting for the recharge.
	 */
	private String subscriberNo;
	/**
	 * Amount which has to be recharged.
	 */
	private double rechargeAmount;
	/**
	 * Vendor store id which is receiving the request.
	 */
	private String vendorStoreID;
	/**
	 * ID of the operator through which the request is received.
	 */
	private String vendorOperatorID;
	/**
	 * Transaction ID of the vendor request.
	 */
	private long vendorTransactionID;
	/**
	 * Time of the request submitted by the vendor.
	 */
	private String vendorRequestTime;
	/**
	 * Vendor ID through whom the request is originated.
	 */
	private String vendorCode;
	/**
	 * Error code of the exception.
	 */
	private String errorCode;
	/**
	 * Error message of the exception.
	 */
	private String errorMessage;
	/**
	 * Response code of the request.
	 */
	private String resposeCode;

	/**
	 * @return the rechargeAmount
	 */
	public double getRechargeAmount() {
		// Defaults to 0.0 when the request had no matching amount tag or parsing failed before
		// reaching it, so zero cannot be told apart from a missing value.
		return rechargeAmount;
	}

	/**
	 * @param rechargeAmount
	 *            the rechargeAmount to set
	 */
	public void setRechargeAmount(double rechargeAmount) {
		// Holds the value converted from the request text, so a text such as "10.50" arrives here
		// as 10.5 and any trailing zeros are lost.
		this.rechargeAmount = rechargeAmount;
	}

	/**
	 * @return the subscriberNo
	 */
	public String getSubscriberNo() {
		return subscriberNo;
	}

	/**
	 * @param subscriberNo
	 *            the subscriberNo to set
	 */
	public void setSubscriberNo(String subscriberNo) {
		this.subscriberNo = subscriberNo;
	}

	/**
	 * @return the vendorCode
	 */
	public String getVendorCode() {
		return vendorCode;
	}

	/**
	 * @param vendorCode
	 *            the vendorCode to set
	 */
	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	/**
	 * @return the vendorMachineIP
	 */
	public String getVendorMachineIP() {
		return vendorMachineIP;
	}

	/**
	 * @param vendorMachineIP
	 *            the vendorMachineIP to set
	 */
	public void setVendorMachineIP(String vendorMachineIP) {
		this.vendorMachineIP = vendorMachineIP;
	}

	/**
	 * @return the vendorOperatorID
	 */
	public String getVendorOperatorID() {
		return vendorOperatorID;
	}

	/**
	 * @param vendorOperatorID
	 *            the vendorOperatorID to set
	 */
	public void setVendorOperatorID(String vendorOperatorID) {
		this.vendorOperatorID = vendorOperatorID;
	}

	/**
	 * @return the vendorRequestTime
	 */
	public String getVendorRequestTime() {
		return vendorRequestTime;
	}

	/**
	 * @param vendorRequestTime
	 *            the vendorRequestTime to set
	 */
	public void setVendorRequestTime(String vendorRequestTime) {
		this.vendorRequestTime = vendorRequestTime;
	}

	/**
	 * @return the vendorStoreID
	 */
	public String getVendorStoreID() {
		return vendorStoreID;
	}

	/**
	 * @param vendorStoreID
	 *            the vendorStoreID to set
	 */
	public void setVendorStoreID(String vendorStoreID) {
		this.vendorStoreID = vendorStoreID;
	}

	/**
	 * @return the vendorTransactionID
	 */
	public long getVendorTransactionID() {
		// Defaults to 0 when the request carried no matching transaction tag or parsing failed
		// before reaching it.
		return vendorTransactionID;
	}

	/**
	 * @param vendorTransactionID
	 *            the vendorTransactionID to set
	 */
	public void setVendorTransactionID(long vendorTransactionID) {
		// Takes the value after conversion from the request text, so leading zeros such as in
		// "007" are not kept.
		this.vendorTransactionID = vendorTransactionID;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param errorMessage
	 *            the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return the resposeCode
	 */
	public String getResposeCode() {
		// Stays null on a successful parse; only the parser's failure paths set it, and then
		// always to Constants.FAILURE.
		return resposeCode;
	}

	/**
	 * @param resposeCode
	 *            the resposeCode to set
	 */
	public void setResposeCode(String resposeCode) {
		this.resposeCode = resposeCode;
	}
}
