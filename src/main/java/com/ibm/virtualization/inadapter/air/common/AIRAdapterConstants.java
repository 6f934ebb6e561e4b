/*
 * Holds the fixed strings the adapter shares: two status codes, a request name, structural names
 * and markers, field keys such as originTransactionID and responseCode, and two fault keys.
 * Nothing here computes anything. Other code compares against these exact strings or writes them,
 * so changing a value changes what is sent or matched.
 */
package com.ibm.virtualization.inadapter.air.common;

/**
 * Every member is a public static final String with a literal value, so each is a compile-time
 * constant that Java copies into the classes that use it; those classes must be recompiled to see
 * a changed value.
 */
public class AIRAdapterConstants
{
	

	/**
	 * The status codes are strings, not numbers, so compare them with equals: "0" means success
	 * and "1" failure, and a value such as "00" matches neither.
	 */
	public static final String SUCCESS = "0";
	public static final String FAILURE = "1";
	/**
	 * A request name rather than a field key; matching is case-sensitive, so the capital G and the
	 * T before Request are part of the value.
	 */
	public static final String ACCOUNT_DETAILS = "GetAccountDetailsTRequest";
	/**
	 * These five are structural names, not data fields: a params section, members that each carry
	 * a name and a value, and a methodName; they must match exactly, including case.
	 */
	public static final String MEMBER = "member";
	public static final String PARAMS = "params";
	public static final String METHODNAME = "methodName";
	public static final String MEMBERNAME = "name";
	public static final String MEMBERVALUE = "value";
	/**
	 * The field keys are camelCase and end in ID with both letters capital, as in
	 * originTransactionID; text spelled originTransactionId would not equal it.
	 */
	public static final String ORIGINNODETYPE = "originNodeType";
	public static final String ORIGINHOSTNAME = "originHostName";
	public static final String ORIGINTRANSACTIONID = "originTransactionID";
	public static final String ORIGINTIMESTAMP = "originTimeStamp";
	public static final String SUBSCRIBERNUMBERNAI = "subscriberNumberNAI";
	public static final String SUBSCRIBERNUMBER = "subscriberNumber";
	public static final String MESSAGECAPABILITYFLAG = "messageCapabilityFlag";
	public static final String TRANSACTIONAMOUNTREFILL = "transactionAmountRefill";
	public static final String TRANSACTIONCURRENCY = "transactionCurrency";
	public static final String ADJUSTMENTAMOUNT = "adjustmentAmount";
	/**
	 * The constant names shorten their keys (ADJ for Adjustment), so when tracing a key through
	 * the code, search by its value rather than its constant name.
	 */
	public static final String RELATIVE_DATE_ADJ_SUPERVISION = "relativeDateAdjustmentSupervision";
	public static final String RELATIVE_DATE_ADJ_SERVICE_FEE = "relativeDateAdjustmentServiceFee";
	
	public static final String TRANSACTION_TYPE  ="transactionType";
	public static final String TRANSACTION_CODE = "transactionCode";
	public static final String PAYMENTPROFILEID = "paymentProfileID";
	public static final String EXTERNALDATA1 = "externalData1";
	public static final String EXTERNALDATA2 = "externalData2";
	public static final String FIRSTIVRCALLFLAG = "firstIVRCallFlag";
	public static final String CURRENTLANGUAGEID = "currentLanguageID";
	public static final String SERVICECLASSCURRENT = "serviceClassCurrent";
	public static final String TEMPORARYBLOCKEDFLAG = "temporaryBlockedFlag";
	public static final String ACCOUNTACTIVATEDFLAG = "accountActivatedFlag";
	public static final String ACCOUNTFLAGS = "accountFlags";
	public static final String MASTERSUBSCRIBERFLAG = "masterSubscriberFlag";
	public static final String CURRENCY1 = "currency1";
	public static final String CURRENCY2 = "currency2";
	public static final String ACCOUNTVALUE1 = "accountValue1";
	public static final String ACCOUNTVALUE2 = "accountValue2";
	public static final String REFILLBARREDFLAG = "refillBarredFlag";
	public static final String PROMOTIONANNOUNCEMENTCODE = "promotionAnnouncementCode";
	public static final String SUPERVISIONDATE = "supervisionDate";
	public static final String CREDITCLEARANCEDATE = "creditClearanceDate";
	public static final String SERVICEREMOVALDATE = "serviceRemovalDate";
	public static final String SERVICEFEEDATE = "serviceFeeDate";
	public static final String RESPONSECODE = "responseCode";
	public static final String PINCODE ="pinCode";
	
