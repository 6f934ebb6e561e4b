/*
 * Defines error codes and matching message texts for bad input and connection failures, the class
 * and method names placed in error reports, and two status strings. The code and message pairs fit
 * the errCode and errMsg parameters of AIRAdapterException's four-argument constructor, whose
 * getErrCode and getMessage then return them.
 */
package com.ibm.virtualization.inadapter.air.exception;

/**
 * Fields of an interface are implicitly public, static and final, so a class that implements it
 * may use these names unqualified.
 */
public interface ErrorConstants {

	/**
	 * Codes AIR001 to AIR009 use three digits and later ones use four, so sorted as strings
	 * AIR0010 comes before AIR002.
	 */
	public static final String INVALID_ORIGIN_NODE_TYPE = "AIR001";
	public static final String INVALID_ORIGIN_HOST_NAME = "AIR002";
	public static final String INVALID_ORIGIN_TRANSACTION_ID = "AIR003";
	public static final String INVALID_ORIGIN_TIME_STAMP = "AIR004";
	public static final String INVALID_SUBSCRIBER_NO = "AIR005";
	public static final String INVALID_TRANSACTION_AMOUNT_REFILL = "AIR006";
	public static final String INVALID_TRANSACTION_CURRENCY = "AIR007";
	public static final String INVALID_PAYMENT_PROFILE_ID = "AIR008";
	
	/**
	 * Each message pairs by name with a code above, e.g. INVALID_SUBSCRIBER_NO with
	 * INVALID_SUBSCRIBER_NO_MSG; add both when adding a case.
	 */
	public static final String INVALID_ORIGIN_NODE_TYPE_MSG = "Invalid value for OriginNodeType.";
	public static final String INVALID_ORIGIN_HOST_NAME_MSG = "Invalid value for OriginHostName.";
	public static final String INVALID_ORIGIN_TRANSACTION_ID_MSG = "Invalid value for OriginTransactionID.";
	public static final String INVALID_ORIGIN_TIME_STAMP_MSG = "Invalid value for OriginTimeStamp.";
	public static final String INVALID_SUBSCRIBER_NO_MSG = "Invalid Subscriber mobile no.";
	public static final String INVALID_TRANSACTION_AMOUNT_REFILL_MSG = "Invalid TransactionAmountRefill value.";
	public static final String INVALID_TRANSACTION_CURRENCY_MSG = "Invalid TransactionCurrency value.";
	public static final String INVALID_PAYMENT_PROFILE_ID_MSG = "Invalid Payment Profile ID/Card Group value.";	
		
	/**
	 * Fixed literals for the className and methodName parameters, which the four-argument
	 * exception constructor puts into its message text; renaming a real class or method does not
	 * update them.
	 */
	public static final String CLASS_NAME ="com.ibm.INAdapter.INAdapter";
	public static final String GET_ACCOUNT_DETAILST_METHOD = "getAccountDetailsT()";
	public static final String GET_BALANCE_ENQUIRT_TDETAILS_METHOD = "getBalanceEnquiryTDetails()";
	public static final String GET_REFILL_TDETAILS_METHOD = "getRefillTDetails()";
	public static final String GET_SUPERREFILL_TDETAILS_METHOD = "getSuperRefillTDetails()";
	public static final String GET_UPDATEDACCOUNTDETAILST_METHOD = "getUpdatedAccountDetails()";
	public static final String GET_ADJUSTMENTDETAILS_METHOD = "getAdjustmentTDetails()";
	
	/**
	 * From here each pair is listed message first, then code, with names ending in _ERROR_MSG and
	 * _EXCEPTION_CODE rather than _MSG.
	 */
	public static final String INVALID_AIR_PORT_ERROR_MSG = "Invalid AIR port.";
	public static final String INVALID_AIR_PORT_EXCEPTION_CODE = "AIR009";
	public static final String INVALID_AIR_IPADDRESS_ERROR_MSG = "Invalid AIR IP Address.";
	public static final String INVALID_AIR_IPADDRESS_EXCEPTION_CODE = "AIR0010";
	public static final String XML_ERROR_MSG = "Error occurred while reading the XML file";
	public static final String XML_EXCEPTION_CODE = "AIR0011";
	public static final String FILE_NOT_FOUND_ERROR_MSG = "Error occurred while trying to load the XML file.";
	public static final String FILE_NOT_FOUND_EXCEPTION_CODE = "AIR0012";
	public static final String AIR_NO_RESPONSE_ERROR_MSG = "No response has been received from AIR server.";
	public static final String AIR_NO_RESPONSE_EXCEPTION_CODE = "AIR0013";
	public static final String AIR_READ_RESPONSE_ERROR_MSG = "Error occurred while reading the response from AIR.";
	public static final String AIR_READ_RESPONSE_EXCEPTION_CODE = "AIR0014";
	public static final String INVALID_AIR_URL_ERROR_MSG = "Invalid AIR URL.";
	public static final String INVALID_AIR_URL_EXCEPTION_CODE = "AIR0015";
	
	/**
	 * Status strings with an IN. prefix rather than AIR error codes; refer to the first by its
	 * name exactly as written, AIR_STATUS_PENDNIG.
	 */
	public static final String AIR_STATUS_PENDNIG = "IN.PENDING";
	public static final String AIR_STATUS_FAILED = "IN.FAILED";
}
