/*
 * Holds the result of a refill as a mutable bean of string-valued properties plus one
 * AIRAdapterException, each with a plain getter and setter and no other logic. Amounts, dates, day
 * counts and codes are all kept as text, so whatever fills the bean decides their format and
 * whoever reads it must parse them. Result data and error data (errorCode, errorMessage,
 * exception, status) sit side by side, and nothing here links or checks them, so any mix may be
 * set at once. Every property starts as null and stays null until its setter runs, and with no
 * constructor declared the implicit no-argument one is used.
 */
package com.ibm.virtualization.inadapter.air.beans;

import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;

/**
 * Inherits equals, hashCode and toString from Object, so two instances holding identical values
 * are equal only when they are the same object, and printing one shows no field values.
 */
public class RefillResponseDTO {

	private String serviceClassCurrent;
	/**
	 * The numbered fields come in pairs (currency1/currency2,
	 * accountValueAfter1/accountValueAfter2 and the rechargeAmount pairs), and each member is
	 * independent: setting one never fills or clears its partner.
	 */
	private String currency1;
	private String currency2;
	/**
	 * Totals are strings, so no arithmetic or rounding happens here, and "100" and "100.00" are
	 * kept as different values.
	 */
	private String rechargeAmount1PromoTotal;
	private String rechargeAmount2PromoTotal;
	private String rechargeAmount1MainTotal;
	private String rechargeAmount2MainTotal; 
	private String accountValueAfter1;
	private String accountValueAfter2;
	/**
	 * Carried as one string rather than a list, so any structure inside it is left to the code
	 * that writes or reads it.
	 */
	private String dedicatedAccountInformation;
	/**
	 * Dates are unparsed text with no enforced pattern; an empty string and null are both accepted
	 * and remain distinct.
	 */
	private String supervisionDateAfter;
	/**
	 * Day counts are text too, so a negative or non-numeric value is stored unchanged rather than
	 * rejected.
	 */
	private String supervisionDaysTotalExt;
	private String supervisionDaysPromoExt;
	private String serviceFeeDateAfter;
	private String serviceFeeDaysTotalExt;
	private String serviceFeeDaysPromoExt;
	private String promotionAnnouncementCode;
	/**
	 * responseCode and errorCode are separate fields; setting one leaves the other as it was, so a
	 * reader must decide which to consult.
	 */
	private String responseCode;
	private String originTransactionID;
	private String responseMessage;
	private String errorCode;
	private String errorMessage;
	/**
	 * Holds the exception object itself rather than its message, so its cause and stack trace
	 * remain reachable through getException.
	 */
	private AIRAdapterException exception;
	private String status;
	/**
	 * Kept apart from dedicatedAccountInformation; the bean never derives one from the other.
	 */
	private String dedicatedAccountID;
	private String rechargeAmount1DedicatedTotal;
	private String rechargeAmount2DedicatedTotal;
	private String expiryDateAfter;

	

	

	public String getAccountValueAfter1() {
		return accountValueAfter1;
	}

	public void setAccountValueAfter1(String accountValueAfter1) {
		this.accountValueAfter1 = accountValueAfter1;
	}

	public String getAccountValueAfter2() {
		return accountValueAfter2;
	}

	public void setAccountValueAfter2(String accountValueAfter2) {
		this.accountValueAfter2 = accountValueAfter2;
	}

	public String getCurrency1() {
		return currency1;
	}

	public void setCurrency1(String currency1) {
		this.currency1 = currency1;
	}

	public String getCurrency2() {
		return currency2;
	}

	public void setCurrency2(String currency2) {
		this.currency2 = currency2;
	}

	public String getDedicatedAccountInformation() {
		return dedicatedAccountInformation;
	}

	public void setDedicatedAccountInformation(String dedicatedAccountInformation) {
		this.dedicatedAccountInformation = dedicatedAccountInformation;
	}

	public String getOriginTransactionID() {
		return originTransactionID;
	}

	public void setOriginTransactionID(String originTransactionID) {
		this.originTransactionID = originTransactionID;
	}

	public String getPromotionAnnouncementCode() {
		return promotionAnnouncementCode;
	}

	public void setPromotionAnnouncementCode(String promotionAnnouncementCode) {
		this.promotionAnnouncementCode = promotionAnnouncementCode;
	}

