package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.AccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.common.HttpConnectionManager;
import com.ibm.virtualization.inadapter.air.common.PropertyReader;
import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * AIR implementation of the IN adapter service. Request templates are filled
 * with the data from the request DTOs, posted to the AIR endpoint and the
 * replies are mapped onto the response DTOs.
 */
public class AIRAdapter implements INAdapterService {

	/*
	 * static initializer block for the Resources property file
	 */
	static {
		// The bundle name is set when the class loads, before any property lookup made by this
		// class.
		PropertyReader.setBundleName("INAdapterResources");
	}

	
	/**
	 * Logger for this class
	 */
	static Logger logger = Logger.getLogger(AIRAdapter.class);

	/*
	 * Property keys for the locations of the template xmls
	 */
	private static final String ACCOUNT_DETAILS_XML_PATH = "accountDetailsRequest_xml_path";
	private static final String BALANCE_ENQUIRY_XML_PATH = "balanceEnquiryRequest_xml_path";
	private static final String REFILL_XML_PATH = "refillRequest_xml_path";
	private static final String SUPERREFILL_XML_PATH = "superRefillRequest_xml_path";
	private static final String UPDATE_ACCOUNT_DETAILS_XML_PATH = "updateAccountDetailsRequest_xml_path";
	private static final String ADJUSTMENT_XML_PATH = "adjustmentTRequest_xml_path";

	/*
	 * Class members available in scope of different methods across all method
	 * invocations
	 */
	private static Document accBalReqDoc;
	private static Document balEnquiryReqDoc;
	private static Document refillReqDoc;
	private static Document superRefillReqDoc;
	private static Document updateAccBalReqDoc;
	private static Document adjustmentTReqDoc;

	private static XMLOutputter xmlOutputter;

	/**
	 * This implements the Account Details service of AIR
	 */
	public AccountDetailsResponseDTO getAccountDetailsT(AccountDetailsRequestDTO accReqDto) {

		logger.info(new StringBuilder("Entry method getAccountDetailsT() at : ").append(getCurrentTime()).toString());
		/*
		 * Local variables initialization
		 */
		String originNodeType = accReqDto.getOriginNodeType();
		String originHostName = accReqDto.getOriginHostName();
		String originTransactionID = accReqDto.getOriginTransactionID();
		String originTimeStamp = accReqDto.getOriginTimeStamp();
		String subscriberNumber = accReqDto.getSubscriberNumber();
		String subscriberNumberNAI = accReqDto.getSubscriberNumberNAI();
		String messageCapabilityFlag = accReqDto.getMessageCapabilityFlag();
		String airURL = accReqDto.getAirURL();

		// The response is created first so that every early return carries a status and an error
		// code. Status "1" marks a failure.
		AccountDetailsResponseDTO accRespDto = new AccountDetailsResponseDTO();
		/*
		 * These fields shall be set with the value fetched from Property file
		 */
		if (originNodeType == null || originNodeType.equalsIgnoreCase("")) {
			// Defaults are written back onto the caller's DTO. Later steps read the request fields
			// from the DTO, not from these locals.
			accReqDto.setOriginNodeType(PropertyReader.getString("AccountDetails.originNodeType"));
		}
		if (originHostName == null || originHostName.equalsIgnoreCase("")) {
			accReqDto.setOriginHostName(PropertyReader.getString("AccountDetails.originHostName"));
		}
		if (originTransactionID == null || originTransactionID.equalsIgnoreCase("")) {
			accReqDto.setOriginTransactionID(PropertyReader.getString("AccountDetails.originTransactionID"));
		}
		// The timestamp default comes from the current time, formatted with the DatePattern.AIR
		// pattern.
		if (originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")) {
			// The TimeStamp is set from Java and not from the Properties file
			SimpleDateFormat airDate = new SimpleDateFormat(PropertyReader.getString("DatePattern.AIR"));
			accReqDto.setOriginTimeStamp(airDate.format(new Date()));
		}
		if (originTransactionID == null || originTransactionID.equalsIgnoreCase("")) {
			accReqDto.setOriginTransactionID(PropertyReader.getString("AccountDetails.originTransactionID"));
		}
		if (subscriberNumberNAI == null || subscriberNumberNAI.equalsIgnoreCase("")) {
			accReqDto.setSubscriberNumberNAI(PropertyReader.getString("AccountDetails.subscriberNumberNAI"));
		}
		if (messageCapabilityFlag == null || messageCapabilityFlag.equalsIgnoreCase("")) {
			accReqDto.setMessageCapabilityFlag(PropertyReader.getString("AccountDetails.messageCapabilityFlag"));
		}
		// These checks use the values read before the defaults were applied. The subscriber number
		// and the AIR URL have no default, so an empty one ends the call with an error response.
		if (subscriberNumber == null || subscriberNumber.equalsIgnoreCase("")) {
			accRespDto.setStatus("1");
			accRespDto.setErrorCode("AIR005");
			accRespDto.setErrorMessage("Invalid Subscriber mobile no.");
			logger.error("Invalid Subscriber mobile no.");
			return accRespDto;
		}
		if (airURL == null || airURL.equalsIgnoreCase("")) {
			accRespDto.setStatus("1");
			accRespDto.setErrorCode("AIR0015");
			accRespDto.setErrorMessage("Invalid AIR URL.");
			logger.error("Invalid AIR URL.");
			return accRespDto;
		}
		/*
		 * The DTO is passed to the private method processAccountDetailsRequestElements
		 */
		accRespDto = processAccountDetailsRequestElements(accReqDto, accRespDto);

		logger.info(new StringBuilder("Exit method getAccountDetailsT() at : ").append(getCurrentTime()).toString());
		return accRespDto;
	}

