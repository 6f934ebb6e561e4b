package com.ibm.virtualization.inadapter.air.beans;

import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;

/**
 * Mutable holder for the values of one balance enquiry response. Every field starts null and
 * stays null until its setter is called; status is "0" on success and "1" on failure. The
 * dedicated account values are kept by dedicated account ID, 1 to 5.
 */
public class BalanceEnquiryResponseDTO {

	/**
	 * Every value here, dates and amounts included, is held as text exactly as set. No parsing
	 * happens in this class, so format checks fall to whoever reads the values.
	 */
	private String currentLanguageID;
	private String serviceClassCurrent;
	private String temporaryBlockedFlag;
	/**
	 * currency1, currency2, accountValue1 and accountValue2 are four independent fields. Nothing
	 * in this class pairs a currency with a value.
	 */
	private String currency1;
	private String currency2;
	private String accountValue1;
	private String accountValue2;
	/**
	 * The four dates here and expiryDate are separate strings. Their order and their consistency
	 * with each other are not checked.
	 */
	private String supervisionDate;
	private String creditClearanceDate;
	private String serviceRemovalDate;
	private String serviceFeeDate;
	/**
	 * Held as one string, apart from the ID and the five value fields. Setting it does not split
	 * it into them.
	 */
	private String dedicatedAccountInformation;
	/**
	 * Only one ID field sits next to the five value fields, so the ID alone cannot say which value
	 * fields are filled.
	 */
	private String dedicatedAccountID;
	/**
	 * A value field that was never set reads as null, which is not the same as an empty string.
	 */
	private String dedicatedAccountValue1;
	private String dedicatedAccountValue2;
	private String dedicatedAccountValue3;
	private String dedicatedAccountValue4;
	private String dedicatedAccountValue5;
	private String expiryDate;
	/**
	 * This class does not copy it from any request object. It holds whatever its setter was given.
	 */
	private String originTransactionID;
	/**
	 * status, errorCode, errorMessage, responseCode and responseMessage are set independently. The
	 * two codes exist side by side, and neither is derived from the other.
	 */
	private String status;
	private String errorCode;
	private String errorMessage;
	private String responseCode;
	private String responseMessage;
	/**
	 * Set on its own. Storing an exception leaves status and the code fields unchanged.
	 */
	private AIRAdapterException exception;

	/** @return the current language id */
	public String getCurrentLanguageID() {
		return currentLanguageID;
	}

	/** @param currentLanguageID the current language id */
	public void setCurrentLanguageID(String currentLanguageID) {
		this.currentLanguageID = currentLanguageID;
	}

	/** @return the service class current */
	public String getServiceClassCurrent() {
		return serviceClassCurrent;
	}

	/** @param serviceClassCurrent the service class current */
	public void setServiceClassCurrent(String serviceClassCurrent) {
		this.serviceClassCurrent = serviceClassCurrent;
	}

	/** @return the temporary blocked flag */
	public String getTemporaryBlockedFlag() {
		return temporaryBlockedFlag;
	}

	/** @param temporaryBlockedFlag the temporary blocked flag */
	public void setTemporaryBlockedFlag(String temporaryBlockedFlag) {
		this.temporaryBlockedFlag = temporaryBlockedFlag;
	}

	/** @return the currency1 */
	public String getCurrency1() {
		return currency1;
	}

	/** @param currency1 the currency1 */
	public void setCurrency1(String currency1) {
		this.currency1 = currency1;
	}

	/** @return the currency2 */
	public String getCurrency2() {
		return currency2;
	}

	/** @param currency2 the currency2 */
	public void setCurrency2(String currency2) {
		this.currency2 = currency2;
	}

	/** @return the account value1 */
	public String getAccountValue1() {
		return accountValue1;
	}

	/** @param accountValue1 the account value1 */
	public void setAccountValue1(String accountValue1) {
		this.accountValue1 = accountValue1;
	}

	/** @return the account value2 */
	public String getAccountValue2() {
		return accountValue2;
	}

	/** @param accountValue2 the account value2 */
	public void setAccountValue2(String accountValue2) {
		this.accountValue2 = accountValue2;
	}

	/** @return the supervision date */
	public String getSupervisionDate() {
		return supervisionDate;
	}

	/** @param supervisionDate the supervision date */
	public void setSupervisionDate(String supervisionDate) {
		this.supervisionDate = supervisionDate;
	}

	/** @return the credit clearance date */
	public String getCreditClearanceDate() {
		return creditClearanceDate;
	}

