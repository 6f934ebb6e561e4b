package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.SuperRefillResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.common.PropertyReader;
import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Adapter behind INAdapterService. Each call returns a response DTO whose status is "0" on success
 * and "1" on failure, with an error code and message alongside.
 */
public class AIRAdapter implements INAdapterService{


	static Logger logger = Logger.getLogger(AIRAdapter.class);


	//upadating the SuperRefillResponse DTO with the Response values from XML
	private SuperRefillResponseDTO processSuperRefillResponseElements(SuperRefillResponseDTO superRefillRespDto, InputStream outMessage){
		
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		// Whitespace is only dropped where a DTD marks it ignorable. No DTD is loaded, so
		// indentation text nodes stay in the tree, which is why each loop below tests instanceof
		// Element.
		builder.setIgnoringElementContentWhitespace(true);
		// external entities and DTDs are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			Document doc = builder.build(outMessage);
			Element root = doc.getRootElement();
			List nodes = root.getChildren();
			if (nodes == null){
				return null;
			}
			Element constructName = null;
			String params = null; 
			// Only the last element child of the root counts. If its name is not "params" (case
			// ignored), the response is read as a fault.
			for (int i = 0; i < nodes.size(); i++) {
				if (nodes.get(i) instanceof Element){
					constructName = (Element) nodes.get(i);
					params = constructName.getName();
				}
			}
			if("params".equalsIgnoreCase(params)){
				List paramsNodeList = constructName.getChildren();
				Element paramConstruct = null;
				if (paramsNodeList == null){
					return null;
				}
				// Each level keeps its last element child, so only one param, value and struct are
				// followed.
				for (int i = 0; i < paramsNodeList.size(); i++) {
					if (paramsNodeList.get(i) instanceof Element){
						paramConstruct = (Element) paramsNodeList.get(i);
					}
				}
				List paramNodeList = paramConstruct.getChildren();
				Element valueConstruct = null;
				if (paramNodeList == null){
					return null;
				}
				for (int i = 0; i < paramNodeList.size(); i++) {
					if (paramNodeList.get(i) instanceof Element){
						valueConstruct = (Element) paramNodeList.get(i);
					}
				}
				List valueNodeList = valueConstruct.getChildren();
				Element structConstruct = null;
				if (valueNodeList == null){
					return null;
				}
				for (int i = 0; i < valueNodeList.size(); i++) {
					if (valueNodeList.get(i) instanceof Element){
						structConstruct = (Element) valueNodeList.get(i);
					}
				}
				
				List structNodeList = structConstruct.getChildren();
				Element memberConstruct = null;
				if (structNodeList == null){
					return null;
				}
				// Every member of the struct is visited, and each sets at most one DTO field.
				for (int i = 0; i < structNodeList.size(); i++) {
					if (structNodeList.get(i) instanceof Element){
						memberConstruct = (Element) structNodeList.get(i);
						List memberNodeList = memberConstruct.getChildren();
						Element memberNameConstruct = null;
						List memberValueNodeList = null;
						Element dataTypeConstruct= null;
						if (memberNodeList == null){
							return null;
						}
						for (int j = 0; j < memberNodeList.size(); j++) {
							if (memberNodeList.get(j) instanceof Element){
								memberNameConstruct = (Element) memberNodeList.get(j);
								// The name is cut from toString() between the first "<" and the
								// first "/". For example, "[Element: <value/>]" gives "value". The
								// match below is case-sensitive and uses the qualified name, so a
								// prefixed "x:value" does not match.
								String memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
								
								//the element name is taken from the toString() form of the element
								if(memberNameConstruc.equals("value")){
									memberValueNodeList = memberNameConstruct.getChildren();
									Element arrayConstruct = null;
									//to find out the 'array' elements as some of the elements will have further array elements
									arrayConstruct = (Element)memberValueNodeList.get(0);
									String arrayVal = arrayConstruct.toString().substring(arrayConstruct.toString().indexOf("<") + 1, arrayConstruct.toString().indexOf("/"));
									if(arrayVal.equalsIgnoreCase("array")){
										List arrayNodeList = arrayConstruct.getChildren();
										// Each step takes the first child (array > data > value >
										// struct), so only the first struct in the array is read.
										Element dataConstruct = (Element)arrayNodeList.get(0);
										List dataNodeList = dataConstruct.getChildren();
										Element valConstruct = (Element)dataNodeList.get(0);
										List valNodeList = valConstruct.getChildren();
										Element strucConstruct = (Element)valNodeList.get(0);
										List strucNodeList = strucConstruct.getChildren();
										Element membConstruct = null;
										//to get the name of the DedicatedAccountInformation elements in <Array> tags
										for (int m = 0; m < strucNodeList.size(); m++) {
											if (strucNodeList.get(m) instanceof Element){
												membConstruct = (Element) strucNodeList.get(m);
												List membNodeList = membConstruct.getChildren();
												for (int n = 0; n < membNodeList.size(); n++) {
													if (membNodeList.get(n) instanceof Element){
														memberNameConstruct = (Element) membNodeList.get(n);
														memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
														if(memberNameConstruc.equals("value")){
															memberValueNodeList = memberNameConstruct.getChildren();
															Element parentConstruct = memberNameConstruct.getParentElement();
															List parentNodeList = parentConstruct.getChildren();
															// The member's name is the text of its first child,
															// whatever that element is called.
															Element nameElement = (Element) parentNodeList.get(0);
															String tempVal = nameElement.getText();
															if (memberValueNodeList == null){
																return null;
															}
															// If a value holds several element children, the
															// last one sets the field.
															for (int k = 0; k < memberValueNodeList.size(); k++) {
																if (memberValueNodeList.get(k) instanceof Element){
																	dataTypeConstruct = (Element) memberValueNodeList.get(k);
																	String memberValue = "";
																	memberValue = dataTypeConstruct.getText();
																	
																	// These tests are independent ifs. Names that match
																	// none of them are ignored.
																	if(tempVal.equalsIgnoreCase("dedicatedAccountID")){
																		superRefillRespDto.setDedicatedAccountID(memberValue);
																	}
																	if(tempVal.equalsIgnoreCase("rechargeAmount1DedicatedTotal")){
																		superRefillRespDto.setRechargeAmount1DedicatedTotal(memberValue);
																	}
																	if(tempVal.equalsIgnoreCase("rechargeAmount2DedicatedTotal")){
																		superRefillRespDto.setRechargeAmount2DedicatedTotal(memberValue);
																	}
																	if(tempVal.equalsIgnoreCase("expiryDateAfter")){
																		superRefillRespDto.setExpiryDateAfter(memberValue);
																	}
																}
															}
														}
													}
												}
											}
										}
									}else{
										// A scalar member: memberValueNodeList was filled from
										// this value element, and the setter is chosen by the
										// member's name.
										Element parentConstruct = memberNameConstruct.getParentElement();
										List parentNodeList = parentConstruct.getChildren();
										Element nameElement = (Element) parentNodeList.get(0);
										String tempVal = nameElement.getText();
										if (memberValueNodeList == null){
											return null;
										}
										for (int k = 0; k < memberValueNodeList.size(); k++) {
											if (memberValueNodeList.get(k) instanceof Element){
												dataTypeConstruct = (Element) memberValueNodeList.get(k);
												String memberValue = "";
												memberValue = dataTypeConstruct.getText();
												// Names are matched ignoring case. Unmatched names
												// leave the DTO unchanged.
												// dedicatedAccountInformation reaches its setter
												// here only when its value is not an array.
												if(tempVal.equalsIgnoreCase("serviceClassCurrent")){
													superRefillRespDto.setServiceClassCurrent(memberValue);
												}else if(tempVal.equalsIgnoreCase("currency1")){
													superRefillRespDto.setCurrency1(memberValue);
												}else if(tempVal.equalsIgnoreCase("currency2")){
													superRefillRespDto.setCurrency2(memberValue);
												}else if(tempVal.equalsIgnoreCase("rechargeAmount1PromoTotal")){
													superRefillRespDto.setRechargeAmount1PromoTotal(memberValue);
												}else if(tempVal.equalsIgnoreCase("rechargeAmount2PromoTotal")){
													superRefillRespDto.setRechargeAmount2PromoTotal(memberValue);
												}else if(tempVal.equalsIgnoreCase("rechargeAmount1MainTotal")){
													superRefillRespDto.setRechargeAmount1MainTotal(memberValue);
												}else if(tempVal.equalsIgnoreCase("rechargeAmount2MainTotal")){
													superRefillRespDto.setRechargeAmount2MainTotal(memberValue);
												}else if(tempVal.equalsIgnoreCase("accountValueAfter1")){
													superRefillRespDto.setAccountValueAfter1(memberValue);
												}else if(tempVal.equalsIgnoreCase("accountValueAfter2")){
													superRefillRespDto.setAccountValueAfter2(memberValue);
												}else if(tempVal.equalsIgnoreCase("dedicatedAccountInformation")){
													superRefillRespDto.setDedicatedAccountInformation(memberValue);
												}else if(tempVal.equalsIgnoreCase("supervisionDateAfter")){
													superRefillRespDto.setSupervisionDateAfter(memberValue);
												}else if(tempVal.equalsIgnoreCase("supervisionDaysTotalExt")){
													superRefillRespDto.setSupervisionDaysTotalExt(memberValue);
												}else if(tempVal.equalsIgnoreCase("supervisionDaysPromoExt")){
													superRefillRespDto.setSupervisionDaysPromoExt(memberValue);
												}else if(tempVal.equalsIgnoreCase("serviceFeeDateAfter")){
													superRefillRespDto.setServiceFeeDateAfter(memberValue);
												}else if(tempVal.equalsIgnoreCase("serviceFeeDaysTotalExt")){
													superRefillRespDto.setServiceFeeDaysTotalExt(memberValue);
												}else if(tempVal.equalsIgnoreCase("serviceFeeDaysPromoExt")){
													superRefillRespDto.setServiceFeeDaysPromoExt(memberValue);
												}else if(tempVal.equalsIgnoreCase("promotionAnnouncementCode")){
													superRefillRespDto.setPromotionAnnouncementCode(memberValue);
												}else if(tempVal.equalsIgnoreCase("responseCode")){
													superRefillRespDto.setResponseCode(memberValue);
												}else if(tempVal.equalsIgnoreCase("originTransactionID")){
													superRefillRespDto.setOriginTransactionID(memberValue);
												}else if(tempVal.equalsIgnoreCase("refillBarredFlag")){
													superRefillRespDto.setRefillBarredFlag(memberValue);
												}else if(tempVal.equalsIgnoreCase("refillFraudFlag")){
													superRefillRespDto.setRefillFraudFlag(memberValue);
												}else if(tempVal.equalsIgnoreCase("transactionVVPeriodExt")){
													superRefillRespDto.setTransactionVVPeriodExt(memberValue);
												}else if(tempVal.equalsIgnoreCase("transactionServiceClass")){
													superRefillRespDto.setTransactionServiceClass(memberValue);
												}else if(tempVal.equalsIgnoreCase("valueVoucherDateAfter")){
													superRefillRespDto.setValueVoucherDateAfter(memberValue);
												}else if(tempVal.equalsIgnoreCase("trasactionAmount1Refill")){
													superRefillRespDto.setTrasactionAmount1Refill(memberValue);
												}else if(tempVal.equalsIgnoreCase("trasactionAmount2Refill")){
													superRefillRespDto.setTrasactionAmount2Refill(memberValue);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}else{
				// The fault body walks the same value > struct > member path as the params branch.
				List faultNodeList = constructName.getChildren();
				Element valueConstruct = null;
				if (faultNodeList == null){
					return null;
				}
				for (int i = 0; i < faultNodeList.size(); i++) {
					if (faultNodeList.get(i) instanceof Element){
						valueConstruct = (Element) faultNodeList.get(i);
					}

				}
				List valueNodeList = valueConstruct.getChildren();
				Element structConstruct = null;
				if (valueNodeList == null){
					return null;
				}
				for (int i = 0; i < valueNodeList.size(); i++) {
					if (valueNodeList.get(i) instanceof Element){
						structConstruct = (Element) valueNodeList.get(i);
					}
				}
				
				List structNodeList = structConstruct.getChildren();
				Element memberConstruct = null;
				if (structNodeList == null){
					return null;
				}
				for (int i = 0; i < structNodeList.size(); i++) {
					if (structNodeList.get(i) instanceof Element){
						memberConstruct = (Element) structNodeList.get(i);
						List memberNodeList = memberConstruct.getChildren();
						Element memberNameConstruct = null;
						List memberValueNodeList = null;
						Element dataTypeConstruct= null;
						if (memberNodeList == null){
							return null;
						}
						for (int j = 0; j < memberNodeList.size(); j++) {
							if (memberNodeList.get(j) instanceof Element){
								memberNameConstruct = (Element) memberNodeList.get(j);
								String memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
								//the element name is taken from the toString() form of the element
								if(memberNameConstruc.equals("value")){
									memberValueNodeList = memberNameConstruct.getChildren();
									Element parentConstruct = memberNameConstruct.getParentElement();
									List parentNodeList = parentConstruct.getChildren();
									Element nameElement = (Element) parentNodeList.get(0);
									String tempVal = nameElement.getText();
									if (memberValueNodeList == null){
										return null;
									}
									for (int k = 0; k < memberValueNodeList.size(); k++) {
										if (memberValueNodeList.get(k) instanceof Element){
											dataTypeConstruct = (Element) memberValueNodeList.get(k);
											String memberValue = "";
											memberValue = dataTypeConstruct.getText();
											// A fault usually carries no responseCode member, so
											// these values survive the responseCode step after
											// parsing, and status ends as "1".
											if(tempVal.equalsIgnoreCase("faultCode")){
												superRefillRespDto.setErrorCode(memberValue);
											}else if(tempVal.equalsIgnoreCase("faultString")){
												superRefillRespDto.setErrorMessage(memberValue);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JDOMException ex) {
			// Returning here skips setting the response message and the responseCode-based status
			// below.
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processSuperRefillResponseElements() : "+ex.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getRefillTDetails()", ex.getMessage(),"Error occurred in processSuperRefillResponseElements() : ", ex));
			return superRefillRespDto;
		}catch (IOException e) {
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processSuperRefillResponseElements() : "+e.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getRefillTDetails()", e.getMessage(),"Error occurred in processSuperRefillResponseElements() : ", e));
			return superRefillRespDto;
		}
		superRefillRespDto.setResponseMessage(outMessage.toString());
		
		String responseCode = superRefillRespDto.getResponseCode();
		// Status is "0" only for a responseCode of exactly "0". A missing or any other code gives
		// "1".
		if("0".equalsIgnoreCase(responseCode)){
			superRefillRespDto.setStatus("0");
		}else{
			superRefillRespDto.setStatus("1");
		}
		// When a responseCode is present, it replaces any error code set from a fault. The message
		// is looked up in the properties with the code itself as the key.
		if(responseCode != null){
			superRefillRespDto.setErrorCode(responseCode);
			superRefillRespDto.setErrorMessage(PropertyReader.getString(responseCode));
		}
		return superRefillRespDto;
	}

	/**
	 * Fills configured defaults into the caller's request DTO in place, checks that subscriber
	 * number and AIR URL are present, then hands off to processUpdateAccDetailsRequestElements.
	 */
	public UpdateAccountDetailsResponseDTO getUpdateAccountDetailsT(UpdateAccountDetailsRequestDTO updateAccDetailsReqDto) {

		logger.info("Entry method getUpdatedAccountDetails() at : "+getCurrentTime());

		// These values are read before any defaults are applied, so the checks below test what the
		// caller sent, not the defaults.
		String originNodeType = updateAccDetailsReqDto.getOriginNodeType();
		String originHostName = updateAccDetailsReqDto.getOriginHostName();
		String originTransactionID = updateAccDetailsReqDto.getOriginTransactionID();
		String originTimeStamp = updateAccDetailsReqDto.getOriginTimeStamp();
		String subscriberNumber = updateAccDetailsReqDto.getSubscriberNumber();
		String subscriberNumberNAI = updateAccDetailsReqDto.getSubscriberNumberNAI();
		String currentLanguageID = updateAccDetailsReqDto.getCurrentLanguageID();
		String newLanguageID = updateAccDetailsReqDto.getNewLanguageID();
		String firstIVRCallDone = updateAccDetailsReqDto.getFirstIVRCallDone();
		String externalData1 = updateAccDetailsReqDto.getExternalData1();
		String externalData2 = updateAccDetailsReqDto.getExternalData2();
		String pinCode = updateAccDetailsReqDto.getPinCode();
		String airURL = updateAccDetailsReqDto.getAirURL();

		UpdateAccountDetailsResponseDTO updateAccDetailsRespDto = new UpdateAccountDetailsResponseDTO();
		//defaults for missing inputs
		if (originNodeType == null || originNodeType.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setOriginNodeType(PropertyReader.getString("UpdateAccDetails.originNodeType"));
		}
		if (originHostName == null || originHostName.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setOriginHostName(PropertyReader.getString("UpdateAccDetails.originHostName"));
		}
		if (originTransactionID == null || originTransactionID.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setOriginTransactionID(PropertyReader.getString("UpdateAccDetails.originTransactionID"));
		}
		if (originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")){
			// The timestamp is the current time in the pattern configured under DatePattern.AIR,
			// with a new formatter built on each call.
			SimpleDateFormat airDate = new SimpleDateFormat(PropertyReader.getString("DatePattern.AIR"));
			updateAccDetailsReqDto.setOriginTimeStamp(airDate.format(new Date()));
		}
		if (subscriberNumberNAI == null || subscriberNumberNAI.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setSubscriberNumberNAI(PropertyReader.getString("UpdateAccDetails.subscriberNumberNAI"));
		}
		if (currentLanguageID == null || currentLanguageID.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setCurrentLanguageID(PropertyReader.getString("UpdateAccDetails.currentLanguageID"));
		}
		if (newLanguageID == null || newLanguageID.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setNewLanguageID(PropertyReader.getString("UpdateAccDetails.newLanguageID"));
		}
		if (firstIVRCallDone == null || firstIVRCallDone.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setFirstIVRCallDone(PropertyReader.getString("UpdateAccDetails.firstIVRCallDone"));
		}
		if (externalData1 == null || externalData1.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setExternalData1(PropertyReader.getString("UpdateAccDetails.externalData1"));
		}
		if (externalData2 == null || externalData2.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setExternalData2(PropertyReader.getString("UpdateAccDetails.originTransactionID"));
		}
		if (pinCode == null || pinCode.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setPinCode(PropertyReader.getString("UpdateAccDetails.pinCode"));
		}

		// The subscriber number and AIR URL have no defaults, and an empty value stops the call.
		// The request has already been given its defaults by this point, even when the call
		// returns here.
		if (subscriberNumber == null || subscriberNumber.equalsIgnoreCase("")){
			updateAccDetailsRespDto.setStatus("1");
			updateAccDetailsRespDto.setErrorCode("AIR005");
			updateAccDetailsRespDto.setErrorMessage("Invalid Subscriber mobile no.");
			logger.error("Invalid Subscriber mobile no.");
			return updateAccDetailsRespDto;
		}
		if (airURL == null || airURL.equalsIgnoreCase("")){
			updateAccDetailsRespDto.setStatus("1");
			updateAccDetailsRespDto.setErrorCode("AIR0015");
			updateAccDetailsRespDto.setErrorMessage("Invalid AIR URL.");
			logger.error("Invalid AIR URL.");
			return updateAccDetailsRespDto;
		}

		// The response created above is replaced by whatever this call returns.
		updateAccDetailsRespDto = processUpdateAccDetailsRequestElements(updateAccDetailsReqDto, updateAccDetailsRespDto);
		logger.info("Exit method getUpdatedAccountDetails() at : "+getCurrentTime());

		return updateAccDetailsRespDto;
	}
	
}