	/**
	 * This is a utility method for replacing the nodes with the input data provided and invoking the AIR service
	 * 
	 */
	private AccountDetailsResponseDTO processAccountDetailsRequestElements(AccountDetailsRequestDTO accReqDto,
			AccountDetailsResponseDTO accRespDto) {

		/* Initializations */
		SAXBuilder builder = new SAXBuilder();
		// The template is parsed without validation.
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);

		Document accBalDoc = null;

		Element root = null;
		Element constructName = null;
		@SuppressWarnings("rawtypes")
		List nodes;

		String construcName;
		String inXML = null;

		/*
		 * We try to build the template document only once, unless it is cleared
		 */
		try {
			synchronized (this) {
				// The template is loaded only while the cached document is null. A missing
				// resource or a read error returns before it is set, so the next call tries again.
				if (accBalReqDoc == null) {
					try {
						InputStream filesSream =
								getClass().getClassLoader().getResourceAsStream(
										PropertyReader.getString(ACCOUNT_DETAILS_XML_PATH));
						if (filesSream == null) {
							accRespDto.setStatus("1");
							accRespDto.setErrorCode("AIR0012");
							accRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
							logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
									accRespDto.getErrorMessage()).toString());
							return accRespDto;
						}
						accBalReqDoc = builder.build(filesSream);
					} catch (IOException e) {
						accRespDto.setStatus("1");
						accRespDto.setErrorCode("AIR0011");
						accRespDto.setErrorMessage(e.getMessage());
						logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
								e.getMessage()).toString());
						accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
								"getAccountDetailsT()", e.getMessage(),
								"Error occurred in processAccountDetailsRequestElements() : ", e));
						return accRespDto;
					}
				}
			}
			/*
			 * building all the variables with the required elements
			 */
			accBalDoc = (Document) accBalReqDoc.clone();
			root = accBalDoc.getRootElement();

			// The root's children lead down through the call template. Each level below is reached
			// from the element picked one level up.
			nodes = root.getChildren();
			if (nodes == null) {
				return (null);
			}

			// Each of these walks keeps the last Element child at its level. That child becomes
			// the parent for the next level down.
			for (int i = 0; i < nodes.size(); ++i) {
				if (nodes.get(i) instanceof Element) {
					constructName = (Element) nodes.get(i);
					construcName = constructName.getName();
					if (!construcName.equals("methodName")) {
						;
					}
				}
			}

			@SuppressWarnings("rawtypes")
			List paramsNodeList = constructName.getChildren();
			Element paramConstruct = null;
			if (paramsNodeList == null) {
				return (null);
			}
			for (int i = 0; i < paramsNodeList.size(); ++i) {
				if (paramsNodeList.get(i) instanceof Element) {
					paramConstruct = (Element) paramsNodeList.get(i);
				}
			}

			@SuppressWarnings("rawtypes")
			List paramNodeList = paramConstruct.getChildren();
			Element valueConstruct = null;
			if (paramNodeList == null) {
				return (null);
			}
			for (int i = 0; i < paramNodeList.size(); ++i) {
				if (paramNodeList.get(i) instanceof Element) {
					valueConstruct = (Element) paramNodeList.get(i);
				}
			}

			@SuppressWarnings("rawtypes")
			List valueNodeList = valueConstruct.getChildren();
			Element structConstruct = null;
			if (valueNodeList == null) {
				return (null);
			}
			for (int i = 0; i < valueNodeList.size(); ++i) {
				if (valueNodeList.get(i) instanceof Element) {
					structConstruct = (Element) valueNodeList.get(i);
				}
			}

			@SuppressWarnings("rawtypes")
			List structNodeList = structConstruct.getChildren();
			Element memberConstruct = null;
			if (structNodeList == null) {
				return (null);
			}
			// Each struct member is handled on its own. Only members with a child named "value"
			// are filled in.
			for (int i = 0; i < structNodeList.size(); ++i) {
				if (structNodeList.get(i) instanceof Element) {
					memberConstruct = (Element) structNodeList.get(i);

					@SuppressWarnings("rawtypes")
					List memberNodeList = memberConstruct.getChildren();
					Element memberNameConstruct = null;
					@SuppressWarnings("rawtypes")
					List memberValueNodeList = null;
					Element dataTypeConstruct = null;
					if (memberNodeList == null) {
						return (null);
					}
					for (int j = 0; j < memberNodeList.size(); ++j) {
						if (memberNodeList.get(j) instanceof Element) {
							memberNameConstruct = (Element) memberNodeList.get(j);
							// The tag name is cut out of the element's string form, from just
							// after the first "<" up to the first "/". For example, "[Element:
							// <value/>]" gives "value".
							String memberNameConstruc =
									memberNameConstruct.toString().substring(
											memberNameConstruct.toString().indexOf("<") + 1,
											memberNameConstruct.toString().indexOf("/"));
							if (memberNameConstruc.equals("value")) {

								memberValueNodeList = memberNameConstruct.getChildren();
								/*
								 * extra code to detect the name is any of the required ones
								 */
								Element parentConstruct = memberNameConstruct.getParentElement();
								@SuppressWarnings("rawtypes")
								List parentNodeList = parentConstruct.getChildren();
								// The member's first child element is taken as its name. Its text
								// picks which request field fills the value below.
								Element nameElement = (Element) parentNodeList.get(0);
								String tempVal = nameElement.getText();
								/*
								 * extra code ends
								 */
								if (memberValueNodeList == null) {
									return (null);
								}
								// Every element child of the value node gets the field's text.
								// Member names not listed here keep their template text.
								for (int k = 0; k < memberValueNodeList.size(); ++k) {
									if (memberValueNodeList.get(k) instanceof Element) {
										dataTypeConstruct = (Element) memberValueNodeList.get(k);

										/*
										 * Replacing the nodes required for attaching the values
										 */
										if (tempVal.equalsIgnoreCase("originNodeType")) {
											dataTypeConstruct.setText(accReqDto.getOriginNodeType());
										} else if (tempVal.equalsIgnoreCase("originHostName")) {
											dataTypeConstruct.setText(accReqDto.getOriginHostName());
										} else if (tempVal.equalsIgnoreCase("originTransactionID")) {
											dataTypeConstruct.setText(accReqDto.getOriginTransactionID());
										} else if (tempVal.equalsIgnoreCase("originTimeStamp")) {
											dataTypeConstruct.setText(accReqDto.getOriginTimeStamp());
										} else if (tempVal.equalsIgnoreCase("subscriberNumberNAI")) {
											dataTypeConstruct.setText(accReqDto.getSubscriberNumberNAI());
										} else if (tempVal.equalsIgnoreCase("subscriberNumber")) {
											dataTypeConstruct.setText(accReqDto.getSubscriberNumber());
										} else if (tempVal.equalsIgnoreCase("messageCapabilityFlag")) {
											dataTypeConstruct.setText(accReqDto.getMessageCapabilityFlag());
										}
									}
								}
							}
						}
					}
				}
			}

			// One outputter is created on first use and kept for all later calls.
			synchronized (this) {
				if (xmlOutputter == null) {
					xmlOutputter = new XMLOutputter();
				}
			}
			inXML = xmlOutputter.outputString(accBalDoc);
			logger.info(inXML);
		} catch (JDOMException ex) {
			accRespDto.setStatus("1");
			accRespDto.setErrorCode("AIR0011");
			accRespDto.setErrorMessage(ex.getMessage());
			logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
					ex.getMessage()).toString());
			accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAccountDetailsT()", ex
					.getMessage(), "Error occurred in processAccountDetailsRequestElements() : ", ex));
			return accRespDto;
		}
		/*
		 * The input XML request shall be set on the DTO
		 */
		accReqDto.setRequestMessage(inXML);
		/*
		 * The complete HTTP request framing and invocation shall be done below
		 */
		String airURL = accReqDto.getAirURL();
		// The HTTP client comes from the shared connection manager, not from this call.
		HttpConnectionManager conManager = HttpConnectionManager.getInstance();
		HttpClient client = conManager.getHttpClient();

		InputStream is = null;
		int reponseCode;
		PostMethod httppost = null;
		try {
			httppost = new PostMethod(airURL);
			StringRequestEntity stringRequest =
					new StringRequestEntity(inXML, PropertyReader.getString("StringRequestEntity.responseType"), null);

			httppost = setRequestHeaders(httppost, stringRequest, airURL);

			reponseCode = client.executeMethod(httppost);
			logger.info(new StringBuilder("<-----------request sent.....Display response status code : ").append(
					reponseCode).toString());

			/*
			 * Evaluating the execution status
			 */
			if (httppost.getStatusCode() == HttpStatus.SC_OK) {

				try {
					// Reading the body as a string first buffers it in the method, so the stream
					// taken next reads that buffered copy. That copy is then parsed before the
					// finally block releases the connection.
					logger.info(httppost.getResponseBodyAsString());
					is = httppost.getResponseBodyAsStream();

				} catch (IOException e) {
					accRespDto.setStatus("1");
					accRespDto.setErrorCode("AIR0014");
					accRespDto.setErrorMessage(e.getMessage());
					logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
							e.getMessage()).toString());
					accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
							"getAccountDetailsT()", e.getMessage(), "AIR0014", e));
					return accRespDto;
				}
				accRespDto = processAccountDetailsResponseElements(accRespDto, is);
				return accRespDto;

			} else {
				/* Unexpected errors from server */
				accRespDto.setStatus("1");
				// The HTTP status number becomes the error code, so a 500 reply gives "500".
				accRespDto.setErrorCode(Integer.toString(httppost.getStatusCode()));
				accRespDto.setErrorMessage(new StringBuilder("Unexpected failure: ").append(
						httppost.getStatusLine().toString()).toString());
				logger.error(new StringBuilder("Unexpected failure: ").append(httppost.getStatusLine().toString()).toString());
				return accRespDto;
			}

		} catch (Exception httpException) {
			accRespDto.setStatus("1");
			// The error codes tell a timeout apart from other failures. Only a message equal to
			// the configured timeout text, ignoring case, gives IN.PENDING. A null message gives
			// IN.FAILED.
			if (PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(httpException.getMessage())) {
				accRespDto.setErrorCode("IN.PENDING");
			} else {
				accRespDto.setErrorCode("IN.FAILED");
			}
			accRespDto.setErrorMessage(httpException.getMessage());
			logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
					httpException.getMessage()).toString());
			accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAccountDetailsT()",
					httpException.getMessage(), "AIR0013", httpException));
			return accRespDto;

		} finally {
			// Releasing the connection hands it back to the client's manager. This runs on
			// success, on an error status and on an exception alike.
			if (httppost != null) {
				httppost.releaseConnection();
			}
			// A failure to close the stream is only logged, so the response already built is still
			// returned.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					logger
							.error(new StringBuilder(
									"processAccountDetailsRequestElements() : Error occurred while closing the Input Stream. Detailed message is ").append(
									e.getMessage()).toString());
					e.printStackTrace();
				}
			}
		}
	}

}
