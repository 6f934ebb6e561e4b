package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.AccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryResponseDTO;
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
 * Adapter that fills DTOs from XML-RPC style methodResponse documents and checks balance enquiry
 * requests before they are sent.
 */
public class AIRAdapter implements INAdapterService {

	static Logger logger = Logger.getLogger(AIRAdapter.class);

	/**
	 * Parses the XML response received for AIR Account Details request.
	 * 
	 * @param accRespDto
	 *            The account response dto.
	 * @param outMessage
	 *            The output xml message.
	 */
	private AccountDetailsResponseDTO processAccountDetailsResponseElements(
			AccountDetailsResponseDTO accRespDto, InputStream outMessage) {

		{

			Document doc;
			Element root;
			SAXBuilder builder = new SAXBuilder();
			builder.setValidation(false);
			builder.setIgnoringElementContentWhitespace(true);
			// Do not resolve external entities from the response
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try {

				doc = builder.build(outMessage);
				root = doc.getRootElement();

				// The root's children decide between a params response and a fault response.
				List nodes = root.getChildren();

				if (nodes == null)
					return null;

				Element constructName = null;
				String params = null;
				// Only the last element child of the root is kept, and its name picks the branch:
				// "params" in any case parses data, and any other name is handled as a fault.
				for (int i = 0; i < nodes.size(); i++) {

					if (nodes.get(i) instanceof Element) {
						constructName = (Element) nodes.get(i);
						params = constructName.getName();// this will be params
															// or fault
					}
				}

				if ("params".equalsIgnoreCase(params)) {


					// Descends params, param, value and struct, keeping the last element at each
					// level. The walk assumes exactly one element per level down to the struct.
					List paramsNodeList = constructName.getChildren();
					Element paramConstruct = null;

					if (paramsNodeList == null)
						return null;

					for (int i = 0; i < paramsNodeList.size(); i++) {

						if (paramsNodeList.get(i) instanceof Element) {
							paramConstruct = (Element) paramsNodeList.get(i);
						}
					}

					List paramNodeList = paramConstruct.getChildren();
					Element valueConstruct = null;

					if (paramNodeList == null)
						return null;

					for (int i = 0; i < paramNodeList.size(); i++) {

						if (paramNodeList.get(i) instanceof Element) {

							valueConstruct = (Element) paramNodeList.get(i);
						}
					}

					List valueNodeList = valueConstruct.getChildren();
					Element structConstruct = null;

					if (valueNodeList == null)
						return null;

					for (int i = 0; i < valueNodeList.size(); i++) {

						if (valueNodeList.get(i) instanceof Element) {

							structConstruct = (Element) valueNodeList.get(i);
						}
					}

					List structNodeList = structConstruct.getChildren();
					Element memberConstruct = null;

					if (structNodeList == null)
						return null;

					for (int i = 0; i < structNodeList.size(); i++) {

						if (structNodeList.get(i) instanceof Element) {

							memberConstruct = (Element) structNodeList.get(i);

							// Each struct member is scanned for its value child, which is paired
							// with the member's name.
							List memberNodeList = memberConstruct.getChildren();
							Element memberNameConstruct = null;
							List memberValueNodeList = null;
							Element dataTypeConstruct = null;

							if (memberNodeList == null)
								return null;

							for (int j = 0; j < memberNodeList.size(); j++) {

								if (memberNodeList.get(j) instanceof Element) {

									memberNameConstruct = (Element) memberNodeList
											.get(j);
									// Takes the text between the first '<' and the first '/' of
									// the element's string form; for a string form like "[Element:
									// <value/>]" this gives "value", so only the member's value
									// child passes the check below.
									String memberNameConstruc = memberNameConstruct
											.toString()
											.substring(
													memberNameConstruct
															.toString()
															.indexOf("<") + 1,
													memberNameConstruct
															.toString()
															.indexOf("/"));

									if (memberNameConstruc.equals("value")) {

										memberValueNodeList = memberNameConstruct
												.getChildren();

										// The member's name is read from its first child, so each
										// member must list its name before its value.
										Element parentConstruct = memberNameConstruct
												.getParentElement();
										List parentNodeList = parentConstruct
												.getChildren();
										Element nameElement = (Element) parentNodeList
												.get(0);
										String tempVal = nameElement.getText();

										if (memberValueNodeList == null)
											return null;

										String memberValue = null;
										for (int k = 0; k < memberValueNodeList
												.size(); k++) {

											if (memberValueNodeList.get(k) instanceof Element) {

												dataTypeConstruct = (Element) memberValueNodeList
														.get(k);
												// The text of the type element inside the value,
												// such as a string or integer tag, is copied as a
												// plain string whatever its type.
												memberValue = dataTypeConstruct
														.getText();
												
												// Member names are matched ignoring case, and
												// unknown names are skipped. If a name appears
												// twice, the later member overwrites the earlier
												// one.
												if (tempVal.equalsIgnoreCase("firstIVRCallFlag")) {
													accRespDto.setFirstIVRCallFlag(memberValue);
												} else if (tempVal.equalsIgnoreCase("currentLanguageID")) {
													accRespDto.setCurrentLanguageID(memberValue);
												} else if (tempVal.equalsIgnoreCase("serviceClassCurrent")) {
													accRespDto.setServiceClassCurrent(memberValue);
												} else if (tempVal.equalsIgnoreCase("temporaryBlockedFlag")) {
													accRespDto.setTemporaryBlockedFlag(memberValue);
												} else if (tempVal.equalsIgnoreCase("accountActivatedFlag")) {
													accRespDto.setAccountActivatedFlag(memberValue);
												} else if (tempVal.equalsIgnoreCase("accountFlags")) {
													accRespDto.setAccountFlags(memberValue);
												} else if (tempVal.equalsIgnoreCase("masterSubscriberFlag")) {
													accRespDto.setMasterSubscriberFlag(memberValue);
												} else if (tempVal.equalsIgnoreCase("currency1")) {
													accRespDto.setCurrency1(memberValue);
												} else if (tempVal.equalsIgnoreCase("currency2")) {
													accRespDto.setCurrency2(memberValue);
												} else if (tempVal.equalsIgnoreCase("accountValue1")) {
													accRespDto.setAccountValue1(memberValue);
												} else if (tempVal.equalsIgnoreCase("accountValue2")) {
													accRespDto.setAccountValue2(memberValue);
												} else if (tempVal.equalsIgnoreCase("refillBarredFlag")) {
													accRespDto.setRefillBarredFlag(memberValue);
												} else if (tempVal.equalsIgnoreCase("promotionAnnouncementCode")) {
													accRespDto.setPromotionAnnouncementCode(memberValue);
												} else if (tempVal.equalsIgnoreCase("supervisionDate")) {
													accRespDto.setSupervisionDate(memberValue);
												} else if (tempVal.equalsIgnoreCase("creditClearanceDate")) {
													accRespDto.setCreditClearanceDate(memberValue);
												} else if (tempVal.equalsIgnoreCase("serviceRemovalDate")) {
													accRespDto.setServiceRemovalDate(memberValue);
												} else if (tempVal.equalsIgnoreCase("serviceFeeDate")) {
													accRespDto.setServiceFeeDate(memberValue);
												} else if (tempVal.equalsIgnoreCase("responseCode")) {
													accRespDto.setResponseCode(memberValue);
												} else if (tempVal.equalsIgnoreCase("pinCode")) {
													accRespDto.setPinCode(memberValue);
												} else if(tempVal.equalsIgnoreCase("serviceClassChangeUnbarDate")) {
													accRespDto.setServiceClassChangeUnbarDate(memberValue);
												} else if(tempVal.equalsIgnoreCase("serviceFeePeriod")) {
													accRespDto.setServiceFeePeriod(memberValue);
												} else if(tempVal.equalsIgnoreCase("supervisionPeriod")) {
													accRespDto.setSupervisionPeriod(memberValue);
												} else if(tempVal.equalsIgnoreCase("removalPeriod")) {
													accRespDto.setRemovalPeriod(memberValue);
												} else if(tempVal.equalsIgnoreCase("creditClearancePeriod")) {
													accRespDto.setCreditClearancePeriod(memberValue);
												}
											}
										}
									}
								}
							}
						}
					}
				} else {

					// A fault carries a value holding a struct, and only faultCode and faultString
					// are copied. No responseCode is set on this path, so the status below ends up
					// as "1" and the faultCode stays as the error code.
					List faultNodeList = constructName.getChildren();
					Element valueConstruct = null;

					if (faultNodeList == null)
						return null;

					for (int i = 0; i < faultNodeList.size(); i++) {

						if (faultNodeList.get(i) instanceof Element) {

							valueConstruct = (Element) faultNodeList.get(i);
						}
					}

					List valueNodeList = valueConstruct.getChildren();
					Element structConstruct = null;

					if (valueNodeList == null)
						return null;

					for (int i = 0; i < valueNodeList.size(); i++) {

						if (valueNodeList.get(i) instanceof Element) {

							structConstruct = (Element) valueNodeList.get(i);
						}
					}

					List structNodeList = structConstruct.getChildren();
					Element memberConstruct = null;

					if (structNodeList == null)
						return null;

					for (int i = 0; i < structNodeList.size(); i++) {

						if (structNodeList.get(i) instanceof Element) {

							memberConstruct = (Element) structNodeList.get(i);

							List memberNodeList = memberConstruct.getChildren();
							Element memberNameConstruct = null;
							List memberValueNodeList = null;
							Element dataTypeConstruct = null;

							if (memberNodeList == null)
								return null;

							for (int j = 0; j < memberNodeList.size(); j++) {

								if (memberNodeList.get(j) instanceof Element) {

									memberNameConstruct = (Element) memberNodeList
											.get(j);
									String memberNameConstruc = memberNameConstruct
											.toString()
											.substring(
													memberNameConstruct
															.toString()
															.indexOf("<") + 1,
													memberNameConstruct
															.toString()
															.indexOf("/"));

									if (memberNameConstruc.equals("value")) {

										memberValueNodeList = memberNameConstruct
												.getChildren();

										Element parentConstruct = memberNameConstruct
												.getParentElement();
										List parentNodeList = parentConstruct
												.getChildren();
										Element nameElement = (Element) parentNodeList
												.get(0);
										String tempVal = nameElement.getText();

										if (memberValueNodeList == null)
											return null;

										String memberValue = null;
										for (int k = 0; k < memberValueNodeList
												.size(); k++) {

											if (memberValueNodeList.get(k) instanceof Element) {

												dataTypeConstruct = (Element) memberValueNodeList
														.get(k);
												memberValue = dataTypeConstruct
														.getText();

												if (tempVal
														.equalsIgnoreCase("faultCode")) {
													accRespDto.setErrorCode(memberValue);
												} else if (tempVal
														.equalsIgnoreCase("faultString")) {
													accRespDto
															.setErrorMessage(memberValue);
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
				// Parse and read failures return here at once with status "1" and AIR0011,
				// skipping the response code mapping below.
				accRespDto.setStatus("1");
				accRespDto.setErrorCode("AIR0011");
				accRespDto.setErrorMessage(ex.getMessage());

				logger.error("Error occurred in processAccountDetailsResponseElements() : "+ ex.getMessage());

				accRespDto.setException(new AIRAdapterException(
						"com.ibm.INAdapter.INAdapter",
						"getAccountDetailsT()", ex.getMessage(),
						"Error occurred in processAccountDetailsResponseElements() : ", ex));
				return accRespDto;

			} catch (IOException e) {
				accRespDto.setStatus("1");
				accRespDto.setErrorCode("AIR0011");
				accRespDto.setErrorMessage(e.getMessage());

				logger.error("Error occurred in processAccountDetailsResponseElements() : "+ e.getMessage());

				accRespDto.setException(new AIRAdapterException(
						"com.ibm.INAdapter.INAdapter",
						"getAccountDetailsT()", e.getMessage(),
						"Error occurred in processAccountDetailsResponseElements() : ", e));
				return accRespDto;
			}
		}

		/*
		 * Set response message.
		 */
		accRespDto.setResponseMessage(outMessage.toString());

		String responseCode = accRespDto.getResponseCode();
		// Status is "0" only when responseCode is exactly "0"; a missing code also gives "1".
		if ("0".equalsIgnoreCase(responseCode)) {
			accRespDto.setStatus("0");
		} else {
			accRespDto.setStatus("1");
		}
		// A "0" code is still copied as the error code, with its message looked up under the same
		// key. When there is no responseCode, any fault values set above are kept.
		if (responseCode != null) {
			accRespDto.setErrorCode(responseCode);
			accRespDto.setErrorMessage(PropertyReader.getString(responseCode));
		}

		return accRespDto;
		
	}
	
	/**
	 * Gets the details of Balance Enquiry and send response DTO .
	 * 
	 * @param beReqDto
	 *            The request DTO.
	 */
	public BalanceEnquiryResponseDTO getBalanceEnquiryTDetails(
			BalanceEnquiryRequestDTO beReqDto) {
		logger.info("Entry method getBalanceEnquiryTDetails() at : "
				+ getCurrentTime());
		// The original request values are captured before defaults are applied, so the checks
		// below test what the caller sent.
		String originNodeType = beReqDto.getOriginNodeType();
		String originHostName = beReqDto.getOriginHostName();
		String originTransactionID = beReqDto.getOriginTransactionID();
		String originTimeStamp = beReqDto.getOriginTimeStamp();
		String subscriberNumber = beReqDto.getSubscriberNumber();
		String subscriberNumberNAI = beReqDto.getSubscriberNumberNAI();
		String messageCapabilityFlag = beReqDto.getMessageCapabilityFlag();
		String airURL = beReqDto.getAirURL();
		BalanceEnquiryResponseDTO beRespDto = new BalanceEnquiryResponseDTO();
		/*
		 * Assign the values from the *.properties files to request DTO.
		 */
		if (originNodeType == null || originNodeType.equalsIgnoreCase("")) {
			beReqDto.setOriginNodeType(PropertyReader
					.getString("BalanceEnquiry.originNodeType"));
		}
		if (originHostName == null || originHostName.equalsIgnoreCase("")) {
			beReqDto.setOriginHostName(PropertyReader
					.getString("BalanceEnquiry.originHostName"));
		}
		if (originTransactionID == null
				|| originTransactionID.equalsIgnoreCase("")) {
			beReqDto.setOriginTransactionID(PropertyReader
					.getString("BalanceEnquiry.originTransactionID"));
		}
		if (originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")) {
			// The timestamp default is the current time, formatted with the pattern from
			// DatePattern.AIR.
			SimpleDateFormat airDate = new SimpleDateFormat(
					PropertyReader.getString("DatePattern.AIR"));
			beReqDto.setOriginTimeStamp(airDate.format(new Date()));
		}
		if (subscriberNumberNAI == null
				|| subscriberNumberNAI.equalsIgnoreCase("")) {
			beReqDto.setSubscriberNumberNAI(PropertyReader
					.getString("BalanceEnquiry.subscriberNumberNAI"));
		}
		if (messageCapabilityFlag == null
				|| messageCapabilityFlag.equalsIgnoreCase("")) {
			beReqDto.setMessageCapabilityFlag(PropertyReader
					.getString("BalanceEnquiry.messageCapabilityFlag"));
		}

		/*
		 * Validating Subscriber mobile no.
		 */
		if (subscriberNumber == null || subscriberNumber.equalsIgnoreCase("")) {
			beRespDto.setStatus("1");
			beRespDto.setErrorCode("AIR005");
			beRespDto.setErrorMessage("Invalid Subscriber mobile no.");

			logger.error("Invalid Subscriber mobile no.");

			return beRespDto;
		}
		/*
		 * Validating AIR URL and processing.
		 */
		if (airURL == null || airURL.equalsIgnoreCase("")) {
			beRespDto.setStatus("1");
			beRespDto.setErrorCode("AIR0015");
			beRespDto.setErrorMessage("Invalid AIR URL.");

			logger.error("Invalid AIR URL.");

			return beRespDto;
		} else {

			// The response DTO is replaced by whatever the request processing returns.
			beRespDto = processBalanceEnquiryRequestElements(beReqDto,
					beRespDto);
		}
		logger.info("Exit method getBalanceEnquiryTDetails() at : "
				+ getCurrentTime());
		return beRespDto;
	}
}