	/**
	 * Look this key up by its value, serviceClassChangeUnbarDate; the constant name does not spell
	 * it out.
	 */
	public static final String SERVICECLASSCHANGEURBARDATE = "serviceClassChangeUnbarDate";
	public static final String SERVICEFEEPERIOD = "serviceFeePeriod";
	public static final String SUPERVISIONPERIOD = "supervisionPeriod";
	public static final String REMOVALPERIOD = "removalPeriod";
	public static final String CREDITCLEARANCEPERIOD = "creditClearancePeriod";
	public static final String DEDICATEDACCOUNTINFO = "dedicatedAccountInformation";
	public static final String RECHARGEAMOUNT1PROMOTOTAL = "rechargeAmount1PromoTotal";
	public static final String RECHARGEAMOUNT2PROMOTOTAL = "rechargeAmount2PromoTotal";
	public static final String RECHARGEAMOUNT1MAINTOTAL = "rechargeAmount1MainTotal";
	public static final String RECHARGEAMOUNT2MAINTOTAL = "rechargeAmount2MainTotal";
	public static final String ACCOUNTVALUEAFTER1 = "accountValueAfter1";
	public static final String ACCOUNTVALUEAFTER2 = "accountValueAfter2";
	public static final String SUPERVISIONDATEAFTER = "supervisionDateAfter";
	public static final String SUPERVISIONDAYSTOTALEXT = "supervisionDaysTotalExt";
	public static final String SUPERVISIONDAYSPROMOEXT = "supervisionDaysPromoExt";
	public static final String SERVICEFEEDATEAFTER = "serviceFeeDateAfter";
	public static final String SERVICEFEEDAYSTOTALEXT = "serviceFeeDaysTotalExt";
	public static final String SERVICEFEEDAYSPROMOEXT = "serviceFeeDaysPromoExt";
	public static final String NEWLANGUAGEID = "newLanguageID";
	public static final String FIRSTIVRCALLDONE = "firstIVRCallDone";
	/**
	 * The end marker is the bare text /value with no angle brackets, while the start marker is the
	 * full <value> tag, so code that pairs the two must allow for that difference.
	 */
	public static final String VALUEENDCONSTRUCT = "/value";
	public static final String VALUESTARTCONSTRUCT = "<value>";
	/**
	 * Like the end marker, array is a bare name without angle brackets, not a full tag.
	 */
	public static final String ARRAYCONSTRUCT = "array";
	public static final String DEDICATEDACCOUNTID = "dedicatedAccountID";
	public static final String DEDICATEDACCOUNTVAL1 = "dedicatedAccountValue1";
	public static final String DEDICATEDACCOUNTVAL2 = "dedicatedAccountValue2";
	public static final String EXPIRYDATE = "expiryDate";
	public static final String RECHARGEAMOUNT1DEDTOTAL = "rechargeAmount1DedicatedTotal";
	public static final String RECHARGEAMOUNT2DEDTOTAL = "rechargeAmount2DedicatedTotal";
	public static final String EXPIRYDATEAFTER = "expiryDateAfter";
	public static final String REFILLFRAUDFLAG = "refillFraudFlag";
	public static final String TRANSACTIONVVPERIODEXT = "transactionVVPeriodExt";
	public static final String TRANSACTIONSERVICECLASS = "transactionServiceClass";
	public static final String VALUEVOUCHERDATEAFTER = "valueVoucherDateAfter";
	
	/**
	 * These two keys carry a digit that TRANSACTIONAMOUNTREFILL's key lacks, so each is a separate
	 * key; match each value exactly as written.
	 */
	public static final String TRANSACTIONAMOUNT1REFILL = "trasactionAmount1Refill";
	public static final String TRANSACTIONAMOUNT2REFILL = "trasactionAmount2Refill";
	
	/**
	 * faultCode and faultString are keys separate from responseCode, so code that reads
	 * responseCode does not see them.
	 */
	public static final String FAULTCODE = "faultCode";
	
	public static final String FAULTSTRING = "faultString";
}