	public String getRechargeAmount1MainTotal() {
		return rechargeAmount1MainTotal;
	}

	public void setRechargeAmount1MainTotal(String rechargeAmount1MainTotal) {
		this.rechargeAmount1MainTotal = rechargeAmount1MainTotal;
	}

	public String getRechargeAmount1PromoTotal() {
		return rechargeAmount1PromoTotal;
	}

	public void setRechargeAmount1PromoTotal(String rechargeAmount1PromoTotal) {
		this.rechargeAmount1PromoTotal = rechargeAmount1PromoTotal;
	}

	public String getRechargeAmount2MainTotal() {
		return rechargeAmount2MainTotal;
	}

	public void setRechargeAmount2MainTotal(String rechargeAmount2MainTotal) {
		this.rechargeAmount2MainTotal = rechargeAmount2MainTotal;
	}

	public String getRechargeAmount2PromoTotal() {
		return rechargeAmount2PromoTotal;
	}

	public void setRechargeAmount2PromoTotal(String rechargeAmount2PromoTotal) {
		this.rechargeAmount2PromoTotal = rechargeAmount2PromoTotal;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	

	public String getServiceClassCurrent() {
		return serviceClassCurrent;
	}

	public void setServiceClassCurrent(String serviceClassCurrent) {
		this.serviceClassCurrent = serviceClassCurrent;
	}

	public String getServiceFeeDateAfter() {
		return serviceFeeDateAfter;
	}

	public void setServiceFeeDateAfter(String serviceFeeDateAfter) {
		this.serviceFeeDateAfter = serviceFeeDateAfter;
	}

	public String getServiceFeeDaysPromoExt() {
		return serviceFeeDaysPromoExt;
	}

	public void setServiceFeeDaysPromoExt(String serviceFeeDaysPromoExt) {
		this.serviceFeeDaysPromoExt = serviceFeeDaysPromoExt;
	}

	public String getServiceFeeDaysTotalExt() {
		return serviceFeeDaysTotalExt;
	}

	public void setServiceFeeDaysTotalExt(String serviceFeeDaysTotalExt) {
		this.serviceFeeDaysTotalExt = serviceFeeDaysTotalExt;
	}

	public String getSupervisionDateAfter() {
		return supervisionDateAfter;
	}

	public void setSupervisionDateAfter(String supervisionDateAfter) {
		this.supervisionDateAfter = supervisionDateAfter;
	}

	public String getSupervisionDaysPromoExt() {
		return supervisionDaysPromoExt;
	}

	public void setSupervisionDaysPromoExt(String supervisionDaysPromoExt) {
		this.supervisionDaysPromoExt = supervisionDaysPromoExt;
	}

	public String getSupervisionDaysTotalExt() {
		return supervisionDaysTotalExt;
	}

	public void setSupervisionDaysTotalExt(String supervisionDaysTotalExt) {
		this.supervisionDaysTotalExt = supervisionDaysTotalExt;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public AIRAdapterException getException() {
		return exception;
	}

	/**
	 * The parameter e is stored by reference into exception; passing null clears any exception set
	 * earlier.
	 */
	public void setException(AIRAdapterException e) {
		this.exception = e;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getDedicatedAccountID() {
		return dedicatedAccountID;
	}

	public void setDedicatedAccountID(String dedicatedAccountID) {
		this.dedicatedAccountID = dedicatedAccountID;
	}

	public String getExpiryDateAfter() {
		return expiryDateAfter;
	}

	public void setExpiryDateAfter(String expiryDateAfter) {
		this.expiryDateAfter = expiryDateAfter;
	}

	public String getRechargeAmount1DedicatedTotal() {
		return rechargeAmount1DedicatedTotal;
	}

	public void setRechargeAmount1DedicatedTotal(
			String rechargeAmount1DedicatedTotal) {
		this.rechargeAmount1DedicatedTotal = rechargeAmount1DedicatedTotal;
	}

	public String getRechargeAmount2DedicatedTotal() {
		return rechargeAmount2DedicatedTotal;
	}

	public void setRechargeAmount2DedicatedTotal(
			String rechargeAmount2DedicatedTotal) {
		this.rechargeAmount2DedicatedTotal = rechargeAmount2DedicatedTotal;
	}

	

}
