/*
 * Holds the result of a super refill as a mutable bean carrying the same string properties and
 * AIRAdapterException slot as RefillResponseDTO, plus seven more: refillBarredFlag,
 * refillFraudFlag, transactionVVPeriodExt, transactionServiceClass, valueVoucherDateAfter and the
 * two trasactionAmount fields. It extends nothing but Object, so code handling both response types
 * must read or copy each property on its own. Each member is a plain getter and setter over a
 * field that starts as null, and all values except the exception are unparsed, unchecked text.
 */
package com.ibm.virtualization.inadapter.air.beans;

import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;

/**
 * Without overridden equals, hashCode or toString, identical contents do not make two instances
 * equal, and printing one shows no field values.
 */
public class SuperRefillResponseDTO {
	
	/**
	 * Declared explicitly with an empty body, so a public no-argument constructor stays available
	 * even if another constructor is added; every field is left at null.
	 */
	public SuperRefillResponseDTO(){
		
	}
	
	private String serviceClassCurrent;
	private String currency1;
	private String currency2;
	private String rechargeAmount1PromoTotal;
	private String rechargeAmount2PromoTotal;
	private String rechargeAmount1MainTotal;
	private String rechargeAmount2MainTotal; 
	private String accountValueAfter1;
	private String accountValueAfter2;
	/**
	 * One string, not a collection; any inner structure is for the writer and reader to agree on.
	 */
	private String dedicatedAccountInformation;
	private String supervisionDateAfter;
	private String supervisionDaysTotalExt;
	private String supervisionDaysPromoExt;
	private String serviceFeeDateAfter;
	private String serviceFeeDaysTotalExt;
	private String serviceFeeDaysPromoExt;
	private String promotionAnnouncementCode;
	/**
	 * Separate from errorCode and status; setting any one of them leaves the others unchanged.
	 */
	private String responseCode;
	private String originTransactionID;
	private String responseMessage;
	private String errorCode;
	private String errorMessage;
	/**
	 * Keeps the exception object by reference, so its cause and stack trace remain available to
	 * whoever reads the response.
	 */
	private AIRAdapterException exception;
	private String status;
	private String dedicatedAccountID;
	private String rechargeAmount1DedicatedTotal;
	private String rechargeAmount2DedicatedTotal;
	private String expiryDateAfter;
	/**
	 * Both flags are strings rather than booleans, so any value is accepted and comparing it
	 * against expected values is left to the caller.
	 */
	private String refillBarredFlag;
	private String refillFraudFlag;
	/**
	 * Text, so no day count is parsed or validated when it is stored.
	 */
	private String transactionVVPeriodExt;
	/**
	 * Independent of serviceClassCurrent; the bean never copies one into the other.
	 */
	private String transactionServiceClass;
	private String valueVoucherDateAfter;
	/**
	 * Nothing here relates these two amounts to the recharge totals, account values or either
	 * currency field above.
	 */
	private String trasactionAmount1Refill;
	private String trasactionAmount2Refill;
	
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
	 * Stores the given reference as is; passing null clears an earlier exception.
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

	public String getRefillBarredFlag() {
		return refillBarredFlag;
	}

	public void setRefillBarredFlag(String refillBarredFlag) {
		this.refillBarredFlag = refillBarredFlag;
	}

	public String getRefillFraudFlag() {
		return refillFraudFlag;
	}

	public void setRefillFraudFlag(String refillFraudFlag) {
		this.refillFraudFlag = refillFraudFlag;
	}

	public String getTransactionServiceClass() {
		return transactionServiceClass;
	}

	public void setTransactionServiceClass(String transactionServiceClass) {
		this.transactionServiceClass = transactionServiceClass;
	}

	public String getTransactionVVPeriodExt() {
		return transactionVVPeriodExt;
	}

	public void setTransactionVVPeriodExt(String transactionVVPeriodExt) {
		this.transactionVVPeriodExt = transactionVVPeriodExt;
	}

	/**
	 * The getter and setter names match the field name letter for letter, so JavaBeans-style
	 * property lookup sees the property as trasactionAmount1Refill, and any mapping by name must
	 * use that spelling.
	 */
	public String getTrasactionAmount1Refill() {
		return trasactionAmount1Refill;
	}

	public void setTrasactionAmount1Refill(String trasactionAmount1Refill) {
		this.trasactionAmount1Refill = trasactionAmount1Refill;
	}

	public String getTrasactionAmount2Refill() {
		return trasactionAmount2Refill;
	}

	public void setTrasactionAmount2Refill(String trasactionAmount2Refill) {
		this.trasactionAmount2Refill = trasactionAmount2Refill;
	}

	public String getValueVoucherDateAfter() {
		return valueVoucherDateAfter;
	}

	public void setValueVoucherDateAfter(String valueVoucherDateAfter) {
		this.valueVoucherDateAfter = valueVoucherDateAfter;
	}

	
}