	/** @param creditClearanceDate the credit clearance date */
	public void setCreditClearanceDate(String creditClearanceDate) {
		this.creditClearanceDate = creditClearanceDate;
	}

	/** @return the service removal date */
	public String getServiceRemovalDate() {
		return serviceRemovalDate;
	}

	/** @param serviceRemovalDate the service removal date */
	public void setServiceRemovalDate(String serviceRemovalDate) {
		this.serviceRemovalDate = serviceRemovalDate;
	}

	/** @return the service fee date */
	public String getServiceFeeDate() {
		return serviceFeeDate;
	}

	/** @param serviceFeeDate the service fee date */
	public void setServiceFeeDate(String serviceFeeDate) {
		this.serviceFeeDate = serviceFeeDate;
	}

	/** @return the dedicated account information */
	public String getDedicatedAccountInformation() {
		return dedicatedAccountInformation;
	}

	/** @param dedicatedAccountInformation the dedicated account information */
	public void setDedicatedAccountInformation(String dedicatedAccountInformation) {
		this.dedicatedAccountInformation = dedicatedAccountInformation;
	}

	/** @return the dedicated account id */
	public String getDedicatedAccountID() {
		return dedicatedAccountID;
	}

	/** @param dedicatedAccountID the dedicated account id */
	public void setDedicatedAccountID(String dedicatedAccountID) {
		this.dedicatedAccountID = dedicatedAccountID;
	}

	/** @return the dedicated account value1 */
	public String getDedicatedAccountValue1() {
		return dedicatedAccountValue1;
	}

	/** @param dedicatedAccountValue1 the dedicated account value1 */
	public void setDedicatedAccountValue1(String dedicatedAccountValue1) {
		this.dedicatedAccountValue1 = dedicatedAccountValue1;
	}

	/** @return the dedicated account value2 */
	public String getDedicatedAccountValue2() {
		return dedicatedAccountValue2;
	}

	/** @param dedicatedAccountValue2 the dedicated account value2 */
	public void setDedicatedAccountValue2(String dedicatedAccountValue2) {
		this.dedicatedAccountValue2 = dedicatedAccountValue2;
	}

	/** @return the dedicated account value3 */
	public String getDedicatedAccountValue3() {
		return dedicatedAccountValue3;
	}

	/** @param dedicatedAccountValue3 the dedicated account value3 */
	public void setDedicatedAccountValue3(String dedicatedAccountValue3) {
		this.dedicatedAccountValue3 = dedicatedAccountValue3;
	}

	/** @return the dedicated account value4 */
	public String getDedicatedAccountValue4() {
		return dedicatedAccountValue4;
	}

	/** @param dedicatedAccountValue4 the dedicated account value4 */
	public void setDedicatedAccountValue4(String dedicatedAccountValue4) {
		this.dedicatedAccountValue4 = dedicatedAccountValue4;
	}

	/** @return the dedicated account value5 */
	public String getDedicatedAccountValue5() {
		return dedicatedAccountValue5;
	}

	/** @param dedicatedAccountValue5 the dedicated account value5 */
	public void setDedicatedAccountValue5(String dedicatedAccountValue5) {
		this.dedicatedAccountValue5 = dedicatedAccountValue5;
	}

	/** @return the expiry date */
	public String getExpiryDate() {
		return expiryDate;
	}

	/** @param expiryDate the expiry date */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	/** @return the origin transaction id */
	public String getOriginTransactionID() {
		return originTransactionID;
	}

	/** @param originTransactionID the origin transaction id */
	public void setOriginTransactionID(String originTransactionID) {
		this.originTransactionID = originTransactionID;
	}

	/** @return the status */
	public String getStatus() {
		return status;
	}

	/** @param status the status */
	public void setStatus(String status) {
		this.status = status;
	}

	/** @return the error code */
	public String getErrorCode() {
		return errorCode;
	}

	/** @param errorCode the error code */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/** @return the error message */
	public String getErrorMessage() {
		return errorMessage;
	}

	/** @param errorMessage the error message */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/** @return the response code */
	public String getResponseCode() {
		return responseCode;
	}

	/** @param responseCode the response code */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	/** @return the response message */
	public String getResponseMessage() {
		return responseMessage;
	}

	/** @param responseMessage the response message */
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	/** @return the exception */
	public AIRAdapterException getException() {
		return exception;
	}

	/** @param e the exception */
	public void setException(AIRAdapterException e) {
		this.exception = e;
	}
}
