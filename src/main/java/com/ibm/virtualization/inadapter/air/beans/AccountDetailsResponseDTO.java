package com.ibm.virtualization.inadapter.air.beans;

import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;

/**
 * Mutable holder for the values of one account details response. Every field starts null and
 * stays null until its setter is called; status is "0" on success and "1" on failure.
 */
public class AccountDetailsResponseDTO {

	/**
	 * Every value, dates, periods, flags and amounts included, is kept as the String it was set
	 * with. Nothing here parses or range-checks it, so callers convert and validate.
	 */
	private String firstIVRCallFlag;
	private String currentLanguageID;
	private String serviceClassCurrent;
	private String temporaryBlockedFlag;
	private String accountActivatedFlag;
	private String accountFlags;
	private String masterSubscriberFlag;
	private String currency1;
	private String currency2;
	private String accountValue1;
	private String accountValue2;
	private String refillBarredFlag;
	private String promotionAnnouncementCode;
	private String supervisionDate;
	private String creditClearanceDate;
	private String serviceRemovalDate;
	private String serviceFeeDate;
	/**
	 * No toString is defined, so printing this object shows no field values, this one included.
	 */
	private String pinCode;
	private String serviceClassChangeUnbarDate;
	private String serviceFeePeriod;
	private String supervisionPeriod;
	private String removalPeriod;
	private String creditClearancePeriod;
	/**
	 * Nothing here keeps status, errorCode, errorMessage, responseCode and responseMessage
	 * consistent with one another.
	 */
	private String status;
	private String errorCode;
	private String errorMessage;
	private String responseCode;
	private String responseMessage;
	/**
	 * Holds the failure as an object beside the string fields; setting it changes neither status
	 * nor errorCode.
	 */
	private AIRAdapterException exception;

	/** @return the first ivr call flag */
	public String getFirstIVRCallFlag() {
		return firstIVRCallFlag;
	}

	/** @param firstIVRCallFlag the first ivr call flag */
	public void setFirstIVRCallFlag(String firstIVRCallFlag) {
		this.firstIVRCallFlag = firstIVRCallFlag;
	}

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

	/** @return the account activated flag */
	public String getAccountActivatedFlag() {
		return accountActivatedFlag;
	}

	/** @param accountActivatedFlag the account activated flag */
	public void setAccountActivatedFlag(String accountActivatedFlag) {
		this.accountActivatedFlag = accountActivatedFlag;
	}

	/** @return the account flags */
	public String getAccountFlags() {
		return accountFlags;
	}

	/** @param accountFlags the account flags */
	public void setAccountFlags(String accountFlags) {
		this.accountFlags = accountFlags;
	}

	/** @return the master subscriber flag */
	public String getMasterSubscriberFlag() {
		return masterSubscriberFlag;
	}

	/** @param masterSubscriberFlag the master subscriber flag */
	public void setMasterSubscriberFlag(String masterSubscriberFlag) {
		this.masterSubscriberFlag = masterSubscriberFlag;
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

	/** @return the refill barred flag */
	public String getRefillBarredFlag() {
		return refillBarredFlag;
	}

	/** @param refillBarredFlag the refill barred flag */
	public void setRefillBarredFlag(String refillBarredFlag) {
		this.refillBarredFlag = refillBarredFlag;
	}

	/** @return the promotion announcement code */
	public String getPromotionAnnouncementCode() {
		return promotionAnnouncementCode;
	}

	/** @param promotionAnnouncementCode the promotion announcement code */
	public void setPromotionAnnouncementCode(String promotionAnnouncementCode) {
		this.promotionAnnouncementCode = promotionAnnouncementCode;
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

	/** @return the pin code */
	public String getPinCode() {
		return pinCode;
	}

	/** @param pinCode the pin code */
	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	/** @return the service class change unbar date */
	public String getServiceClassChangeUnbarDate() {
		return serviceClassChangeUnbarDate;
	}

	/** @param serviceClassChangeUnbarDate the service class change unbar date */
	public void setServiceClassChangeUnbarDate(String serviceClassChangeUnbarDate) {
		this.serviceClassChangeUnbarDate = serviceClassChangeUnbarDate;
	}

	/** @return the service fee period */
	public String getServiceFeePeriod() {
		return serviceFeePeriod;
	}

	/** @param serviceFeePeriod the service fee period */
	public void setServiceFeePeriod(String serviceFeePeriod) {
		this.serviceFeePeriod = serviceFeePeriod;
	}

	/** @return the supervision period */
	public String getSupervisionPeriod() {
		return supervisionPeriod;
	}

	/** @param supervisionPeriod the supervision period */
	public void setSupervisionPeriod(String supervisionPeriod) {
		this.supervisionPeriod = supervisionPeriod;
	}

	/** @return the removal period */
	public String getRemovalPeriod() {
		return removalPeriod;
	}

	/** @param removalPeriod the removal period */
	public void setRemovalPeriod(String removalPeriod) {
		this.removalPeriod = removalPeriod;
	}

	/** @return the credit clearance period */
	public String getCreditClearancePeriod() {
		return creditClearancePeriod;
	}

	/** @param creditClearancePeriod the credit clearance period */
	public void setCreditClearancePeriod(String creditClearancePeriod) {
		this.creditClearancePeriod = creditClearancePeriod;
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
