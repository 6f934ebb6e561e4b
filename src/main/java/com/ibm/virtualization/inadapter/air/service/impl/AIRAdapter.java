/*
 * Sends six AIR operations as XML-RPC style documents over HTTP and maps each reply onto a
 * response DTO. Each public method fills blank optional fields from the bundle, rejects missing
 * mandatory fields with status "1", and hands off to a private processor. That processor clones a
 * cached template, writes the DTO values into its struct members, posts it with the shared
 * HttpClient and, on HTTP 200, passes the body to the matching parser. Each parser sets status "0"
 * only when responseCode is "0". Templates and the XMLOutputter are static, built lazily under the
 * class lock, and the parsers rely on the outputter already existing.
 */
package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.AccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.SuperRefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.SuperRefillResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.common.HttpConnectionManager;
import com.ibm.virtualization.inadapter.air.common.PropertyReader;
import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.apache.commons.httpclient.Header;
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
		// Runs once when the class is initialised, which happens before any method below can make
		// its first PropertyReader.getString lookup.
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
	/**
	 * Each constant is a bundle key, not a path. The bundle value for the key is the classpath
	 * resource name of that operation's request template, which the class loader reads the first
	 * time the operation runs.
	 */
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
	/**
	 * These templates are shared by every instance and thread. Once built, inside a block
	 * synchronized on AIRAdapter.class, each is only cloned and never written to, so concurrent
	 * requests cannot see each other's values. A missing resource or a failed parse leaves the
	 * field null, and the next call tries the load again.
	 */
	private static Document balEnquiryReqDoc;
	private static Document refillReqDoc;
	private static Document superRefillReqDoc;
	private static Document updateAccBalReqDoc;
	private static Document adjustmentTReqDoc;

	/**
	 * Created by the first request processor that reaches its lazy check, then reused by every
	 * later call. The response parsers call it without a null check, so they depend on the request
	 * processor in the same call chain having created it before the reply arrives.
	 */
	private static XMLOutputter xmlOutputter;

	/**
	 * This implements the Account Details service of AIR
	 */
	public AccountDetailsResponseDTO getAccountDetailsT(AccountDetailsRequestDTO accReqDto) {

		// Entry and exit are logged with getCurrentTime. The validation failures below return
		// before the exit log, so a missing exit line marks a request that was rejected here.
		logger.info(new StringBuilder("Entry method getAccountDetailsT() at : ").append(getCurrentTime()).toString());
		/*
		 * Local variables initialization
		 */
		String originNodeType = accReqDto.getOriginNodeType();
		// The fields are read into locals before any default is applied, so each blank check below
		// tests what the caller sent. The defaults are written back into the caller's own DTO and
		// stay there after the call returns, whatever the outcome.
		String originHostName = accReqDto.getOriginHostName();
		String originTransactionID = accReqDto.getOriginTransactionID();
		String originTimeStamp = accReqDto.getOriginTimeStamp();
		String subscriberNumber = accReqDto.getSubscriberNumber();
		String subscriberNumberNAI = accReqDto.getSubscriberNumberNAI();
		String messageCapabilityFlag = accReqDto.getMessageCapabilityFlag();
		String airURL = accReqDto.getAirURL();

		// The response DTO is created before validation so that each failing check can fill it and
		// return without reaching the processor.
		AccountDetailsResponseDTO accRespDto = new AccountDetailsResponseDTO();
		/*
		 * These fields shall be set with the value fetched from Property file
		 */
		if (originNodeType == null || originNodeType.equalsIgnoreCase("")) {
			accReqDto.setOriginNodeType(PropertyReader.getString("AccountDetails.originNodeType"));
		}
		// Null and the empty string both count as missing. equalsIgnoreCase("") is true only for a
		// zero-length string, so a value made of spaces is kept and sent as given.
		if (originHostName == null || originHostName.equalsIgnoreCase("")) {
			accReqDto.setOriginHostName(PropertyReader.getString("AccountDetails.originHostName"));
		}
		if (originTransactionID == null || originTransactionID.equalsIgnoreCase("")) {
			accReqDto.setOriginTransactionID(PropertyReader.getString("AccountDetails.originTransactionID"));
		}
		// The timestamp default is the current local time in the DatePattern.AIR pattern from the
		// bundle. A new SimpleDateFormat is made on each call, so no formatter instance is shared
		// between threads.
		if (originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")) {
			// The TimeStamp is set from Java and not from the Properties file
			SimpleDateFormat airDate = new SimpleDateFormat(PropertyReader.getString("DatePattern.AIR"));
			accReqDto.setOriginTimeStamp(airDate.format(new Date()));
		}
		if (originTransactionID == null || originTransactionID.equalsIgnoreCase("")) {
			accReqDto.setOriginTransactionID(PropertyReader.getString("AccountDetails.originTransactionID"));
		}
		// The NAI and capability flag defaults come from AccountDetails.* keys; each operation
		// reads its own keys for the same field names, so they can be configured separately.
		if (subscriberNumberNAI == null || subscriberNumberNAI.equalsIgnoreCase("")) {
			accReqDto.setSubscriberNumberNAI(PropertyReader.getString("AccountDetails.subscriberNumberNAI"));
		}
		if (messageCapabilityFlag == null || messageCapabilityFlag.equalsIgnoreCase("")) {
			accReqDto.setMessageCapabilityFlag(PropertyReader.getString("AccountDetails.messageCapabilityFlag"));
		}
		// The subscriber number has no default and is checked only after every default has been
		// set, so even a rejected request leaves the defaults in the caller's DTO. AIR005 is the
		// code for this check in every operation.
		if (subscriberNumber == null || subscriberNumber.equalsIgnoreCase("")) {
			accRespDto.setStatus("1");
			accRespDto.setErrorCode("AIR005");
			accRespDto.setErrorMessage("Invalid Subscriber mobile no.");
			logger.error("Invalid Subscriber mobile no.");
			return accRespDto;
		}
		// Checked after the subscriber number, so a request missing both is reported with AIR005
		// only. AIR0015 is the URL error code in every operation, and the URL has no bundle
		// default.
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

		// Reached on every path that passed validation, whatever result the processor returned.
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
		// A fresh builder per call, so the lazy template load below needs no shared parser.
		// Validation is off and whitespace-only element content is set to be ignored.
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);

		// accBalDoc will hold this call's private copy of the template; the cached accBalReqDoc
		// itself is never edited here.
		Document accBalDoc = null;

		Element root = null;
		Element constructName = null;
		@SuppressWarnings("rawtypes")
		List nodes;

		// inXML stays null until the filled copy is serialised; it is only read after the try
		// block completes without an exception or early return.
		String inXML = null;

		/*
		 * We try to build the template document only once, unless it is cleared
		 */
		try {
			// The null test and the build share the class lock, so two first callers cannot both
			// load the template. Every template field and the outputter use this same lock, so a
			// slow first load also holds up callers entering any of the other synchronized blocks.
			synchronized (AIRAdapter.class) {
				if (accBalReqDoc == null) {
					try {
						// getResourceAsStream returns null when nothing exists under the
						// configured name. That case is answered with AIR0012 below and leaves the
						// field null, so the next call retries the load.
						InputStream filesStream =
								getClass().getClassLoader().getResourceAsStream(
										PropertyReader.getString(ACCOUNT_DETAILS_XML_PATH));
						if (filesStream == null) {
							accRespDto.setStatus("1");
							accRespDto.setErrorCode("AIR0012");
							accRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
							logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
									accRespDto.getErrorMessage()).toString());
							return accRespDto;
						}
						// Assigned only after a complete build, so a parse failure never leaves a
						// partial document in the cache.
						accBalReqDoc = builder.build(filesStream);
					} catch (IOException e) {
						// A failure reading the template stream maps to AIR0011, the same code as
						// a template parse error, and the DTO carries an AIRAdapterException that
						// wraps the cause.
						accRespDto.setStatus("1");
						accRespDto.setErrorCode("AIR0011");
						accRespDto.setErrorMessage(e.getMessage());
						logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
								e.getMessage()).toString());
						accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
								"getAccountDetailsT()", e.getMessage(),
								"AIR0011", e));
						return accRespDto;
					}
				}
			}
			/*
			 * building all the variables with the required elements
			 */
			accBalDoc = (Document) accBalReqDoc.clone();
			// JDOM's Document.clone makes a deep copy, so the setText calls below change only this
			// call's copy and the cached template keeps its original text for later requests.
			root = accBalDoc.getRootElement();

			// Each descent step keeps the last element child of its level. For example, if the
			// root holds two element children, constructName ends as the second; the loops that
			// follow do the same for the param, value and struct levels.
			nodes = root.getChildren();
			if (nodes == null) {
				return (null);
			}

			for (int i = 0; i < nodes.size(); ++i) {
				if (nodes.get(i) instanceof Element) {
					constructName = (Element) nodes.get(i);
				}
			}

			@SuppressWarnings("rawtypes")
			List paramsNodeList = constructName.getChildren();
			// paramConstruct ends as the last child under constructName, and only that one is
			// walked further, so only one parameter of the template is ever filled.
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
			// structConstruct ends as the last child of the value element; its members are all
			// visited in the loop below.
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
			// Unlike the levels above, every member of the struct is visited, and each is filled
			// on its own without regard to the others.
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
							// The element name is cut from Element.toString(), from just after the
							// first "<" up to the first "/". For an element printed as [Element:
							// <value/>] this gives "value"; the member's name element gives "name"
							// and is passed over.
							String tagName =
									memberNameConstruct.toString().substring(
											memberNameConstruct.toString().indexOf("<") + 1,
											memberNameConstruct.toString().indexOf("/"));
							if (tagName.equals("value")) {

								// The children of value are its data-type elements, such as a
								// string or int element, and their text is what receives the DTO
								// value.
								memberValueNodeList = memberNameConstruct.getChildren();
								/*
								 * extra code to detect the name is any of the required ones
								 */
								Element parentConstruct = memberNameConstruct.getParentElement();
								@SuppressWarnings("rawtypes")
								List parentNodeList = parentConstruct.getChildren();
								// The parent of value is the member itself, so index 0 is the
								// member's first element child. The template must list name before
								// value, or memberName would be read from the wrong element.
								Element nameElement = (Element) parentNodeList.get(0);
								String memberName = nameElement.getText();
								/*
								 * extra code ends
								 */
								if (memberValueNodeList == null) {
									return (null);
								}
								// Every element child of value receives the text, and names are
								// matched ignoring case. A member whose name is not in this list
								// keeps the text it already has in the template.
								for (int k = 0; k < memberValueNodeList.size(); ++k) {
									if (memberValueNodeList.get(k) instanceof Element) {
										dataTypeConstruct = (Element) memberValueNodeList.get(k);

										/*
										 * Replacing the nodes required for attaching the values
										 */
										if (memberName.equalsIgnoreCase("originNodeType")) {
											dataTypeConstruct.setText(accReqDto.getOriginNodeType());
										} else if (memberName.equalsIgnoreCase("originHostName")) {
											dataTypeConstruct.setText(accReqDto.getOriginHostName());
										} else if (memberName.equalsIgnoreCase("originTransactionID")) {
											dataTypeConstruct.setText(accReqDto.getOriginTransactionID());
										} else if (memberName.equalsIgnoreCase("originTimeStamp")) {
											dataTypeConstruct.setText(accReqDto.getOriginTimeStamp());
										} else if (memberName.equalsIgnoreCase("subscriberNumberNAI")) {
											dataTypeConstruct.setText(accReqDto.getSubscriberNumberNAI());
										} else if (memberName.equalsIgnoreCase("subscriberNumber")) {
											dataTypeConstruct.setText(accReqDto.getSubscriberNumber());
										} else if (memberName.equalsIgnoreCase("messageCapabilityFlag")) {
											dataTypeConstruct.setText(accReqDto.getMessageCapabilityFlag());
										}
									}
								}
							}
						}
					}
				}
			}

			// Same lazy creation as the templates, under the same class lock; after the first call
			// the test is false and the existing instance is reused.
			synchronized (AIRAdapter.class) {
				if (xmlOutputter == null) {
					xmlOutputter = new XMLOutputter();
				}
			}
			// The serialised copy is logged here, stored on the request DTO below and used as the
			// HTTP body.
			inXML = xmlOutputter.outputString(accBalDoc);
			logger.info(inXML);
		} catch (JDOMException ex) {
			// JDOM parse errors from the template build land here and become AIR0011, so the
			// caller receives a DTO describing the failure rather than a thrown checked exception.
			accRespDto.setStatus("1");
			accRespDto.setErrorCode("AIR0011");
			accRespDto.setErrorMessage(ex.getMessage());
			logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
					ex.getMessage()).toString());
			accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAccountDetailsT()", ex
					.getMessage(), "AIR0011", ex));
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
		// The HttpClient comes from the HttpConnectionManager singleton and is shared between
		// calls, which is why every path below hands its connection back through releaseConnection
		// in the finally block.
		HttpConnectionManager conManager = HttpConnectionManager.getInstance();
		HttpClient client = conManager.getHttpClient();

		InputStream is = null;
		int statusCode;
		PostMethod httppost = null;
		try {
			// Built inside the try so that a bad URL, an I/O error or any other failure while
			// sending is caught by the Exception handler below instead of leaving the method.
			httppost = new PostMethod(airURL);
			// The content type comes from the StringRequestEntity.responseType bundle key; the
			// charset argument is null, so the entity decides the encoding of the body.
			StringRequestEntity stringRequest =
					new StringRequestEntity(inXML, PropertyReader.getString("StringRequestEntity.responseType"), null);

			// setRequestHeaders attaches the entity before setting headers, so the length header
			// it writes matches this body.
			httppost = setRequestHeaders(httppost, stringRequest, airURL);

			// executeMethod sends the request and blocks until the status line is read or the
			// client's configured timeout ends the wait with an exception.
			statusCode = client.executeMethod(httppost);
			logger.info(new StringBuilder("<-----------request sent.....Display response status code : ").append(
					statusCode).toString());

			/*
			 * Evaluating the execution status
			 */
			if (httppost.getStatusCode() == HttpStatus.SC_OK) {

				// Only HTTP 200 leads to parsing. In commons-httpclient the string read buffers
				// the whole body, so the stream taken next serves the same buffered bytes to the
				// parser.
				try {
					logger.info(httppost.getResponseBodyAsString());
					is = httppost.getResponseBodyAsStream();

				} catch (IOException e) {
					// AIR0014 marks a failure reading the reply body after a 200 status; failures
					// while sending are reported with AIR0013 by the handler below.
					accRespDto.setStatus("1");
					accRespDto.setErrorCode("AIR0014");
					accRespDto.setErrorMessage(e.getMessage());
					logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
							e.getMessage()).toString());
					accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
							"getAccountDetailsT()", e.getMessage(), "AIR0014", e));
					return accRespDto;
				}
				// The parser fills this same DTO and derives the final status from the reply's
				// responseCode.
				accRespDto = processAccountDetailsResponseElements(accRespDto, is);
				return accRespDto;

			} else {
				/* Unexpected errors from server */
				accRespDto.setStatus("1");
				// The HTTP status becomes the error code; for example a 500 reply gives errorCode
				// "500" and a message made of "Unexpected failure: " followed by the status line.
				accRespDto.setErrorCode(Integer.toString(httppost.getStatusCode()));
				accRespDto.setErrorMessage(new StringBuilder("Unexpected failure: ").append(
						httppost.getStatusLine().toString()).toString());
				logger.error(new StringBuilder("Unexpected failure: ").append(httppost.getStatusLine().toString()).toString());
				return accRespDto;
			}

		} catch (Exception httpException) {
			// Any exception from building, sending or parsing reaches this handler, including
			// runtime exceptions raised inside processAccountDetailsResponseElements, because that
			// call is made within this try.
			accRespDto.setStatus("1");
			// The message is compared, ignoring case, with the configured Air.socketTimeout.msg
			// text. A match gives IN.PENDING; any other message, including null, gives IN.FAILED,
			// so callers can tell a timed-out exchange from a plain failure.
			if (PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(httpException.getMessage())) {
				accRespDto.setErrorCode("IN.PENDING");
			} else {
				accRespDto.setErrorCode("IN.FAILED");
			}
			accRespDto.setErrorMessage(httpException.getMessage());
			logger.error(new StringBuilder("Error occurred in processAccountDetailsRequestElements() : ").append(
					httpException.getMessage()).toString());
			// The wrapped exception carries AIR0013 whichever of IN.PENDING or IN.FAILED was set
			// as the DTO's error code.
			accRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAccountDetailsT()",
					httpException.getMessage(), "AIR0013", httpException));
			return accRespDto;

		} finally {
			// finally runs after each return above, so the connection goes back to the shared
			// manager on every path, success and failure alike.
			if (httppost != null) {
				httppost.releaseConnection();
			}
			// The stream is non-null only when a 200 body was obtained. A close failure is only
			// logged and does not change the DTO already being returned.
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

			// Parses the reply as either a params or a fault document, fills the DTO, then derives
			// the status from responseCode after the try. Parse and read errors return at once
			// with AIR0011 and skip that last step.
			Document doc;
			Element root;
			SAXBuilder builder = new SAXBuilder();
			builder.setValidation(false);
			builder.setIgnoringElementContentWhitespace(true);
			// Do not resolve external entities from the response
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try {

				// The stream is read to its end here; closing it is left to the caller's finally
				// block.
				doc = builder.build(outMessage);
				/*
				 * Set response message.
				 */
				accRespDto.setResponseMessage(xmlOutputter.outputString(doc));
				// The stored response message is a re-serialisation of the parsed document by the
				// shared outputter, not the raw bytes of the body.
				root = doc.getRootElement();

				List nodes = root.getChildren();

				if (nodes == null)
					return null;

				Element constructName = null;
				String params = null;
				// params ends as the name of the root's last element child. "params" selects the
				// success branch; any other name, such as "fault", selects the fault branch.
				for (int i = 0; i < nodes.size(); i++) {

					if (nodes.get(i) instanceof Element) {
						constructName = (Element) nodes.get(i);
						params = constructName.getName();// this will be params
															// or fault
					}
				}

				// Success path: params, its last param, that param's value, the struct inside it,
				// then every member, with each value's text mapped onto the DTO by member name.
				if ("params".equalsIgnoreCase(params)) {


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
									// Same name extraction as in the request builder: the text
									// between the first "<" and the first "/" of the element's
									// toString() form.
									String tagName = memberNameConstruct
											.toString()
											.substring(
													memberNameConstruct
															.toString()
															.indexOf("<") + 1,
													memberNameConstruct
															.toString()
															.indexOf("/"));

									if (tagName.equals("value")) {

										memberValueNodeList = memberNameConstruct
												.getChildren();

										Element parentConstruct = memberNameConstruct
												.getParentElement();
										List parentNodeList = parentConstruct
												.getChildren();
										Element nameElement = (Element) parentNodeList
												.get(0);
										// memberName is the text of the member's first element
										// child, which must be its name element for the mapping
										// below to match.
										String memberName = nameElement.getText();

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
												
												// Only the names listed here are copied; other
												// members are read and dropped. If the same name
												// appears twice, the later member wins because each
												// setter overwrites the earlier value.
												if (memberName.equalsIgnoreCase("firstIVRCallFlag")) {
													accRespDto.setFirstIVRCallFlag(memberValue);
												} else if (memberName.equalsIgnoreCase("currentLanguageID")) {
													accRespDto.setCurrentLanguageID(memberValue);
												} else if (memberName.equalsIgnoreCase("serviceClassCurrent")) {
													accRespDto.setServiceClassCurrent(memberValue);
												} else if (memberName.equalsIgnoreCase("temporaryBlockedFlag")) {
													accRespDto.setTemporaryBlockedFlag(memberValue);
												} else if (memberName.equalsIgnoreCase("accountActivatedFlag")) {
													accRespDto.setAccountActivatedFlag(memberValue);
												} else if (memberName.equalsIgnoreCase("accountFlags")) {
													accRespDto.setAccountFlags(memberValue);
												} else if (memberName.equalsIgnoreCase("masterSubscriberFlag")) {
													accRespDto.setMasterSubscriberFlag(memberValue);
												} else if (memberName.equalsIgnoreCase("currency1")) {
													accRespDto.setCurrency1(memberValue);
												} else if (memberName.equalsIgnoreCase("currency2")) {
													accRespDto.setCurrency2(memberValue);
												} else if (memberName.equalsIgnoreCase("accountValue1")) {
													accRespDto.setAccountValue1(memberValue);
												} else if (memberName.equalsIgnoreCase("accountValue2")) {
													accRespDto.setAccountValue2(memberValue);
												} else if (memberName.equalsIgnoreCase("refillBarredFlag")) {
													accRespDto.setRefillBarredFlag(memberValue);
												} else if (memberName.equalsIgnoreCase("promotionAnnouncementCode")) {
													accRespDto.setPromotionAnnouncementCode(memberValue);
												} else if (memberName.equalsIgnoreCase("supervisionDate")) {
													accRespDto.setSupervisionDate(memberValue);
												} else if (memberName.equalsIgnoreCase("creditClearanceDate")) {
													accRespDto.setCreditClearanceDate(memberValue);
												} else if (memberName.equalsIgnoreCase("serviceRemovalDate")) {
													accRespDto.setServiceRemovalDate(memberValue);
												} else if (memberName.equalsIgnoreCase("serviceFeeDate")) {
													accRespDto.setServiceFeeDate(memberValue);
												} else if (memberName.equalsIgnoreCase("responseCode")) {
													// responseCode is the value the status step after
													// the try inspects; a success reply without it ends
													// with status "1".
													accRespDto.setResponseCode(memberValue);
												} else if (memberName.equalsIgnoreCase("pinCode")) {
													accRespDto.setPinCode(memberValue);
												} else if(memberName.equalsIgnoreCase("serviceClassChangeUnbarDate")) {
													accRespDto.setServiceClassChangeUnbarDate(memberValue);
												} else if(memberName.equalsIgnoreCase("serviceFeePeriod")) {
													accRespDto.setServiceFeePeriod(memberValue);
												} else if(memberName.equalsIgnoreCase("supervisionPeriod")) {
													accRespDto.setSupervisionPeriod(memberValue);
												} else if(memberName.equalsIgnoreCase("removalPeriod")) {
													accRespDto.setRemovalPeriod(memberValue);
												} else if(memberName.equalsIgnoreCase("creditClearancePeriod")) {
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

					// A fault reply has no param level, so this walk is one step shorter: fault,
					// its value, the struct inside, then each member.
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
									String tagName = memberNameConstruct
											.toString()
											.substring(
													memberNameConstruct
															.toString()
															.indexOf("<") + 1,
													memberNameConstruct
															.toString()
															.indexOf("/"));

									if (tagName.equals("value")) {

										memberValueNodeList = memberNameConstruct
												.getChildren();

										Element parentConstruct = memberNameConstruct
												.getParentElement();
										List parentNodeList = parentConstruct
												.getChildren();
										Element nameElement = (Element) parentNodeList
												.get(0);
										String memberName = nameElement.getText();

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

												if (memberName
														.equalsIgnoreCase("faultCode")) {
													// faultCode and faultString go straight to errorCode
													// and errorMessage. No responseCode is set on this
													// path, so the step after the try leaves both in
													// place and sets status "1".
													accRespDto.setErrorCode(memberValue);
												} else if (memberName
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
				// A malformed reply body lands here with AIR0011, the same code as a template
				// parse error, and the status step below is skipped.
				accRespDto.setStatus("1");
				accRespDto.setErrorCode("AIR0011");
				accRespDto.setErrorMessage(ex.getMessage());

				logger.error("Error occurred in processAccountDetailsResponseElements() : "+ ex.getMessage());

				accRespDto.setException(new AIRAdapterException(
						"com.ibm.INAdapter.INAdapter",
						"getAccountDetailsT()", ex.getMessage(),
						"AIR0011", ex));
				return accRespDto;

			} catch (IOException e) {
				// An I/O failure while reading the body is reported the same way as a parse
				// failure, with AIR0011.
				accRespDto.setStatus("1");
				accRespDto.setErrorCode("AIR0011");
				accRespDto.setErrorMessage(e.getMessage());

				logger.error("Error occurred in processAccountDetailsResponseElements() : "+ e.getMessage());

				accRespDto.setException(new AIRAdapterException(
						"com.ibm.INAdapter.INAdapter",
						"getAccountDetailsT()", e.getMessage(),
						"AIR0011", e));
				return accRespDto;
			}
		}

		// Example: responseCode "0" gives status "0", errorCode "0" and an errorMessage taken from
		// the bundle entry keyed "0". Any other code, such as "102", gives status "1", errorCode
		// "102" and that key's text. A fault reply leaves responseCode null, so status is "1" and
		// the fault's values stay.
		String responseCode = accRespDto.getResponseCode();
		if ("0".equalsIgnoreCase(responseCode)) {
			accRespDto.setStatus("0");
		} else {
			accRespDto.setStatus("1");
		}
		// The error code is replaced by responseCode even on success, so callers must read status,
		// not the presence of an error code, to learn the outcome.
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
		// Same validation flow as getAccountDetailsT, using BalanceEnquiry.* default keys:
		// optional fields are defaulted first, then the subscriber number and AIR URL must both be
		// present before the processor runs.
		logger.info("Entry method getBalanceEnquiryTDetails() at : "
				+ getCurrentTime());
		// Locals capture the caller's values before defaults are applied, so the checks below test
		// the original input rather than the defaulted fields.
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
		// The timestamp default uses the DatePattern.AIR key shared by all operations, so every
		// operation stamps its requests in one format.
		if (originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")) {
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
			// A blank subscriber number returns AIR005 before the URL is looked at.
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
			// AIR0015 when no URL is given; the URL is never defaulted from the bundle.
			beRespDto.setStatus("1");
			beRespDto.setErrorCode("AIR0015");
			beRespDto.setErrorMessage("Invalid AIR URL.");

			logger.error("Invalid AIR URL.");

			return beRespDto;
		} else {

			// The URL check and the hand-off share one if/else, so the processor runs only after
			// both mandatory fields have passed.
			beRespDto = processBalanceEnquiryRequestElements(beReqDto,
					beRespDto);
		}
		logger.info("Exit method getBalanceEnquiryTDetails() at : "
				+ getCurrentTime());
		return beRespDto;
	}

	/**
	 * Fills a clone of the cached balance enquiry template, posts it and passes a 200 reply to
	 * processBalanceEnquiryResponseElements. It also logs, in milliseconds, the time spent in
	 * executeMethod.
	 */
	private BalanceEnquiryResponseDTO processBalanceEnquiryRequestElements(
			BalanceEnquiryRequestDTO beReqDto,
			BalanceEnquiryResponseDTO beRespDto) {
		SAXBuilder builder = new SAXBuilder();
		String inXML = null;
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);

		try {
			// Template loading under the class lock, as in the account details processor. An
			// IOException from the build leaves the synchronized block, releasing the lock, and is
			// answered by the outer catch with AIR0011.
			synchronized (AIRAdapter.class) {

				if (balEnquiryReqDoc == null) {
					InputStream filesStream = this
							.getClass()
							.getClassLoader()
							.getResourceAsStream(
									PropertyReader
											.getString(BALANCE_ENQUIRY_XML_PATH));
					// The stream is parsed only when the resource was found; otherwise AIR0012 is
					// returned and the field stays null for the next call.
					if (filesStream != null) {
						balEnquiryReqDoc = builder.build(filesStream);
					} else {
						beRespDto.setStatus("1");
						beRespDto.setErrorCode("AIR0012");
						beRespDto
								.setErrorMessage("Error occurred while trying to load the XML file.");

						logger.error("Error occurred in processBalanceEnquiryRequestElements() : "
								+ beRespDto.getErrorMessage());
						return beRespDto;

					}
				}
			}

			// Deep copy of the cached template; only this copy is filled below.
			Document balEnquiryDoc = (Document) balEnquiryReqDoc.clone();
			Element root = balEnquiryDoc.getRootElement();

			/* Process XML file elements */

			int i;
			Element constructName = null;

			/* Process XML document root contents */
			List nodes = root.getChildren();
			// nodeElement keeps the last element under the root and is then used as constructName;
			// each later loop keeps the last element of its own level in the same way.
			Element nodeElement = null;

			if (nodes == null) {
				return null;
			}

			for (i = 0; i < nodes.size(); i++) {

				if (nodes.get(i) instanceof Element) {

					nodeElement = (Element) nodes.get(i);
				}
			}

			/* Process methodCall contents methods */
			constructName = nodeElement;
			List paramsNodeList = constructName.getChildren();
			Element paramConstruct = null;
			if (paramsNodeList == null) {
				return null;
			}
			for (i = 0; i < paramsNodeList.size(); i++) {
				if (paramsNodeList.get(i) instanceof Element) {
					paramConstruct = (Element) paramsNodeList.get(i);

				}
			}

			/* Process Param node methods */
			List paramNodeList = paramConstruct.getChildren();
			Element valueConstruct = null;
			if (paramNodeList == null) {
				return null;
			}
			for (i = 0; i < paramNodeList.size(); i++) {

				if (paramNodeList.get(i) instanceof Element) {

					valueConstruct = (Element) paramNodeList.get(i);
				}
			}

			/* Process value node methods */
			List valueNodeList = valueConstruct.getChildren();
			Element structConstruct = null;
			if (valueNodeList == null) {
				return null;
			}
			for (i = 0; i < valueNodeList.size(); i++) {
				if (valueNodeList.get(i) instanceof Element) {

					structConstruct = (Element) valueNodeList.get(i);

				}
			}

			/* Process struct node methods */

			List structNodeList = structConstruct.getChildren();
			Element memberConstruct = null;
			if (structNodeList == null) {
				return null;
			}
			for (i = 0; i < structNodeList.size(); i++) {
				if (structNodeList.get(i) instanceof Element) {

					memberConstruct = (Element) structNodeList.get(i);

					/* Process member nodes methods */

					List memberNodeList = memberConstruct.getChildren();
					Element memberNameConstruct = null;
					// tagName starts empty and is overwritten for each element child, so every
					// value test uses the name of the child currently being examined.
					String tagName = "";
					List memberValueNodeList = null;
					Element dataTypeConstruct = null;

					if (memberNodeList == null) {
						return null;
					}
					for (int j = 0; j < memberNodeList.size(); j++) {

						if (memberNodeList.get(j) instanceof Element) {

							memberNameConstruct = (Element) memberNodeList
									.get(j);

							tagName = memberNameConstruct.toString()
									.substring(
											memberNameConstruct.toString()
													.indexOf("<") + 1,
											memberNameConstruct.toString()
													.indexOf("/"));
							if (tagName.equals("value")) {
								memberValueNodeList = memberNameConstruct
										.getChildren();
								Element parentConstruct = memberNameConstruct
										.getParentElement();
								List parentNodeList = parentConstruct
										.getChildren();
								Element nameElement = (Element) parentNodeList
										.get(0);
								// The member's first element child supplies the name, so the
								// template must list name before value.
								String memberName = nameElement.getText();

								if (memberValueNodeList == null) {
									return null;
								}
								for (int k = 0; k < memberValueNodeList.size(); k++) {
									if (memberValueNodeList.get(k) instanceof Element) {

										dataTypeConstruct = (Element) memberValueNodeList
												.get(k);
										// Member names are matched ignoring case. A member not
										// listed keeps its template text, and the same DTO value
										// is written into every element child of value.
										if (memberName
												.equalsIgnoreCase("originNodeType")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginNodeType());
										} else if (memberName
												.equalsIgnoreCase("originHostName")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginHostName());
										} else if (memberName
												.equalsIgnoreCase("originTransactionID")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginTransactionID());
										} else if (memberName
												.equalsIgnoreCase("originTimeStamp")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginTimeStamp());
										} else if (memberName
												.equalsIgnoreCase("subscriberNumberNAI")) {

											dataTypeConstruct.setText(beReqDto
													.getSubscriberNumberNAI());
										} else if (memberName
												.equalsIgnoreCase("subscriberNumber")) {

											dataTypeConstruct.setText(beReqDto
													.getSubscriberNumber());
										} else if (memberName
												.equalsIgnoreCase("messageCapabilityFlag")) {

											dataTypeConstruct.setText(beReqDto
													.getMessageCapabilityFlag());
										}

									}
								}
							}
						}
					}

				}
			}
			// Lazy creation of the shared outputter under the class lock, reused once it exists.
			synchronized (AIRAdapter.class) {
				if (xmlOutputter == null) {
					xmlOutputter = new XMLOutputter();
				}
			}
			// Serialises the filled copy; the result is logged and becomes the POST body.
			inXML = xmlOutputter.outputString(balEnquiryDoc);

			logger.info(inXML);

		} catch (JDOMException ex) {
            
			// Template parse errors are returned as AIR0011 with the cause wrapped in an
			// AIRAdapterException.
			beRespDto.setStatus("1");
			beRespDto.setErrorCode("AIR0011");
			beRespDto.setErrorMessage(ex.getMessage());

			logger.error("Error occurred in processBalanceEnquiryRequestElements() : "
					+ ex.getMessage());

			beRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter",
					"getBalanceEnquiryTDetails()", ex.getMessage(),
					"AIR0011",
					ex));

			return beRespDto;

		} catch (IOException e) {
            
			// A failure reading the template resource is reported with the same AIR0011 code as a
			// parse error.
			beRespDto.setStatus("1");
			beRespDto.setErrorCode("AIR0011");
			beRespDto.setErrorMessage(e.getMessage());

			logger.error("Error occurred in processBalanceEnquiryRequestElements() : "
					+ e.getMessage());

			beRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter",
					"getBalanceEnquiryTDetails()", e.getMessage(),
					"AIR0011",
					e));

			return beRespDto;
		}

		// Stored on the caller's DTO before sending, so the request text is available even when
		// the send below fails.
		beReqDto.setRequestMessage(inXML);
		String airURL = beReqDto.getAirURL();
		// Shared client from the singleton manager; the connection it uses must be returned in the
		// finally block.
		HttpConnectionManager conManager = HttpConnectionManager.getInstance();
	
		HttpClient client = conManager.getHttpClient();
		PostMethod httppost = null;
        		
		InputStream is = null;
		try {
			
			// Constructed inside the try, so an invalid URL is handled by the generic Exception
			// handler below.
			httppost = new PostMethod(airURL);
			 StringRequestEntity stringRequest = new
			 StringRequestEntity(
			 inXML,PropertyReader.getString("StringRequestEntity.responseType"), null);

			httppost = setRequestHeaders(httppost, stringRequest, airURL);

			// Wall-clock milliseconds taken before and after executeMethod; the logged difference
			// covers the whole exchange, connection included, not server time alone.
			long before = new Date().getTime();
			logger.info("Time before sending the request to IN Server : "
					+ before);
			int statusCode = client.executeMethod(httppost);
			
			long after = new Date().getTime();
			logger.info("Time taken by IN Server to send response back: "
					+ (after - before));
			logger
					.info("<-----------request sent.....Display response status code : "
							+ statusCode);

			// Only HTTP 200 is parsed; any other code becomes the error code, with the status line
			// in the message.
			if (httppost.getStatusCode() == HttpStatus.SC_OK) {

				try {
					logger.info(httppost.getResponseBodyAsString());
					is = httppost.getResponseBodyAsStream();
				} catch (IOException e) {
                    	
					// AIR0014 is used for a failure reading the body after a 200 status.
					beRespDto.setStatus("1");
					beRespDto.setErrorCode("AIR0014");
					beRespDto.setErrorMessage(e.getMessage());
					logger.error("Error occurred in processBalanceEnquiryRequestElements() : "
							+ e.getMessage());
					beRespDto.setException(new AIRAdapterException(
							"com.ibm.INAdapter.INAdapter",
							"getBalanceEnquiryTDetails()", e.getMessage(),
							"AIR0014", e));
					return beRespDto;
				}

				// Parsing runs inside this try, so a runtime exception from the parser reaches the
				// Exception handler below and is reported as IN.FAILED or IN.PENDING.
				beRespDto = processBalanceEnquiryResponseElements(beRespDto, is);
				return beRespDto;

			} else {
                
				beRespDto.setStatus("1");
				// Example: a 404 status gives errorCode "404" and a message starting "Unexpected
				// failure: ".
				beRespDto.setErrorCode(Integer.toString(httppost
						.getStatusCode()));
				beRespDto.setErrorMessage("Unexpected failure: "
						+ httppost.getStatusLine().toString());
				logger.error("Unexpected failure: "
						+ httppost.getStatusLine().toString());

				return beRespDto;

			}

		} catch (Exception sendException) {
            	
			beRespDto.setStatus("1");
			
			// IN.PENDING when the message equals the configured socket timeout text ignoring case,
			// IN.FAILED otherwise, including for an exception with a null message.
			if(PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(sendException.getMessage()))
				beRespDto.setErrorCode("IN.PENDING");
			else
			beRespDto.setErrorCode("IN.FAILED");
			
			beRespDto.setErrorMessage(sendException.getMessage());
			logger.error("Error occurred in processBalanceEnquiryRequestElements() : "
					+ sendException.getMessage());
			beRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter",
					"getBalanceEnquiryTDetails()", sendException.getMessage(),
					"AIR0013", sendException));

			return beRespDto;

		} finally {
			 // The connection is released on every path, including the returns made inside the
			 // try.
			 if (httppost != null)
				 httppost.releaseConnection();

			// Non-null only when a 200 body stream was obtained; a close error is logged and
			// otherwise ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					logger.error("processBalanceEnquiryRequestElements() : Error occurred while closing the Input Stream. Detailed message is "
							+ e.getMessage());
					e.printStackTrace();
				}
			}

		}

	}





    /**
     * Parses an XML-RPC balance enquiry response into the given DTO.
     *
     * @param beRespDto the DTO to fill
     * @param outMessage the raw response stream
     * @return the filled DTO, or null if an expected element list is missing
     */
    private BalanceEnquiryResponseDTO processBalanceEnquiryResponseElements(
            BalanceEnquiryResponseDTO beRespDto, InputStream outMessage) {
        // Reads the balance enquiry reply in two shapes: plain members copied onto the DTO by
        // name, and members whose value holds an array of structs, which are read for dedicated
        // account data.
        SAXBuilder builder = new SAXBuilder();
        builder.setValidation(false);
        builder.setIgnoringElementContentWhitespace(true);
        // keep the parser from resolving external entities and DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            Document doc = builder.build(outMessage);
            // The re-serialised parsed document is stored as the response message before any
            // mapping is done.
            beRespDto.setResponseMessage(xmlOutputter.outputString(doc));
            Element root = doc.getRootElement();
            List nodes = root.getChildren(); // nodes holds either "params" or "fault"
            if (nodes == null)
                return null;
            Element constructName = null;
            String params = null;
            for (int i = 0; i < nodes.size(); i++) {// the last child element is used

                if (nodes.get(i) instanceof Element) {
                    constructName = (Element) nodes.get(i);
                    params = constructName.getName();
                }
            }

            /* If the response holds "params" parse the output, otherwise read the fault */
            if ("params".equalsIgnoreCase(params)) {
                // get the "params" element
                List paramsNodeList = constructName.getChildren();
                Element paramConstruct = null;
                if (paramsNodeList == null)
                    return null;
                for (int i = 0; i < paramsNodeList.size(); i++) {// paramsNodeList contain one element ie; param
                    if (paramsNodeList.get(i) instanceof Element) {
                        paramConstruct = (Element) paramsNodeList.get(i);
                    }
                }
                List paramNodeList = paramConstruct.getChildren();// paramNodeList contain one element ie; value
                Element valueConstruct = null;
                if (paramNodeList == null)
                    return null;
                for (int i = 0; i < paramNodeList.size(); i++) {
                    if (paramNodeList.get(i) instanceof Element) {
                        valueConstruct = (Element) paramNodeList.get(i);
                    }
                }
                List valueNodeList = valueConstruct.getChildren();// valueNodeList contain one element ie; struct
                Element structConstruct = null;
                if (valueNodeList == null)
                    return null;
                for (int i = 0; i < valueNodeList.size(); i++) {
                    if (valueNodeList.get(i) instanceof Element) {
                        structConstruct = (Element) valueNodeList.get(i);
                    }
                }
                List structNodeList = structConstruct.getChildren();// structNodeList contain collection of member list
                Element memberConstruct = null;
                // get all members
                if (structNodeList == null)
                    return null;
                String tagName;
                for (int i = 0; i < structNodeList.size(); i++) {
                    if (structNodeList.get(i) instanceof Element) {
                        memberConstruct = (Element) structNodeList.get(i);
                        List memberNodeList = memberConstruct.getChildren();// memberNodeList contain collection
                        Element memberNameConstruct = null;
                        List memberValueNodeList = null;
                        Element dataTypeConstruct = null;
                        // of name and value elements
                        if (memberNodeList == null)
                            return null;
                        for (int j = 0; j < memberNodeList.size(); j++) {
                            if (memberNodeList.get(j) instanceof Element) {
                                memberNameConstruct = (Element) memberNodeList
                                        .get(j);
                                tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1, memberNameConstruct.toString().indexOf("/"));
                                if (tagName.equals("value")) {
                                    memberValueNodeList = memberNameConstruct
                                            .getChildren();
                                    Element arrayConstruct = null;
                                    // The first child of value decides the shape. An array element
                                    // sends this member into the dedicated account walk; any other
                                    // data type goes to the plain name mapping in the else branch.
                                    arrayConstruct = (Element) memberValueNodeList.get(0);
                                    // arrayVal is cut from toString() in the same way as tagName;
                                    // for an element printed as [Element: <array/>] it is "array".
                                    String arrayVal = arrayConstruct.toString().substring(arrayConstruct.toString().indexOf("<") + 1, arrayConstruct.toString().indexOf("/"));

                                    if (arrayVal.equalsIgnoreCase("array")) {
                                        List arrayNodeList = arrayConstruct.getChildren();
                                        Element dataConstruct = null;
                                        dataConstruct = (Element) arrayNodeList.get(0);
                                        Element valConstruct = null;
                                        Element strucConstruct = null;
                                        Element membConstruct = null;
                                        Element nameElement = null;
                                        List parentNodeList;
                                        // Every value in the array's data is visited, and within
                                        // each every struct and member, so several dedicated
                                        // accounts can be read from one reply.
                                        List dataNodeList = dataConstruct.getChildren();
                                        String memberName;
                                        String memberValue;
                                        List strucNodeList;
                                        List membNodeList;
                                        List valNodeList;
                                        // get all members
                                        for (int c = 0; c < dataNodeList.size(); c++) {
                                            if (dataNodeList.get(c) instanceof Element) {
                                                valConstruct = (Element) dataNodeList.get(c);
                                                valNodeList = valConstruct.getChildren();
                                                for (int d = 0; d < valNodeList.size(); d++) {
                                                    if (valNodeList.get(d) instanceof Element) {
                                                        strucConstruct = (Element) valNodeList.get(d);
                                                        strucNodeList = strucConstruct.getChildren();// get all members
                                                        for (int m = 0; m < strucNodeList.size(); m++) {
                                                            if (strucNodeList.get(m) instanceof Element) {
                                                                membConstruct = (Element) strucNodeList.get(m);
                                                                membNodeList = membConstruct.getChildren();
                                                                for (int n = 0; n < membNodeList.size(); n++) {
                                                                    if (membNodeList.get(n) instanceof Element) {
                                                                        memberNameConstruct = (Element) membNodeList.get(n);
                                                                        tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1, memberNameConstruct.toString().indexOf("/"));
                                                                        if (tagName.equals("value")) {
                                                                            memberValueNodeList = memberNameConstruct.getChildren();
                                                                            Element parentConstruct = memberNameConstruct.getParentElement();
                                                                            parentNodeList = parentConstruct.getChildren();
                                                                            // The member's name is taken as its first child
                                                                            // element, so each member must list name before
                                                                            // value. memberName holds that name's text.
                                                                            nameElement = (Element) parentNodeList.get(0);
                                                                            memberName = nameElement.getText();
                                                                            // getDataType
                                                                            if (memberValueNodeList == null)
                                                                                return null;
                                                                            for (int k = 0; k < memberValueNodeList.size(); k++) {// memberValueNodeList
                                                                                // contain one element ie; dataType,
                                                                                // int, string...
                                                                                if (memberValueNodeList.get(k) instanceof Element) {
                                                                                    dataTypeConstruct = (Element) memberValueNodeList.get(k);
                                                                                    memberValue = dataTypeConstruct.getText();
                                                                                    // The ID member of a struct must come before its
                                                                                    // dedicatedAccountValue1 member, because the value
                                                                                    // is routed by the ID already stored on the DTO.
                                                                                    // Example: a struct with dedicatedAccountID "3" then
                                                                                    // dedicatedAccountValue1 "500" stores "500" through
                                                                                    // setDedicatedAccountValue3.
                                                                                    if (memberName.equalsIgnoreCase("dedicatedAccountID")) {
                                                                                        beRespDto.setDedicatedAccountID(memberValue);
                                                                                    }
                                                                                    // Only IDs "1" to "5" have a target field; a value
                                                                                    // under ID "6" passes none of these tests and is
                                                                                    // dropped. The stored ID is overwritten by each
                                                                                    // struct, so after the walk it holds the last
                                                                                    // struct's ID.
                                                                                    if (memberName.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("1")) {
                                                                                        beRespDto.setDedicatedAccountValue1(memberValue);
                                                                                    }
                                                                                    if (memberName.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("2")) {
                                                                                        beRespDto.setDedicatedAccountValue2(memberValue);
                                                                                    }
                                                                                    if (memberName.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("3")) {
                                                                                        beRespDto.setDedicatedAccountValue3(memberValue);
                                                                                    }
                                                                                    if (memberName.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("4")) {
                                                                                        beRespDto.setDedicatedAccountValue4(memberValue);
                                                                                    }
                                                                                    if (memberName.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("5")) {
                                                                                        beRespDto.setDedicatedAccountValue5(memberValue);
                                                                                    }
                                                                                    // expiryDate has no ID test, so each struct
                                                                                    // overwrites it and the last struct's date is the
                                                                                    // one kept.
                                                                                    if (memberName.equalsIgnoreCase("expiryDate")) {
                                                                                        beRespDto.setExpiryDate(memberValue);
                                                                                    }
                                                                                }/* if */
                                                                            }/* for */
                                                                        }/* if */
                                                                    }/* if */
                                                                }/* for */
                                                            }/* if */
                                                        }/* for */
                                                    }/* if */
                                                }/* for */
                                            }/* if */
                                        }/* for */

                                    } else {
                                        // Plain member: memberValueNodeList already holds the
                                        // children of value from above, so its data-type element
                                        // is read directly here.
                                        Element parentConstruct = memberNameConstruct.getParentElement();
                                        List parentNodeList = parentConstruct.getChildren();
                                        Element nameElement = (Element) parentNodeList.get(0);
                                        String memberName = nameElement.getText();
                                        // getDataType
                                        if (memberValueNodeList == null)
                                            return null;
                                        for (int k = 0; k < memberValueNodeList.size(); k++) {// memberValueNodeList
                                            // contain one element ie; dataType,
                                            // int, string...
                                            if (memberValueNodeList.get(k) instanceof Element) {
                                                dataTypeConstruct = (Element) memberValueNodeList.get(k);
                                                String memberValue = dataTypeConstruct.getText();
                                                if (memberName.equalsIgnoreCase("currentLanguageID")) {
                                                    beRespDto.setCurrentLanguageID(memberValue);
                                                } else if (memberName.equalsIgnoreCase("serviceClassCurrent")) {
                                                    beRespDto.setServiceClassCurrent(memberValue);
                                                } else if (memberName.equalsIgnoreCase("temporaryBlockedFlag")) {
                                                    beRespDto.setTemporaryBlockedFlag(memberValue);
                                                } else if (memberName.equalsIgnoreCase("currency1")) {
                                                    beRespDto.setCurrency1(memberValue);
                                                } else if (memberName.equalsIgnoreCase("currency2")) {
                                                    beRespDto.setCurrency2(memberValue);
                                                } else if (memberName.equalsIgnoreCase("accountValue1")) {
                                                    beRespDto.setAccountValue1(memberValue);
                                                } else if (memberName.equalsIgnoreCase("accountValue2")) {
                                                    beRespDto.setAccountValue2(memberValue);
                                                } else if (memberName.equalsIgnoreCase("supervisionDate")) {
                                                    beRespDto.setSupervisionDate(memberValue);
                                                } else if (memberName.equalsIgnoreCase("creditClearanceDate")) {
                                                    beRespDto.setCreditClearanceDate(memberValue);
                                                } else if (memberName.equalsIgnoreCase("serviceRemovalDate")) {
                                                    beRespDto.setServiceRemovalDate(memberValue);
                                                } else if (memberName.equalsIgnoreCase("serviceFeeDate")) {
                                                    beRespDto.setServiceFeeDate(memberValue);
                                                } else if (memberName.equalsIgnoreCase("responseCode")) {
                                                    beRespDto.setResponseCode(memberValue);
                                                } else if (memberName.equalsIgnoreCase("dedicatedAccountInformation")) {
                                                    beRespDto.setDedicatedAccountInformation(memberValue);
                                                } else if (memberName.equalsIgnoreCase("originTransactionID")) {
                                                    beRespDto.setOriginTransactionID(memberValue);
                                                }
                                            }/* if */
                                        }/* for */
                                    }
                                }/* if */
                            }/* if */
                        }/* for */
                    }/* if */
                }/* for */
            } else {
                // get the "fault" element
                List faultNodeList = constructName.getChildren();
                // Fault replies have no param level: fault, its value, the struct inside, then
                // each member.
                Element valueConstruct = null;
                if (faultNodeList == null)
                    return null;
                for (int i = 0; i < faultNodeList.size(); i++) {// faultNodeList contain one element ie; value
                    if (faultNodeList.get(i) instanceof Element) {
                        valueConstruct = (Element) faultNodeList.get(i);
                    }
                }
                List valueNodeList = valueConstruct.getChildren();// valueNodeList contain one element ie; struct
                Element structConstruct = null;
                if (valueNodeList == null)
                    return null;
                for (int i = 0; i < valueNodeList.size(); i++) {
                    if (valueNodeList.get(i) instanceof Element) {
                        structConstruct = (Element) valueNodeList.get(i);
                    }
                }
                List structNodeList = structConstruct.getChildren();// structNodeList contain collection of member list
                Element memberConstruct = null;
                // get all members
                if (structNodeList == null)
                    return null;
                for (int i = 0; i < structNodeList.size(); i++) {
                    if (structNodeList.get(i) instanceof Element) {
                        memberConstruct = (Element) structNodeList.get(i);
                        List memberNodeList = memberConstruct.getChildren();// memberNodeList contain collection
                        Element memberNameConstruct = null;
                        String tagName;
                        List memberValueNodeList = null;
                        Element dataTypeConstruct = null;
                        // of name and value elements
                        if (memberNodeList == null)
                            return null;
                        for (int j = 0; j < memberNodeList.size(); j++) {
                            if (memberNodeList.get(j) instanceof Element) {
                                memberNameConstruct = (Element) memberNodeList
                                        .get(j);
                                tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1, memberNameConstruct.toString().indexOf("/"));
                                if (tagName.equals("value")) {
                                    memberValueNodeList = memberNameConstruct
                                            .getChildren();
                                    Element parentConstruct = memberNameConstruct.getParentElement();
                                    List parentNodeList = parentConstruct.getChildren();
                                    Element nameElement = (Element) parentNodeList.get(0);
                                    String memberName = nameElement.getText();
                                    // getDataType
                                    if (memberValueNodeList == null)
                                        return null;
                                    for (int k = 0; k < memberValueNodeList.size(); k++) {// memberValueNodeList
                                        // contain one element ie; dataType,
                                        // int, string...
                                        if (memberValueNodeList.get(k) instanceof Element) {
                                            dataTypeConstruct = (Element) memberValueNodeList.get(k);
                                            String memberValue = dataTypeConstruct.getText();
                                            // Fault values go straight to errorCode and
                                            // errorMessage; responseCode stays null, so the step
                                            // after the try sets status "1" and keeps them.
                                            if (memberName.equalsIgnoreCase("faultCode")) {
                                                beRespDto.setErrorCode(memberValue);
                                            } else if (memberName.equalsIgnoreCase("faultString")) {
                                                beRespDto.setErrorMessage(memberValue);
                                            }
                                        }/* if */
                                    }/* for */
                                }/* if */
                            }/* if */
                        }/* for */
                    }/* if */
                }/* for */
            }

        } catch (JDOMException ex) {
            // A malformed reply returns AIR0011 at once and skips the status step.
            beRespDto.setStatus("1");
            beRespDto.setErrorCode("AIR0011");
            beRespDto.setErrorMessage(ex.getMessage());
            logger.error("Error occurred in processBalanceEnquiryResponseElements() : " + ex.getMessage());
            beRespDto.setException(new AIRAdapterException(
                    "com.ibm.INAdapter.INAdapter", "getBalanceEnquiryTDetails()",
                    ex.getMessage(), "AIR0011", ex));
            return beRespDto;
        } catch (IOException e) {
            beRespDto.setStatus("1");
            beRespDto.setErrorCode("AIR0011");
            beRespDto.setErrorMessage(e.getMessage());
            logger.error("Error occurred in processBalanceEnquiryResponseElements() : " + e.getMessage());
            beRespDto.setException(new AIRAdapterException(
                    "com.ibm.INAdapter.INAdapter", "getBalanceEnquiryTDetails()",
                    e.getMessage(), "AIR0011", e));
            return beRespDto;
        }

        // Same status rule as the other parsers: "0" is the only success code, and any non-null
        // code replaces the error code and has its text looked up in the bundle under that code.
        String responseCode = beRespDto.getResponseCode();
        if ("0".equalsIgnoreCase(responseCode)) {
            beRespDto.setStatus("0");
        } else {
            beRespDto.setStatus("1");
        }
        if (responseCode != null) {
            beRespDto.setErrorCode(responseCode);
            beRespDto.setErrorMessage(PropertyReader.getString(responseCode));
        }

        return beRespDto;
    }

    /**
     * Gets the refill tdetails.
     *
     * @param refillReqDto the refill req dto
     * @return the refill tdetails
     */
    public RefillResponseDTO getRefillTDetails(RefillRequestDTO refillReqDto) {
        // Refill has two more mandatory fields, the transaction amount and the payment profile ID,
        // neither with a bundle default. The checks return early in this order: subscriber number
        // (AIR005), amount (AIR006), URL (AIR0015), payment profile (AIR008).
        logger.info("Entry method getRefillTDetails() at : " + getCurrentTime());
        String originNodeType = refillReqDto.getOriginNodeType();
        String originHostName = refillReqDto.getOriginHostName();
        String originTransactionID = refillReqDto.getOriginTransactionID();
        String originTimeStamp = refillReqDto.getOriginTimeStamp();
        String subscriberNumberNAI = refillReqDto.getSubscriberNumberNAI();
        String subscriberNumber = refillReqDto.getSubscriberNumber();
        // The amount is handled as text; no numeric check is made here, so any non-empty string
        // reaches the template.
        String transactionAmountRefill = refillReqDto
                .getTransactionAmountRefill();
        String transactionCurrency = refillReqDto.getTransactionCurrency();
        String paymentProfileID = refillReqDto.getPaymentProfileID();
        String externalData1 = refillReqDto.getExternalData1();
        String externalData2 = refillReqDto.getExternalData2();
        String airURL = refillReqDto.getAirURL();

        RefillResponseDTO refillRespDto = new RefillResponseDTO();
        if (originNodeType == null || originNodeType.equalsIgnoreCase("")) {
            refillReqDto.setOriginNodeType(PropertyReader.getString("Refill.originNodeType"));
        }
        if (originHostName == null || originHostName.equalsIgnoreCase("")) {
            refillReqDto.setOriginHostName(PropertyReader.getString("Refill.originHostName"));
        }
        if (originTransactionID == null
                || originTransactionID.equalsIgnoreCase("")) {
            refillReqDto.setOriginTransactionID(PropertyReader.getString("Refill.originTransactionID"));
        }
        if (originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")) {
            SimpleDateFormat airDate = new SimpleDateFormat(PropertyReader.getString("DatePattern.AIR"));
            refillReqDto.setOriginTimeStamp(airDate.format(new Date()));
        }
        if (subscriberNumberNAI == null
                || subscriberNumberNAI.equalsIgnoreCase("")) {
            refillReqDto.setSubscriberNumberNAI(PropertyReader.getString("Refill.subscriberNumberNAI"));
        }
        // externalData1 and externalData2 fall back to Refill.* bundle values when blank, as do
        // the other optional fields above.
        if (externalData1 == null || externalData1.equalsIgnoreCase("")) {
            refillReqDto.setExternalData1(PropertyReader.getString("Refill.externalData1"));
        }
        if (externalData2 == null || externalData2.equalsIgnoreCase("")) {
            refillReqDto.setExternalData2(PropertyReader.getString("Refill.externalData2"));
        }
        if (transactionCurrency == null
                || transactionCurrency.equalsIgnoreCase("")) {
            refillReqDto.setTransactionCurrency(PropertyReader.getString("Refill.transactionCurrency"));
        }

        // The first failing check decides the reported code; later checks are never reached.
        if (subscriberNumber == null || subscriberNumber.equalsIgnoreCase("")) {
            refillRespDto.setStatus("1");
            refillRespDto.setErrorCode("AIR005");
            refillRespDto.setErrorMessage("Invalid Subscriber mobile no.");
            logger.error("Invalid Subscriber mobile no.");
            return refillRespDto;
        }
        // AIR006 when the amount is blank; a blank refill amount is never defaulted.
        if (transactionAmountRefill == null
                || transactionAmountRefill.equalsIgnoreCase("")) {
            refillRespDto.setStatus("1");
            refillRespDto.setErrorCode("AIR006");
            refillRespDto.setErrorMessage("Invalid TransactionAmountRefill value.");
            logger.error("Invalid TransactionAmountRefill value.");
            return refillRespDto;
        }
        if (airURL == null || airURL.equalsIgnoreCase("")) {
            refillRespDto.setStatus("1");
            refillRespDto.setErrorCode("AIR0015");
            refillRespDto.setErrorMessage("Invalid AIR URL.");
            logger.error("Invalid AIR URL.");
            return refillRespDto;
        }
        // The payment profile check comes after the URL check, so a request missing both is
        // reported as AIR0015.
        if (paymentProfileID == null || paymentProfileID.equalsIgnoreCase("")) {
            refillRespDto.setStatus("1");
            refillRespDto.setErrorCode("AIR008");
            refillRespDto.setErrorMessage("Invalid Payment Profile ID/Card Group value.");
            logger.error("Invalid Payment Profile ID/Card Group value.");
            return refillRespDto;
        }
        // The defaults already written into the DTO are what the processor copies into the
        // template.
        refillRespDto = processRefillRequestElements(refillReqDto,
                refillRespDto);
        logger.info("Exit method getRefillTDetails() at : " + getCurrentTime());
        return refillRespDto;

    }


	/**
	 * Prepares the Refill Request XML, sends it to the AIR server and processes the response.
	 * 
	 * @param refillReqDto
	 *            of type RefillRequestDTO
	 * @param refillRespDto
	 *            of type RefillResponseDTO
	 * @return a refillRespDto of type RefillResponseDTO
	 */
	private RefillResponseDTO processRefillRequestElements(RefillRequestDTO refillReqDto, RefillResponseDTO refillRespDto){

		// Same template fill and send as the other processors; after a 200 reply the parsed DTO
		// falls through to the return after the try, not a return inside it.
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		String inXML = null;
		try {

			synchronized (AIRAdapter.class) {
				if (refillReqDoc == null) {
					// The resource name comes from the refillRequest_xml_path bundle key.
					InputStream filesStream = this.getClass().getClassLoader().getResourceAsStream(PropertyReader.getString(REFILL_XML_PATH));
					if (filesStream == null){
						// Request template not found on the classpath
						refillRespDto.setStatus("1");						
						refillRespDto.setErrorCode("AIR0012");
						refillRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
						logger.error("Error occurred in processRefillRequestElements() : "+refillRespDto.getErrorMessage());						
						return refillRespDto;
					}
					// Assigned only after a complete build, while the lock is held.
					refillReqDoc = builder.build(filesStream);
				}
			}
			// Deep copy; the cached template is never edited.
			Document refillDoc = (Document) refillReqDoc.clone();			
			Element root = refillDoc.getRootElement();
			List nodes = root.getChildren();
			if(nodes == null)
				return null;
			// constructName ends as the last element child of the root, and each loop below keeps
			// the last element of its own level.
			Element constructName = null;
			for(int i=0;i<nodes.size();i++){
				if(nodes.get(i) instanceof Element){
					constructName = (Element)nodes.get(i);
				}
			}

			List paramsNodeList = constructName.getChildren();
			Element paramConstruct = null;
			if(paramsNodeList == null)
				return null;
			for(int i=0;i<paramsNodeList.size();i++){
				if(paramsNodeList.get(i) instanceof Element){
					paramConstruct = (Element)paramsNodeList.get(i);
				}
			}
			List paramNodeList = paramConstruct.getChildren();
			Element valueConstruct = null;
			if(paramNodeList == null)
				return null;
			for(int i=0;i<paramNodeList.size();i++){
				if(paramNodeList.get(i) instanceof Element){
					valueConstruct = (Element)paramNodeList.get(i);
				}
			}
			List valueNodeList = valueConstruct.getChildren();
			Element structConstruct = null;
			if(valueNodeList == null)
				return null;
			for(int i=0;i<valueNodeList.size();i++){
				if(valueNodeList.get(i) instanceof Element){
					structConstruct = (Element)valueNodeList.get(i);
				}
			}
			List structNodeList = structConstruct.getChildren();
			Element memberConstruct = null;
			if(structNodeList == null)
				return null;
			for(int i=0;i<structNodeList.size();i++){
				if(structNodeList.get(i) instanceof Element){
					memberConstruct = (Element)structNodeList.get(i);
					List memberNodeList = memberConstruct.getChildren();
					Element memberNameConstruct = null;
					List memberValueNodeList  = null;
					Element dataTypeConstruct = null;
					if(memberNodeList == null)
						return null;
					for(int j=0;j<memberNodeList.size();j++){
						if(memberNodeList.get(j) instanceof Element){
							memberNameConstruct = (Element)memberNodeList.get(j);
							// Element name taken from the element's string form, e.g. "[Element: <value/>]"
							String tagName = memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1), memberNameConstruct.toString().indexOf("/"));
							if(tagName.equals("value")){
								memberValueNodeList = memberNameConstruct.getChildren();
								Element parentConstruct = memberNameConstruct.getParentElement();
								List parentNodeList = parentConstruct.getChildren();
								Element nameElement = (Element)parentNodeList.get(0);
								// Name text of the member's first element child; name must precede
								// value in the template for this to be the member's name.
								String memberName = nameElement.getText();
								if(memberValueNodeList == null)
									return null;
								for(int k=0;k<memberValueNodeList.size();k++){
									if(memberValueNodeList.get(k) instanceof Element){
										dataTypeConstruct =  (Element)memberValueNodeList.get(k);
										// Member names are matched to DTO getters ignoring case;
										// members not listed keep the template's text.
										if(memberName.equalsIgnoreCase("originNodeType")){
											dataTypeConstruct.setText(refillReqDto.getOriginNodeType());
										}
										else if(memberName.equalsIgnoreCase("originHostName")){
											dataTypeConstruct.setText(refillReqDto.getOriginHostName());
										}else if(memberName.equalsIgnoreCase("originTransactionID")){
											dataTypeConstruct.setText(refillReqDto.getOriginTransactionID());
										}
										else if(memberName.equalsIgnoreCase("originTimeStamp")){
											dataTypeConstruct.setText(refillReqDto.getOriginTimeStamp());
										}else if(memberName.equalsIgnoreCase("subscriberNumberNAI")){
											dataTypeConstruct.setText(refillReqDto.getSubscriberNumberNAI());
										}
										else if(memberName.equalsIgnoreCase("subscriberNumber")){
											dataTypeConstruct.setText(refillReqDto.getSubscriberNumber());
										}else if(memberName.equalsIgnoreCase("transactionAmountRefill")){
											dataTypeConstruct.setText(refillReqDto.getTransactionAmountRefill());
										}
										else if(memberName.equalsIgnoreCase("transactionCurrency")){
											dataTypeConstruct.setText(refillReqDto.getTransactionCurrency());
										}else if(memberName.equalsIgnoreCase("paymentProfileID")){
											dataTypeConstruct.setText(refillReqDto.getPaymentProfileID());
										}
										else if(memberName.equalsIgnoreCase("externalData1")){
											dataTypeConstruct.setText(refillReqDto.getExternalData1());
										}else if(memberName.equalsIgnoreCase("externalData2")){
											dataTypeConstruct.setText(refillReqDto.getExternalData2());
										}
									}
								}
							}
						}
					}
				}
			}

			synchronized (AIRAdapter.class) 
			{
				if (xmlOutputter == null){
					xmlOutputter = new XMLOutputter();
				}
			}

			// The filled copy, serialised by the shared outputter, is logged and becomes the POST
			// body.
			inXML = xmlOutputter.outputString(refillDoc);
			logger.info(inXML);

		}catch(JDOMException ex)
		{
			// Template parse errors give AIR0011, with the cause wrapped in an
			// AIRAdapterException.
			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processRefillRequestElements() : "+ex.getMessage());
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					ex.getMessage(), "AIR0011" , ex));						
			return refillRespDto;
		} catch (IOException e) {

			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processRefillRequestElements() : "+e.getMessage());			
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					e.getMessage(), "AIR0011" , e));						
			return refillRespDto;
		}

		// Stored on the request DTO before sending, so it is kept even if sending fails.
		refillReqDto.setRequestMessage(inXML);

		String airURL = refillReqDto.getAirURL();
		HttpConnectionManager conManager = HttpConnectionManager.getInstance();
		HttpClient client = conManager.getHttpClient();
		PostMethod httppost = null;
		InputStream is = null;
		try{
			httppost = new PostMethod(airURL);
			// Entity content type from the bundle, with a null charset.
			StringRequestEntity stringRequest = new StringRequestEntity(inXML,PropertyReader.getString("StringRequestEntity.responseType"),null);
			// Prepare and set HTTP headers
			httppost = setRequestHeaders(httppost, stringRequest, airURL);
			
			// Milliseconds before and after executeMethod, logged as the round trip.
			long before = new Date().getTime();
			logger.info("Time before sending the request to IN Server : "+before);
			// Execute the request and get HTTP response status code 
			int statusCode = client.executeMethod(httppost);
			long after = new Date().getTime();
			logger.info("Time taken by IN Server to send response back: "+(after - before));
			logger.info("<-----------request sent.....Display response status code : " + statusCode);
			// Check for success
			if (httppost.getStatusCode() == HttpStatus.SC_OK){
				try{	
					logger.info(httppost.getResponseBodyAsString());
					is = httppost.getResponseBodyAsStream();

				}catch(IOException e){

					// Reading the body of a 200 reply failed: AIR0014.
					refillRespDto.setStatus("1");						
					refillRespDto.setErrorCode("AIR0014");
					refillRespDto.setErrorMessage(e.getMessage());
					logger.error("Error occurred in processRefillRequestElements() : "+e.getMessage());
					refillRespDto.setException(new AIRAdapterException(
							"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
							e.getMessage(), "AIR0014" , e));						
					return refillRespDto;
				}

				// No return here: control runs through finally and reaches the return at the end,
				// carrying the parsed DTO.
				refillRespDto = processRefillResponseElements(refillRespDto,is);
			}else{

				refillRespDto.setStatus("1");						
				// A non-200 status becomes the error code, for example "503" for a 503 reply.
				refillRespDto.setErrorCode(Integer.toString(httppost.getStatusCode()));
				refillRespDto.setErrorMessage("Unexpected failure: " + httppost.getStatusLine().toString());
				logger.error("Unexpected failure: " + httppost.getStatusLine().toString());
				return refillRespDto;
			}
		}catch(Exception e){

			refillRespDto.setStatus("1");	
			// A socket timeout leaves the outcome at the IN server unknown
			if(PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(e.getMessage())){
				refillRespDto.setErrorCode("IN.PENDING");
			}
			else{
				refillRespDto.setErrorCode("IN.FAILED");
			}

			refillRespDto.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processRefillRequestElements() : "+e.getMessage());
			// The wrapped exception carries AIR0013 on this path whichever error code was set.
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					e.getMessage(), "AIR0013" , e));						
			return refillRespDto;
		}finally{
			// The release runs on every exit from the try above.
			if (httppost != null){
				httppost.releaseConnection();
			}
			if (is != null){
				try {
					is.close();
				} catch (IOException e) {
					logger.error("processRefillRequestElements() : Error occurred while closing the Input Stream. Detailed message is "+e.getMessage());
					e.printStackTrace();
				}
			}
		}

		// Reached only after a 200 reply was parsed; every other path has already returned.
		return refillRespDto;
	}
	/**
	 * Processes the Refill Response XML.
	 * 
	 * @param refillRespDto
	 *            of type RefillResponseDTO
	 * @param outMessage
	 *            stream of the response message
	 * @return a refillRespDto of type RefillResponseDTO
	 */
	private RefillResponseDTO processRefillResponseElements(RefillResponseDTO refillRespDto, InputStream outMessage){

		// One walk serves both reply kinds: for a fault reply the param level is bypassed by the
		// check below, and faultCode and faultString are mapped alongside the other member names.
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		// The response comes from the network: do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {

			Document doc = builder.build(outMessage);
			refillRespDto.setResponseMessage(xmlOutputter.outputString(doc));
			Element root = doc.getRootElement();
			List nodes = root.getChildren();
			if(nodes == null)
				return null;
			Element constructName = null;
			for(int i=0;i<nodes.size();i++){
				if(nodes.get(i) instanceof Element){
					constructName = (Element)nodes.get(i);
				}
			}

			// Trace for a fault reply: constructName is fault, so this loop leaves paramConstruct
			// as fault's value child; the check below then resets it to fault itself, and the next
			// two loops find value and then struct.
			List paramsNodeList = constructName.getChildren();
			Element paramConstruct = null;
			if(paramsNodeList == null)
				return null;
			for(int i=0;i<paramsNodeList.size();i++){
				if(paramsNodeList.get(i) instanceof Element){
					paramConstruct = (Element)paramsNodeList.get(i);
				}
			}
			// A fault reply has no param level: its value sits directly under fault.
			if("fault".equalsIgnoreCase(constructName.getName()))
				paramConstruct = constructName;
			List paramNodeList = paramConstruct.getChildren();
			Element valueConstruct = null;
			if(paramNodeList == null)
				return null;
			for(int i=0;i<paramNodeList.size();i++){
				if(paramNodeList.get(i) instanceof Element){
					valueConstruct = (Element)paramNodeList.get(i);
				}
			}
			List valueNodeList = valueConstruct.getChildren();
			Element structConstruct = null;
			if(valueNodeList == null)
				return null;
			for(int i=0;i<valueNodeList.size();i++){
				if(valueNodeList.get(i) instanceof Element){
					structConstruct = (Element)valueNodeList.get(i);
				}
			}
			List structNodeList = structConstruct.getChildren();
			Element memberConstruct = null;
			if(structNodeList == null)
				return null;
			for(int i=0;i<structNodeList.size();i++){
				if(structNodeList.get(i) instanceof Element){
					memberConstruct = (Element)structNodeList.get(i);
					List memberNodeList = memberConstruct.getChildren();
					Element memberNameConstruct = null;
					List memberValueNodeList  = null;
					Element dataTypeConstruct = null;
					if(memberNodeList == null)
						return null;
					for(int j=0;j<memberNodeList.size();j++){
						if(memberNodeList.get(j) instanceof Element){
							memberNameConstruct = (Element)memberNodeList.get(j);
							String tagName = memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1), memberNameConstruct.toString().indexOf("/"));
							// As in the balance enquiry parser, the first child of value decides
							// between the array walk and the plain mapping.
							if(tagName.equals("value")){
								memberValueNodeList = memberNameConstruct.getChildren();
								Element arrayConstruct = null;
								arrayConstruct = (Element)memberValueNodeList.get(0);
								String arrayVal = arrayConstruct.toString().substring((arrayConstruct.toString().indexOf("<")+1), arrayConstruct.toString().indexOf("/"));
								if(arrayVal.equalsIgnoreCase("array")){
									List arrayNodeList = arrayConstruct.getChildren();
									// Only the first value in the array's data and its first
									// struct are read, so at most one dedicated account's figures
									// reach the DTO from this path.
									Element dataConstruct = (Element)arrayNodeList.get(0);
									List dataNodeList = dataConstruct.getChildren();
									Element valConstruct = (Element)dataNodeList.get(0);
									List valNodeList = valConstruct.getChildren();
									Element strucConstruct =  (Element)valNodeList.get(0);
									List strucNodeList = strucConstruct.getChildren();
									Element membConstruct = null;
									for(int m=0;m<strucNodeList.size();m++){
										if(strucNodeList.get(m) instanceof Element){
											membConstruct = (Element)strucNodeList.get(m);
											List membNodeList = membConstruct.getChildren();
											for(int n=0;n<membNodeList.size();n++){
												if(membNodeList.get(n) instanceof Element){
													memberNameConstruct = (Element)membNodeList.get(n);
													tagName = memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1), memberNameConstruct.toString().indexOf("/"));
													if(tagName.equals("value")){
														memberValueNodeList = memberNameConstruct.getChildren();
														Element parentConstruct = memberNameConstruct.getParentElement();
														List parentNodeList = parentConstruct.getChildren();
														Element nameElement = (Element)parentNodeList.get(0);
														String memberName = nameElement.getText();
														if(memberValueNodeList == null)
															return null;
														for(int k=0;k<memberValueNodeList.size();k++){
															if(memberValueNodeList.get(k) instanceof Element){
																dataTypeConstruct =  (Element)memberValueNodeList.get(k);
																String memberValue = dataTypeConstruct.getText();
																// Separate ifs rather than one chain; each name can
																// match one test at most, so the effect is the same
																// as else-if.
																if(memberName.equalsIgnoreCase("dedicatedAccountID")){
																	refillRespDto.setDedicatedAccountID(memberValue);
																}
																if(memberName.equalsIgnoreCase("rechargeAmount1DedicatedTotal")){
																	refillRespDto.setRechargeAmount1DedicatedTotal(memberValue);
																}
																if(memberName.equalsIgnoreCase("rechargeAmount2DedicatedTotal")){
																	refillRespDto.setRechargeAmount2DedicatedTotal(memberValue);
																}
																if(memberName.equalsIgnoreCase("expiryDateAfter")){
																	refillRespDto.setExpiryDateAfter(memberValue);
																}
															}
														}
													}
												}
											}
										}
									}
								}
								else{
									// Plain member: the name comes from the member's first child
									// and the value from the data-type element under value.
									Element parentConstruct = memberNameConstruct.getParentElement();
									List parentNodeList = parentConstruct.getChildren();
									Element nameElement = (Element)parentNodeList.get(0);
									String memberName = nameElement.getText();
									if(memberValueNodeList == null)
										return null;
									for(int k=0;k<memberValueNodeList.size();k++){
										if(memberValueNodeList.get(k) instanceof Element){
											dataTypeConstruct =  (Element)memberValueNodeList.get(k);
											String memberValue = dataTypeConstruct.getText();
											if(memberName.equalsIgnoreCase("serviceClassCurrent")){
												refillRespDto.setServiceClassCurrent(memberValue);
											}
											else if(memberName.equalsIgnoreCase("currency1")){
												refillRespDto.setCurrency1(memberValue);
											}
											else if(memberName.equalsIgnoreCase("currency2")){
												refillRespDto.setCurrency2(memberValue);
											}
											else if(memberName.equalsIgnoreCase("rechargeAmount1PromoTotal")){
												refillRespDto.setRechargeAmount1PromoTotal(memberValue);
											}else if(memberName.equalsIgnoreCase("rechargeAmount2PromoTotal")){
												refillRespDto.setRechargeAmount2PromoTotal(memberValue);
											}
											else if(memberName.equalsIgnoreCase("rechargeAmount1MainTotal")){
												refillRespDto.setRechargeAmount1MainTotal(memberValue);
											}else if(memberName.equalsIgnoreCase("rechargeAmount2MainTotal")){
												refillRespDto.setRechargeAmount2MainTotal(memberValue);
											}
											else if(memberName.equalsIgnoreCase("accountValueAfter1")){
												refillRespDto.setAccountValueAfter1(memberValue);
											}else if(memberName.equalsIgnoreCase("accountValueAfter2")){
												refillRespDto.setAccountValueAfter2(memberValue);
											}
											else if(memberName.equalsIgnoreCase("dedicatedAccountInformation")){
												refillRespDto.setDedicatedAccountInformation(memberValue);
											}else if(memberName.equalsIgnoreCase("supervisionDateAfter")){
												refillRespDto.setSupervisionDateAfter(memberValue);
											}
											else if(memberName.equalsIgnoreCase("supervisionDaysTotalExt")){
												refillRespDto.setSupervisionDaysTotalExt(memberValue);
											}else if(memberName.equalsIgnoreCase("supervisionDaysPromoExt")){
												refillRespDto.setSupervisionDaysPromoExt(memberValue);
											}
											else if(memberName.equalsIgnoreCase("serviceFeeDateAfter")){
												refillRespDto.setServiceFeeDateAfter(memberValue);
											}else if(memberName.equalsIgnoreCase("serviceFeeDaysTotalExt")){
												refillRespDto.setServiceFeeDaysTotalExt(memberValue);
											}
											else if(memberName.equalsIgnoreCase("serviceFeeDaysPromoExt")){
												refillRespDto.setServiceFeeDaysPromoExt(memberValue);
											}else if(memberName.equalsIgnoreCase("promotionAnnouncementCode")){
												refillRespDto.setPromotionAnnouncementCode(memberValue);
											}
											else if(memberName.equalsIgnoreCase("responseCode")){
												refillRespDto.setResponseCode(memberValue);
											}
											else if(memberName.equalsIgnoreCase("originTransactionID")){
												refillRespDto.setOriginTransactionID(memberValue);
											}
											else if(memberName.equalsIgnoreCase("faultCode")){
												refillRespDto.setErrorCode(memberValue);
											}
											else if(memberName.equalsIgnoreCase("faultString")){
												refillRespDto.setErrorMessage(memberValue);
											}

										}
									}
								}
							}
						}
					}
				}
			}
		}catch(JDOMException ex)
		{
			// Parse errors return AIR0011 at once and skip the status step.
			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processRefillResponseElements() : "+ex.getMessage());
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					ex.getMessage(), "AIR0011" , ex));						
			return refillRespDto;
		} catch (IOException e) {

			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processRefillResponseElements() : "+e.getMessage());
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					e.getMessage(), "AIR0011" , e));						
			return refillRespDto; 
		}

		// A fault reply carries no responseCode, so status is "1" and the fault code and string
		// set above are kept. A reply with responseCode "0" gets status "0".
		String responseCode = refillRespDto.getResponseCode();
		if("0".equalsIgnoreCase(responseCode)){
			refillRespDto.setStatus("0");
		}
		else{
			refillRespDto.setStatus("1");
		}
		if(responseCode !=null){
			refillRespDto.setErrorCode(responseCode);
			refillRespDto.setErrorMessage(PropertyReader.getString(responseCode));
		}


		return refillRespDto;
	}
	
	/*** 
	 * For Super Refill transaction 
	 */
	public SuperRefillResponseDTO getSuperRefillTDetails(final SuperRefillRequestDTO superRefillReqDto) {
		// Same checks as getRefillTDetails in the same order, written as one if/else chain with a
		// single return: the first failing check sets the error code and the rest are skipped.
		// Failures are logged at warn level and the entry at debug level.
		logger.debug("Entry method getSuperRefillTDetails() at time: " + getCurrentTime());
		String originNodeType = superRefillReqDto.getOriginNodeType();
		String originHostName = superRefillReqDto.getOriginHostName();
		String originTransactionID = superRefillReqDto.getOriginTransactionID();
		String originTimeStamp = superRefillReqDto.getOriginTimeStamp();
		String subscriberNumberNAI = superRefillReqDto.getSubscriberNumberNAI();
		String subscriberNumber = superRefillReqDto.getSubscriberNumber();
		String transactionAmountRefill = superRefillReqDto.getTransactionAmountRefill();
		String transactionCurrency = superRefillReqDto.getTransactionCurrency();
		String paymentProfileID = superRefillReqDto.getPaymentProfileID();
		String externalData1 = superRefillReqDto.getExternalData1();
		String externalData2 = superRefillReqDto.getExternalData2();
		// Locals hold the caller's values; the checks below use them, not the defaulted DTO
		// fields.
		String airURL = superRefillReqDto.getAirURL();
		SuperRefillResponseDTO superRefillRespDto = new SuperRefillResponseDTO();
		
		if(originNodeType == null || originNodeType.equalsIgnoreCase("")){
			superRefillReqDto.setOriginNodeType(PropertyReader.getString("SuperRefill.originNodeType"));
		}
		if(originHostName == null || originHostName.equalsIgnoreCase("")){
			superRefillReqDto.setOriginHostName(PropertyReader.getString("SuperRefill.originHostName"));
		}
		if(originTransactionID == null || originTransactionID.equalsIgnoreCase("")){
			superRefillReqDto.setOriginTransactionID(PropertyReader.getString("SuperRefill.originTransactionID"));
		}
		// Timestamp default from the current local time in the DatePattern.AIR format.
		if(originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")){
			SimpleDateFormat airDate = new SimpleDateFormat(PropertyReader.getString("DatePattern.AIR"));
			superRefillReqDto.setOriginTimeStamp(airDate.format(new Date()));
		} 
		if(transactionCurrency == null || transactionCurrency.equalsIgnoreCase("")){
			superRefillReqDto.setTransactionCurrency(PropertyReader.getString("SuperRefill.transactionCurrency"));
		}
		if(externalData1 == null || externalData1.equalsIgnoreCase("")){
			superRefillReqDto.setExternalData1(PropertyReader.getString("SuperRefill.externalData1"));
		}
		if(externalData2 == null || externalData2.equalsIgnoreCase("")){
			superRefillReqDto.setExternalData2(PropertyReader.getString("SuperRefill.externalData2"));
		}
		if(subscriberNumberNAI == null || subscriberNumberNAI.equalsIgnoreCase("")){
			superRefillReqDto.setSubscriberNumberNAI(PropertyReader.getString("SuperRefill.subscriberNumberNAI"));
		}
		// AIR005 for a blank subscriber number, then AIR006 for a blank amount, AIR0015 for a
		// blank URL and AIR008 for a blank payment profile, in that order.
		if(subscriberNumber == null || subscriberNumber.equalsIgnoreCase("")){
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR005");
			superRefillRespDto.setErrorMessage("Invalid Subscriber mobile no.");
			logger.warn("Invalid Subscriber mobile no.");
		} else if(transactionAmountRefill == null || transactionAmountRefill.equalsIgnoreCase("") ){
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR006");
			superRefillRespDto.setErrorMessage("Invalid TransactionAmountRefill value.");
			logger.warn("Invalid TransactionAmountRefill value.");
		} else if (airURL == null || airURL.equalsIgnoreCase("")){
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0015");
			superRefillRespDto.setErrorMessage("Invalid AIR URL.");
			logger.warn("Invalid AIR URL.");
		} else if (paymentProfileID == null || paymentProfileID.equalsIgnoreCase("") ){
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR008");
			superRefillRespDto.setErrorMessage("Invalid Payment Profile ID/Card Group value.");
			logger.warn("Invalid Payment Profile ID/Card Group value.");
		}else{
			// The processor runs only when all four mandatory fields are present; its DTO replaces
			// the local one.
			superRefillRespDto = processSuperRefillRequestElements(superRefillReqDto, superRefillRespDto);
			// The exit line is logged only on the path that reached the processor.
			logger.info("Exit method getSuperRefillTDetails() at : " + getCurrentTime());
		}
		return superRefillRespDto;
	}
	
	/**
	 * Fills the request XML template from the request DTO, posts it to the AIR URL
	 * and parses the reply into the response DTO.
	 */
	private SuperRefillResponseDTO processSuperRefillRequestElements(SuperRefillRequestDTO superRefillReqDto, SuperRefillResponseDTO superRefillRespDto){
		// Same template fill, send and parse as processRefillRequestElements, plus a
		// messageCapabilityFlag member. Unlike refill, a 200 reply returns directly from inside
		// the try.
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		String inXML = null;
		try{
	
			synchronized (AIRAdapter.class) {
				if (superRefillReqDoc == null) {
					// Logged at trace level each time the cached template is still null when a
					// call arrives.
					logger.trace("Reading XML for the first time.");
					InputStream filesStream = getClass().getClassLoader().getResourceAsStream(PropertyReader.getString(SUPERREFILL_XML_PATH));
					if (filesStream == null) {
						superRefillRespDto.setStatus("1");
						superRefillRespDto.setErrorCode("AIR0012");
						superRefillRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
						logger.error("Error occurred while reading the XML . Error is : "+ superRefillRespDto.getErrorMessage());
						return superRefillRespDto;
					} else {
						// Assigned only after a complete build.
						superRefillReqDoc = builder.build(filesStream);
					}
				}
			}
			// Deep copy, so the cached template stays unfilled.
			Document superRefillDoc = (Document)superRefillReqDoc.clone();
		    Element root = superRefillDoc.getRootElement(); 
		    List nodes = root.getChildren();
		    if (nodes == null) {
		    	return null;
		    }
		    Element constructName = null;
		    // constructName ends up as the last element child of the root.
		    for(int i=0; i<nodes.size(); i++)
		    {
		        if(nodes.get(i) instanceof Element)
		        {
		        	constructName = (Element)nodes.get(i);
		        }
		    }
		    
		    List paramsNodeList = constructName.getChildren();
		    Element paramConstruct = null;
		    if (paramsNodeList == null) {
		    	return null;
		    }
		    for(int i=0; i<paramsNodeList.size(); i++)
		    {
		        if(paramsNodeList.get(i) instanceof Element)
		        {
		        	paramConstruct = (Element)paramsNodeList.get(i);
		        }
		    }
			
		    List paramNodeList = paramConstruct.getChildren();
		    Element valueConstruct = null;
		    if (paramNodeList == null) {
		    	return null;
		    }
		    for(int i=0; i<paramNodeList.size(); i++)
		    {
		        if(paramNodeList.get(i) instanceof Element)
		        {
		        	valueConstruct = (Element)paramNodeList.get(i);
		        }
		    }
		    
		    List valueNodeList = valueConstruct.getChildren();
		    Element structConstruct = null;
		    if (valueNodeList == null) {
		    	return null;
		    }
		    for(int i=0; i<valueNodeList.size(); i++)
		    {
		        if(valueNodeList.get(i) instanceof Element)
		        {
		        	structConstruct = (Element)valueNodeList.get(i);
		        }
		    }
		    
		    List structNodeList = structConstruct.getChildren();
		    Element memberConstruct = null;
		    if (structNodeList == null) {
		    	return null;
		    }
		    for(int i=0; i<structNodeList.size(); i++)
		    {
		        if(structNodeList.get(i) instanceof Element)
		        {
		        	memberConstruct = (Element)structNodeList.get(i);
		        	List memberNodeList = memberConstruct.getChildren();
		        	Element memberNameConstruct = null;
		        	List memberValueNodeList = null;
		        	Element dataTypeConstruct = null;
		        	if (memberNodeList == null) {
		            	return null;
		            }
		        	for(int j=0; j<memberNodeList.size(); j++)
		        	{
		        	    if(memberNodeList.get(j) instanceof Element)
		        	    {
		        	    	memberNameConstruct = (Element)memberNodeList.get(j);
		        	    	// Name cut from toString() between the first "<" and the first "/",
		        	    	// for example "value" for a value element.
		        	    	String tagName = 
		        	    		memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1),
		        	    				memberNameConstruct.toString().indexOf("/"));
		        	    	if(tagName.equals("value")){
		        	    		memberValueNodeList = memberNameConstruct.getChildren();
		        	    		Element parentConstruct = memberNameConstruct.getParentElement();
		        	    		List  parentNodeList = parentConstruct.getChildren();
		        	    		Element nameElement = ((Element)parentNodeList.get(0));
		        	    		// The member's first child gives its name, so the template must
		        	    		// put name before value.
		        	    		String memberName = nameElement.getText();
		        	    		if (memberValueNodeList == null) {
		        	            	return null;
		        	            }
		        	    		for(int k=0; k<memberValueNodeList.size(); k++)
		                		{
		                		    if(memberValueNodeList.get(k) instanceof Element)
		                		    {
		                		    	dataTypeConstruct = (Element)memberValueNodeList.get(k);
		                		    	if(memberName.equalsIgnoreCase("originNodeType")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginNodeType());
		                		    	}else if(memberName.equalsIgnoreCase("originHostName")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginHostName());
		                		    	}else if(memberName.equalsIgnoreCase("originTransactionID")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginTransactionID());
		                		    	}else if(memberName.equalsIgnoreCase("originTimeStamp")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginTimeStamp());
		                		    	}else if(memberName.equalsIgnoreCase("subscriberNumberNAI")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getSubscriberNumberNAI());
		                		    	}else if(memberName.equalsIgnoreCase("subscriberNumber")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getSubscriberNumber());
		                		    	}else if(memberName.equalsIgnoreCase("transactionAmountRefill")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getTransactionAmountRefill());
		                		    	}else if(memberName.equalsIgnoreCase("transactionCurrency")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getTransactionCurrency());
		                		    	}else if(memberName.equalsIgnoreCase("paymentProfileID")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getPaymentProfileID());	
		                		    	}else if(memberName.equalsIgnoreCase("externalData1")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getExternalData1());
		                		    	}else if(memberName.equalsIgnoreCase("externalData2")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getExternalData2());
		                		    	}else if(memberName.equalsIgnoreCase("messageCapabilityFlag")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getMessageCapabilityFlag());
		                		    	}
		                		    }
		                		}
		        	    	}
		        	    }
		        	}
		        }
		    }
		    synchronized (AIRAdapter.class) {
		    	if (xmlOutputter == null) {
		    		xmlOutputter = new XMLOutputter();
		    	}
		    }
			// The request XML is logged with a prefix before it is sent.
			inXML = xmlOutputter.outputString(superRefillDoc);
			logger.info("Request XML at IN is : " + inXML);
		}catch (JDOMException ex) {
			// Template parse errors return AIR0011.
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage( ex.getMessage());
			logger.error("Error occurred in processSuperRefillRequestElements() : "+ ex.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter"
					, "getRefillTDetails()", ex.getMessage(), "AIR0011", ex));
			return superRefillRespDto;
		} catch (IOException e) {
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage( e.getMessage());
			logger.error("Error occurred in processSuperRefillRequestElements() : "+ e.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter"
					, "getRefillTDetails()", e.getMessage(), "AIR0011", e));
			return superRefillRespDto;
		} 
		// Stored before sending, so it remains on the DTO after a failed send.
		superRefillReqDto.setRequestMessage(inXML);
		String airURL = superRefillReqDto.getAirURL();
		//Creates or gets the instance for HttpConnectionManager
		HttpConnectionManager conManager = HttpConnectionManager.getInstance();
		// Get the HttpClient from HttpConnectionManager.
		HttpClient client = conManager.getHttpClient();
		PostMethod httppost = null;
		InputStream is = null;
		try{
			httppost = new PostMethod(airURL);
			StringRequestEntity stringRequest = new StringRequestEntity(inXML, PropertyReader.getString("StringRequestEntity.responseType"), null);
			
			// Set Request Headers
			httppost = setRequestHeaders(httppost,stringRequest, airURL);
			// Round-trip time in milliseconds around executeMethod.
			long before=new Date().getTime();
			logger.info("Time before sending the request to IN Server : "+before);
			int statusCode=client.executeMethod(httppost);
			
			long after = new Date().getTime();
			logger.info("Time taken by IN Server to send response back: "+ (after-before));
			logger.info("<-----------request sent.....Display response status code : "+ statusCode);
			// contentResponse holds the body text for the log; the stream read next gives the
			// parser the same buffered body.
			String contentResponse = null;
			//Checks whether the response has returned successfully or not
			if (httppost.getStatusCode() == HttpStatus.SC_OK) {

				try{
					contentResponse = httppost.getResponseBodyAsString();
					logger.info(" Response XML from IN is : "+contentResponse);
					is = httppost.getResponseBodyAsStream();
				}catch(IOException e){
					superRefillRespDto.setStatus("1");
					superRefillRespDto.setErrorCode("AIR0014");
					superRefillRespDto.setErrorMessage( e.getMessage());
					logger.error("Error occurred in processSuperRefillRequestElements() : "+ e.getMessage());
					superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter"
							, "getRefillTDetails()", e.getMessage(), "AIR0014", e));
					return superRefillRespDto;
					
				}
				// The parser runs inside the try, so its runtime exceptions are handled by the
				// generic handler below.
				superRefillRespDto = processSuperRefillResponseElements(superRefillRespDto, is);
				return superRefillRespDto;
			}else {
				superRefillRespDto.setStatus("1");
				// HTTP status as the error code, for example "500".
				superRefillRespDto.setErrorCode(Integer.toString(httppost.getStatusCode()));
				superRefillRespDto.setErrorMessage("Unexpected failure: "+ httppost.getStatusLine().toString());
				logger.error("Unexpected failure: "+ httppost.getStatusLine().toString());
				return superRefillRespDto;
			}
		} catch(UnknownHostException hostException){
			superRefillRespDto.setStatus("1");
			if(PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(hostException.getMessage())){
				superRefillRespDto.setErrorCode("IN.PENDING");
			}else{
				superRefillRespDto.setErrorCode("IN.FAILED");
			}
			superRefillRespDto.setErrorMessage( hostException.getMessage());
			logger.fatal("time out occurred  : "+ hostException.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter"
					, "getRefillTDetails()", hostException.getMessage(), "AIR0013", hostException));
			return superRefillRespDto;
		}catch (Exception e) {
			// Any other failure, including timeouts, is mapped by comparing its message with
			// Air.socketTimeout.msg.
			superRefillRespDto.setStatus("1");
			if(PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(e.getMessage())){
				superRefillRespDto.setErrorCode("IN.PENDING");
			}else{
				superRefillRespDto.setErrorCode("IN.FAILED");
			}
			superRefillRespDto.setErrorMessage( e.getMessage());
			logger.error("time out occurred  : "+ e.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter"
					, "getRefillTDetails()", e.getMessage(), "AIR0013", e));
			return superRefillRespDto;
		} finally {
			// Only the release is governed by this if; the stream check that follows runs on its
			// own.
			if (httppost != null)
				httppost.releaseConnection();
				if(is != null){
					try{
						is.close();
					} catch (IOException e) {
						logger.error(" Error occurred while closing the Input Stream. Detailed message is " + e.getMessage());
						e.printStackTrace();
					}
				}
		}
	}
	


	//upadating the SuperRefillResponse DTO with the Response values from XML
	private SuperRefillResponseDTO processSuperRefillResponseElements(SuperRefillResponseDTO superRefillRespDto, InputStream outMessage){
		
		// Reads a super refill reply: params with plain members and an optional dedicated account
		// array, or a fault.
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		// external entities and DTDs are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			Document doc = builder.build(outMessage);
			superRefillRespDto.setResponseMessage(xmlOutputter.outputString(doc));
			Element root = doc.getRootElement();
			List nodes = root.getChildren();
			if (nodes == null){
				return null;
			}
			Element constructName = null;
			String params = null; 
			for (int i = 0; i < nodes.size(); i++) {
				if (nodes.get(i) instanceof Element){
					constructName = (Element) nodes.get(i);
					// params ends as the name of the root's last element child.
					params = constructName.getName();
				}
			}
			// Anything but params, such as fault, goes to the else branch.
			if("params".equalsIgnoreCase(params)){
				List paramsNodeList = constructName.getChildren();
				Element paramConstruct = null;
				if (paramsNodeList == null){
					return null;
				}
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
								String tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
								
								//the element name is taken from the toString() form of the element
								if(tagName.equals("value")){
									memberValueNodeList = memberNameConstruct.getChildren();
									Element arrayConstruct = null;
									//to find out the 'array' elements as some of the elements will have further array elements
									arrayConstruct = (Element)memberValueNodeList.get(0);
									String arrayVal = arrayConstruct.toString().substring(arrayConstruct.toString().indexOf("<") + 1, arrayConstruct.toString().indexOf("/"));
									if(arrayVal.equalsIgnoreCase("array")){
										List arrayNodeList = arrayConstruct.getChildren();
										// Only the first value in the array's data and its first
										// struct are read.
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
														tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
														if(tagName.equals("value")){
															memberValueNodeList = memberNameConstruct.getChildren();
															Element parentConstruct = memberNameConstruct.getParentElement();
															List parentNodeList = parentConstruct.getChildren();
															Element nameElement = (Element) parentNodeList.get(0);
															String memberName = nameElement.getText();
															if (memberValueNodeList == null){
																return null;
															}
															for (int k = 0; k < memberValueNodeList.size(); k++) {
																if (memberValueNodeList.get(k) instanceof Element){
																	dataTypeConstruct = (Element) memberValueNodeList.get(k);
																	// memberValue starts empty and is replaced at once
																	// by the element's text.
																	String memberValue = "";
																	memberValue = dataTypeConstruct.getText();
																	
																	// The four dedicated account names are tested as
																	// separate ifs; each name matches at most one.
																	if(memberName.equalsIgnoreCase("dedicatedAccountID")){
																		superRefillRespDto.setDedicatedAccountID(memberValue);
																	}
																	if(memberName.equalsIgnoreCase("rechargeAmount1DedicatedTotal")){
																		superRefillRespDto.setRechargeAmount1DedicatedTotal(memberValue);
																	}
																	if(memberName.equalsIgnoreCase("rechargeAmount2DedicatedTotal")){
																		superRefillRespDto.setRechargeAmount2DedicatedTotal(memberValue);
																	}
																	if(memberName.equalsIgnoreCase("expiryDateAfter")){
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
										Element parentConstruct = memberNameConstruct.getParentElement();
										List parentNodeList = parentConstruct.getChildren();
										Element nameElement = (Element) parentNodeList.get(0);
										String memberName = nameElement.getText();
										if (memberValueNodeList == null){
											return null;
										}
										for (int k = 0; k < memberValueNodeList.size(); k++) {
											if (memberValueNodeList.get(k) instanceof Element){
												dataTypeConstruct = (Element) memberValueNodeList.get(k);
												String memberValue = "";
												memberValue = dataTypeConstruct.getText();
												if(memberName.equalsIgnoreCase("serviceClassCurrent")){
													superRefillRespDto.setServiceClassCurrent(memberValue);
												}else if(memberName.equalsIgnoreCase("currency1")){
													superRefillRespDto.setCurrency1(memberValue);
												}else if(memberName.equalsIgnoreCase("currency2")){
													superRefillRespDto.setCurrency2(memberValue);
												}else if(memberName.equalsIgnoreCase("rechargeAmount1PromoTotal")){
													superRefillRespDto.setRechargeAmount1PromoTotal(memberValue);
												}else if(memberName.equalsIgnoreCase("rechargeAmount2PromoTotal")){
													superRefillRespDto.setRechargeAmount2PromoTotal(memberValue);
												}else if(memberName.equalsIgnoreCase("rechargeAmount1MainTotal")){
													superRefillRespDto.setRechargeAmount1MainTotal(memberValue);
												}else if(memberName.equalsIgnoreCase("rechargeAmount2MainTotal")){
													superRefillRespDto.setRechargeAmount2MainTotal(memberValue);
												}else if(memberName.equalsIgnoreCase("accountValueAfter1")){
													superRefillRespDto.setAccountValueAfter1(memberValue);
												}else if(memberName.equalsIgnoreCase("accountValueAfter2")){
													superRefillRespDto.setAccountValueAfter2(memberValue);
												}else if(memberName.equalsIgnoreCase("dedicatedAccountInformation")){
													superRefillRespDto.setDedicatedAccountInformation(memberValue);
												}else if(memberName.equalsIgnoreCase("supervisionDateAfter")){
													superRefillRespDto.setSupervisionDateAfter(memberValue);
												}else if(memberName.equalsIgnoreCase("supervisionDaysTotalExt")){
													superRefillRespDto.setSupervisionDaysTotalExt(memberValue);
												}else if(memberName.equalsIgnoreCase("supervisionDaysPromoExt")){
													superRefillRespDto.setSupervisionDaysPromoExt(memberValue);
												}else if(memberName.equalsIgnoreCase("serviceFeeDateAfter")){
													superRefillRespDto.setServiceFeeDateAfter(memberValue);
												}else if(memberName.equalsIgnoreCase("serviceFeeDaysTotalExt")){
													superRefillRespDto.setServiceFeeDaysTotalExt(memberValue);
												}else if(memberName.equalsIgnoreCase("serviceFeeDaysPromoExt")){
													superRefillRespDto.setServiceFeeDaysPromoExt(memberValue);
												}else if(memberName.equalsIgnoreCase("promotionAnnouncementCode")){
													superRefillRespDto.setPromotionAnnouncementCode(memberValue);
												}else if(memberName.equalsIgnoreCase("responseCode")){
													superRefillRespDto.setResponseCode(memberValue);
												}else if(memberName.equalsIgnoreCase("originTransactionID")){
													superRefillRespDto.setOriginTransactionID(memberValue);
												}else if(memberName.equalsIgnoreCase("refillBarredFlag")){
													superRefillRespDto.setRefillBarredFlag(memberValue);
												}else if(memberName.equalsIgnoreCase("refillFraudFlag")){
													superRefillRespDto.setRefillFraudFlag(memberValue);
												}else if(memberName.equalsIgnoreCase("transactionVVPeriodExt")){
													superRefillRespDto.setTransactionVVPeriodExt(memberValue);
												}else if(memberName.equalsIgnoreCase("transactionServiceClass")){
													superRefillRespDto.setTransactionServiceClass(memberValue);
												}else if(memberName.equalsIgnoreCase("valueVoucherDateAfter")){
													superRefillRespDto.setValueVoucherDateAfter(memberValue);
												}else if(memberName.equalsIgnoreCase("trasactionAmount1Refill")){
													superRefillRespDto.setTrasactionAmount1Refill(memberValue);
												}else if(memberName.equalsIgnoreCase("trasactionAmount2Refill")){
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
				// Fault walk: fault, its value, the struct, then each member, one level shorter
				// than the params walk.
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
								String tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
								//the element name is taken from the toString() form of the element
								if(tagName.equals("value")){
									memberValueNodeList = memberNameConstruct.getChildren();
									Element parentConstruct = memberNameConstruct.getParentElement();
									List parentNodeList = parentConstruct.getChildren();
									Element nameElement = (Element) parentNodeList.get(0);
									String memberName = nameElement.getText();
									if (memberValueNodeList == null){
										return null;
									}
									for (int k = 0; k < memberValueNodeList.size(); k++) {
										if (memberValueNodeList.get(k) instanceof Element){
											dataTypeConstruct = (Element) memberValueNodeList.get(k);
											String memberValue = "";
											memberValue = dataTypeConstruct.getText();
											// faultCode and faultString fill errorCode and
											// errorMessage; responseCode stays null, so the status
											// becomes "1".
											if(memberName.equalsIgnoreCase("faultCode")){
												superRefillRespDto.setErrorCode(memberValue);
											}else if(memberName.equalsIgnoreCase("faultString")){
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
			// Parse errors return AIR0011 and skip the status step.
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processSuperRefillResponseElements() : "+ex.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getRefillTDetails()", ex.getMessage(),"AIR0011", ex));
			return superRefillRespDto;
		}catch (IOException e) {
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processSuperRefillResponseElements() : "+e.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getRefillTDetails()", e.getMessage(),"AIR0011", e));
			return superRefillRespDto;
		}
		
		// Status "0" only for responseCode "0"; a non-null code becomes the error code and its
		// bundle text the message.
		String responseCode = superRefillRespDto.getResponseCode();
		if("0".equalsIgnoreCase(responseCode)){
			superRefillRespDto.setStatus("0");
		}else{
			superRefillRespDto.setStatus("1");
		}
		if(responseCode != null){
			superRefillRespDto.setErrorCode(responseCode);
			superRefillRespDto.setErrorMessage(PropertyReader.getString(responseCode));
		}
		return superRefillRespDto;
	}

	/**
	 * Every optional field gets an UpdateAccDetails.* bundle default: origin fields, NAI, both
	 * language IDs, the first IVR call flag, external data and the PIN code. Only the subscriber
	 * number and AIR URL are required, and they are checked after the defaults.
	 */
	public UpdateAccountDetailsResponseDTO getUpdateAccountDetailsT(UpdateAccountDetailsRequestDTO updateAccDetailsReqDto) {

		logger.info("Entry method getUpdatedAccountDetails() at : "+getCurrentTime());

		// Locals capture the caller's values; the defaults are written into the DTO afterwards.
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
		// Timestamp default from the current local time in the DatePattern.AIR format.
		if (originTimeStamp == null || originTimeStamp.equalsIgnoreCase("")){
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
			updateAccDetailsReqDto.setExternalData2(PropertyReader.getString("UpdateAccDetails.externalData2"));
		}
		if (pinCode == null || pinCode.equalsIgnoreCase("")){
			updateAccDetailsReqDto.setPinCode(PropertyReader.getString("UpdateAccDetails.pinCode"));
		}

		// AIR005 for a blank subscriber number, checked before the URL.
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

		// Hands the defaulted DTO to the processor, whose result is returned as it is.
		updateAccDetailsRespDto = processUpdateAccDetailsRequestElements(updateAccDetailsReqDto, updateAccDetailsRespDto);
		logger.info("Exit method getUpdatedAccountDetails() at : "+getCurrentTime());

		return updateAccDetailsRespDto;
	}
	

  /**
   * To process updateAccountDetails input request elements. The request XML is built from the elements, sent to the AIR
   * server, and the response is passed to processUpdateAccDetailsResponseElements()
   * 
   * @param updateAccDetailsReqDto
   * @param updateAccDetailsRespDto
   * @return UpdateAccountDetailsResponseDTO
   */
  private UpdateAccountDetailsResponseDTO processUpdateAccDetailsRequestElements(UpdateAccountDetailsRequestDTO updateAccDetailsReqDto,
      UpdateAccountDetailsResponseDTO updateAccDetailsRespDto) {

    // Builds, sends and parses an update account details request. Failures in the send section do
    // not return early; they fill the DTO and fall through to the single return at the end.
    SAXBuilder builder = new SAXBuilder();
    builder.setValidation(false);
    builder.setIgnoringElementContentWhitespace(true);

    String inXML = null;
    try {

      synchronized (AIRAdapter.class) {
        // Lazy template load under the class lock; a missing resource returns AIR0012 and leaves
        // the field null.
        if (null == updateAccBalReqDoc) {
          InputStream filesStream =
              getClass().getClassLoader().getResourceAsStream(PropertyReader.getString(UPDATE_ACCOUNT_DETAILS_XML_PATH));
          if (null == filesStream) {

            updateAccDetailsRespDto.setStatus("1");
            updateAccDetailsRespDto.setErrorCode("AIR0012");
            updateAccDetailsRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
            logger.error("Error occurred in processUpdateAccDetailsRequestElements() : "
                + updateAccDetailsRespDto.getErrorMessage());
            return updateAccDetailsRespDto;
          }
          updateAccBalReqDoc = builder.build(filesStream);
        }
      }
      // Deep copy, so the filled values never reach the cached template.
      Document updateAccBalDoc = (Document) updateAccBalReqDoc.clone();
      
      
      Element root = updateAccBalDoc.getRootElement();
      List nodes = root.getChildren();
      if (null == nodes) {
        return null;
      }

      Element constructName = null;

      // Each of these descent loops keeps the last element child it sees. The template is expected
      // to have a single element at each level, in the XML-RPC layout params/param/value/struct/member.
      for (int i = 0; i < nodes.size(); i++) {

        if (nodes.get(i) instanceof Element) {

          constructName = (Element) nodes.get(i);
        }
      }

     
      List paramsNodeList = constructName.getChildren();
      Element paramConstruct = null;
      if (null == paramsNodeList) {
        return null;
      }
      for (int i = 0; i < paramsNodeList.size(); i++) {
        if (paramsNodeList.get(i) instanceof Element) {
          paramConstruct = (Element) paramsNodeList.get(i);
        }
      }
     
      List paramNodeList = paramConstruct.getChildren();
      Element valueConstruct = null;
      if (null == paramNodeList) {
        return null;
      }
      for (int i = 0; i < paramNodeList.size(); i++) {
        if (paramNodeList.get(i) instanceof Element) {
          valueConstruct = (Element) paramNodeList.get(i);
        }
      }
     
      List valueNodeList = valueConstruct.getChildren();
      Element structConstruct = null;
      if (null == valueNodeList) {
        return null;
      }
      for (int i = 0; i < valueNodeList.size(); i++) {
        if (valueNodeList.get(i) instanceof Element) {
          structConstruct = (Element) valueNodeList.get(i);
        }
      }
     
      List structNodeList = structConstruct.getChildren();
      Element memberConstruct = null;
      if (null == structNodeList) {
        return null;
      }
      for (int i = 0; i < structNodeList.size(); i++) {
        if (structNodeList.get(i) instanceof Element) {
          memberConstruct = (Element) structNodeList.get(i);
         
          List memberNodeList = memberConstruct.getChildren();
          Element memberNameConstruct = null;
          List memberValueNodeList = null;
          Element dataTypeConstruct = null;

          if (null == memberNodeList) {
            return null;
          }
          for (int j = 0; j < memberNodeList.size(); j++) {
            if (memberNodeList.get(j) instanceof Element) {
              memberNameConstruct = (Element) memberNodeList.get(j);

              // Element name between the first "<" and the first "/" of toString(), for example
              // "value".
              String tagName =
                  memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1,
                      memberNameConstruct.toString().indexOf("/"));
              if (tagName.equals("value")) {
                memberValueNodeList = memberNameConstruct.getChildren();
                Element parentConstruct = memberNameConstruct.getParentElement();
                List parentNodeList = parentConstruct.getChildren();

                // The member's first child is its name element.
                Element nameElement = (Element) parentNodeList.get(0);
  
                String memberName = nameElement.getText();
               
                if (null == memberValueNodeList) {
                  return null;
                }
                for (int k = 0; k < memberValueNodeList.size(); k++) {
                  if (memberValueNodeList.get(k) instanceof Element) {
                    dataTypeConstruct = (Element) memberValueNodeList.get(k);

                    // Member names are matched ignoring case; members not listed keep the
                    // template's text.
                    if (memberName.equalsIgnoreCase("originNodeType")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginNodeType());

                    } else if (memberName.equalsIgnoreCase("originHostName")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginHostName());

                    } else if (memberName.equalsIgnoreCase("originTransactionID")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginTransactionID());

                    } else if (memberName.equalsIgnoreCase("originTimeStamp")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginTimeStamp());

                    } else if (memberName.equalsIgnoreCase("subscriberNumberNAI")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getSubscriberNumberNAI());

                    } else if (memberName.equalsIgnoreCase("subscriberNumber")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getSubscriberNumber());

                    } else if (memberName.equalsIgnoreCase("currentLanguageID")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getCurrentLanguageID());

                    } else if (memberName.equalsIgnoreCase("newLanguageID")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getNewLanguageID());

                    } else if (memberName.equalsIgnoreCase("firstIVRCallDone")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getFirstIVRCallDone());

                    } else if (memberName.equalsIgnoreCase("externalData1")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getExternalData1());

                    } else if (memberName.equalsIgnoreCase("externalData2")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getExternalData2());

                    } else if (memberName.equalsIgnoreCase("pinCode")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getPinCode());

                    }
                  }
                }
              }
            }
          }
        }
      }
      synchronized (AIRAdapter.class) {
        if (null == xmlOutputter) {
          xmlOutputter = new XMLOutputter();
        }
      }
      // This processor does not log the request XML, though it still stores it on the request DTO
      // below.
      inXML = xmlOutputter.outputString(updateAccBalDoc);
    } catch (JDOMException ex) {
      // Template parse errors return AIR0011.
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(ex.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsRequestElements() : " + ex.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", ex.getMessage(), "AIR0011", ex));
      return updateAccDetailsRespDto;
    } catch (IOException e) {
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(e.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsRequestElements() : " + e.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", e.getMessage(), "AIR0011", e));
      return updateAccDetailsRespDto;
    }
    // Stored on the request DTO before sending.
    updateAccDetailsReqDto.setRequestMessage(inXML);
    
    // setting up the url to make the connection.
    String airURL = updateAccDetailsReqDto.getAirURL();
    HttpConnectionManager conManager = HttpConnectionManager.getInstance();
    HttpClient client = conManager.getHttpClient();
    PostMethod httppost = null;
    InputStream is = null;
    try {
      httppost = new PostMethod(airURL);
      StringRequestEntity stringRequest =
          new StringRequestEntity(inXML, PropertyReader.getString("StringRequestEntity.responseType"), null);
      httppost = setRequestHeaders(httppost, stringRequest, airURL);
      // Milliseconds before and after executeMethod.
      long before = new Date().getTime();
      logger.info("Time before sending the request to IN Server : " + before);
      int statusCode = client.executeMethod(httppost);
      long after = new Date().getTime();
      logger.info("Time taken by IN Server to send response back: " + (after - before));
      logger.info("<-----------request sent.....Display response status code : " + statusCode);
      // This reads the same status as statusCode. Only 200 leads to parsing. Any other code
      // becomes the error code, with the status line as the message.
      if (httppost.getStatusCode() == HttpStatus.SC_OK) {
        try {
          logger.info(httppost.getResponseBodyAsString());
          is = httppost.getResponseBodyAsStream();
        } catch (IOException e) {
          updateAccDetailsRespDto.setStatus("1");
          updateAccDetailsRespDto.setErrorCode("AIR0014");
          updateAccDetailsRespDto.setErrorMessage(e.getMessage());
          logger.error("Error occurred in processUpdateAccDetailsRequestElements() : " + e.getMessage());
          updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
              "getUpdatedAccountDetails()", e.getMessage(), "AIR0014", e));
          return updateAccDetailsRespDto;	    			  
        }
        // The parsed DTO passes through finally to the final return.
        updateAccDetailsRespDto = processUpdateAccDetailsResponseElements(updateAccDetailsRespDto, is);
      } else {
        updateAccDetailsRespDto.setStatus("1");
        updateAccDetailsRespDto.setErrorCode(Integer.toString(httppost.getStatusCode()));
        updateAccDetailsRespDto.setErrorMessage("Unexpected failure: " + httppost.getStatusLine().toString());
        logger.error("Unexpected failure: " + httppost.getStatusLine().toString());
      }
    } catch (Exception e) {
      // No early return: status "1", an IN.PENDING or IN.FAILED code and the wrapped cause are
      // carried to the final return.
      updateAccDetailsRespDto.setStatus("1");
      if(PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(e.getMessage()))
      updateAccDetailsRespDto.setErrorCode("IN.PENDING");
      else
      updateAccDetailsRespDto.setErrorCode("IN.FAILED");
      updateAccDetailsRespDto.setErrorMessage(e.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsRequestElements() : " + e.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", e.getMessage(), "AIR0013", e));
    } finally {
      // The connection is released on every path.
      if (null != httppost) {
        httppost.releaseConnection();
      }
      if (null != is) {
        try {
          is.close();
        } catch (IOException e) {
          logger.error("processUpdateAccDetailsRequestElements() : Error occurred while closing the Input Stream. Detailed message is " +e.getMessage());
			e.printStackTrace();
		}
      }
    }
    // Single exit for the send section: parsed reply, HTTP error status or exception result.
    return updateAccDetailsRespDto;
  }

  /**
   * To process the update account details response elements. InputStream is converted to the update account details response
   * DTO.
   * 
   * @param updateAccDetailsRespDto
   * @param outMessage
   * @return UpdateAccountDetailsResponseDTO
   */
  private UpdateAccountDetailsResponseDTO processUpdateAccDetailsResponseElements(
      UpdateAccountDetailsResponseDTO updateAccDetailsRespDto, InputStream outMessage) {
    // Reads an update account details reply; only serviceClassCurrent and responseCode are taken
    // from a success reply, and faultCode and faultString from a fault.
    SAXBuilder builder = new SAXBuilder();
    builder.setValidation(false);
    builder.setIgnoringElementContentWhitespace(true);
    // the response comes from the network, so external entities are not resolved
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    
    try {
      Document doc = builder.build(outMessage);
      // The re-serialised parsed document is stored as the response message.
      updateAccDetailsRespDto.setResponseMessage(xmlOutputter.outputString(doc));
      Element root = doc.getRootElement();
      
      List nodes = root.getChildren();
      if (null == nodes) {
        return null;
      }

      Element constructName = null;

      String params = null;
      for (int i = 0; i < nodes.size(); i++) {
        if (nodes.get(i) instanceof Element) {
          constructName = (Element) nodes.get(i);
          // params ends as the name of the root's last element child.
          params = constructName.getName();

        }
      }
      // params selects the success walk; any other name selects the fault walk.
      if("params".equalsIgnoreCase(params)) {
      

      List paramsNodeList = constructName.getChildren();
      Element paramConstruct = null;
      if (null == paramsNodeList) {
        return null;
      }
      for (int i = 0; i < paramsNodeList.size(); i++) {
        if (paramsNodeList.get(i) instanceof Element) {
          paramConstruct = (Element) paramsNodeList.get(i);
        }
      }
      List paramNodeList = paramConstruct.getChildren();
      Element valueConstruct = null;
      if (null == paramNodeList) {
        return null;
      }
      for (int i = 0; i < paramNodeList.size(); i++) {
        if (paramNodeList.get(i) instanceof Element) {
          valueConstruct = (Element) paramNodeList.get(i);
        }
      }
      
      
      List valueNodeList = valueConstruct.getChildren();
      Element structConstruct = null;
      if (null == valueNodeList) {
        return null;
      }
      for (int i = 0; i < valueNodeList.size(); i++) {
        if (valueNodeList.get(i) instanceof Element) {
          structConstruct = (Element) valueNodeList.get(i);
        }
      }
      
      
      List structNodeList = structConstruct.getChildren();
      Element memberConstruct = null;
      if (null == structNodeList) {
        return null;
      }
      for (int i = 0; i < structNodeList.size(); i++) {
        if (structNodeList.get(i) instanceof Element) {
          memberConstruct = (Element) structNodeList.get(i);
          
          List memberNodeList = memberConstruct.getChildren();
          Element memberNameConstruct = null;
          List memberValueNodeList = null;
          Element dataTypeConstruct = null;

          if (null == memberNodeList) {
            return null;
          }
          for (int j = 0; j < memberNodeList.size(); j++) {
            if (memberNodeList.get(j) instanceof Element) {
              memberNameConstruct = (Element) memberNodeList.get(j);
              
              String tagName =
                  memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1,
                      memberNameConstruct.toString().indexOf("/"));
              if (tagName.equals("value")) {
                memberValueNodeList = memberNameConstruct.getChildren();
                Element parentConstruct = memberNameConstruct.getParentElement();
                List parentNodeList = parentConstruct.getChildren();

                Element nameElement = (Element) parentNodeList.get(0);
                
                String memberName = nameElement.getText();
               
                if (null == memberValueNodeList) {
                  return null;
                }
                for (int k = 0; k < memberValueNodeList.size(); k++) {
                  if (memberValueNodeList.get(k) instanceof Element) {
                    dataTypeConstruct = (Element) memberValueNodeList.get(k);
                    
                    String memberValue = dataTypeConstruct.getText();
                    
                    // Other member names are read and dropped.
                    if (memberName.equalsIgnoreCase("serviceClassCurrent")) {
                     updateAccDetailsRespDto.setServiceClassCurrent(memberValue);

                    } else if (memberName.equalsIgnoreCase("responseCode")) {
                    	updateAccDetailsRespDto.setResponseCode(memberValue);
                            
                   }
                  }
                }
              }
            }
          }
        }
      }
      }else {
    	  
    	    // Fault walk: fault, its value, the struct, then each member.
    	    List faultNodeList = constructName.getChildren();
            Element valueConstruct = null;
            if (null == faultNodeList) {
              return null;
            }
            for (int i = 0; i < faultNodeList.size(); i++) {
              if (faultNodeList.get(i) instanceof Element) {
                valueConstruct = (Element) faultNodeList.get(i);
              }
            }
           
            List valueNodeList = valueConstruct.getChildren();
            Element structConstruct = null;
            if (null == valueNodeList) {
              return null;
            }
            for (int i = 0; i < valueNodeList.size(); i++) {
              if (valueNodeList.get(i) instanceof Element) {
                structConstruct = (Element) valueNodeList.get(i);
              }
            }
           
            List structNodeList = structConstruct.getChildren();
            Element memberConstruct = null;
            if (null == structNodeList) {
              return null;
            }
            for (int i = 0; i < structNodeList.size(); i++) {
              if (structNodeList.get(i) instanceof Element) {
                memberConstruct = (Element) structNodeList.get(i);
                
                List memberNodeList = memberConstruct.getChildren();
                Element memberNameConstruct = null;
                List memberValueNodeList = null;
                Element dataTypeConstruct = null;

                if (null == memberNodeList) {
                  return null;
                }
                for (int j = 0; j < memberNodeList.size(); j++) {
                  if (memberNodeList.get(j) instanceof Element) {
                    memberNameConstruct = (Element) memberNodeList.get(j);
                    
                    String tagName =
                        memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1,
                            memberNameConstruct.toString().indexOf("/"));
                    if (tagName.equals("value")) {
                      memberValueNodeList = memberNameConstruct.getChildren();
                      Element parentConstruct = memberNameConstruct.getParentElement();
                      List parentNodeList = parentConstruct.getChildren();

                      Element nameElement = (Element) parentNodeList.get(0);
                     
                      String memberName = nameElement.getText();
                     
                      if (null == memberValueNodeList) {
                        return null;
                      }
                      for (int k = 0; k < memberValueNodeList.size(); k++) {
                        if (memberValueNodeList.get(k) instanceof Element) {
                          dataTypeConstruct = (Element) memberValueNodeList.get(k);
                          
                          String memberValue = dataTypeConstruct.getText();
                          
                          // faultCode and faultString become errorCode and errorMessage;
                          // responseCode stays null.
                          if (memberName.equalsIgnoreCase("faultCode")) {
                        	  updateAccDetailsRespDto.setErrorCode(memberValue);

                          } else if (memberName.equalsIgnoreCase("faultString")) {
                        	  updateAccDetailsRespDto.setErrorMessage(memberValue);
                              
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
      // Parse errors return AIR0011 and skip the status step.
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(ex.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsResponseElements() : " + ex.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", ex.getMessage(), "AIR0011", ex));
      return updateAccDetailsRespDto;
    } catch (IOException e) {
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(e.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsResponseElements() : " + e.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", e.getMessage(), "AIR0011", e));
      return updateAccDetailsRespDto;
    }
    
    // Example: responseCode "0" gives status "0" and errorCode "0"; a fault reply has no
    // responseCode, so status is "1" and the fault's code is kept.
    String responseCode = updateAccDetailsRespDto.getResponseCode();
    if ("0".equalsIgnoreCase(responseCode)) {
    	updateAccDetailsRespDto.setStatus("0");
    } else {
    	updateAccDetailsRespDto.setStatus("1");
    }    
    if( responseCode != null ) {
    	updateAccDetailsRespDto.setErrorCode(responseCode);
    	updateAccDetailsRespDto.setErrorMessage(PropertyReader.getString(responseCode));
    }
    return updateAccDetailsRespDto;
  }

  
	/**
	 * Every field except the subscriber number and AIR URL has an AdjustmentT.* bundle default,
	 * including the adjustment amount itself, so a request with no amount is sent with the
	 * configured one.
	 */
	public AdjustmentTResponseDTO getAdjustmentTDetails(AdjustmentTRequestDTO adjustmentTReqDTO) {
    	logger.info("Entry method getAdjustmentTDetails() at : "+getCurrentTime());
    	// Locals capture the caller's values before defaulting.
    	String originNodeType = adjustmentTReqDTO.getOriginNodeType();
		String originHostName = adjustmentTReqDTO.getOriginHostName();
		String originTransactionID = adjustmentTReqDTO.getOriginTransactionID();
		String originTimeStamp = adjustmentTReqDTO.getOriginTimeStamp();
		String subscriberNumber = adjustmentTReqDTO.getSubscriberNumber();
		String subscriberNumberNAI = adjustmentTReqDTO.getSubscriberNumberNAI();
		String messageCapabilityFlag = adjustmentTReqDTO.getMessageCapabilityFlag();
		String transactionCurrency = adjustmentTReqDTO.getTransactionCurrency();
		String adjustmentAmount = adjustmentTReqDTO.getAdjustmentAmount();
		String externalData1 = adjustmentTReqDTO.getExternalData1();
		String externalData2 = adjustmentTReqDTO.getExternalData2();		
		String relativeDateAdjSupervision = adjustmentTReqDTO.getRelativeDateAdjustmentSupervision();
		String relativeDateAdjServiceFee = adjustmentTReqDTO.getRelativeDateAdjustmentServiceFee();
		String transactionType = adjustmentTReqDTO.getTransactionType();
		String transactionCode = adjustmentTReqDTO.getTransactionCode();
		String airURL = adjustmentTReqDTO.getAirURL();
		AdjustmentTResponseDTO adjustmentTRespDTO = new AdjustmentTResponseDTO();
		
		//Setting the default values specified in the property file for the optional parameters
		if(originNodeType==null || originNodeType.equalsIgnoreCase("")){
			adjustmentTReqDTO.setOriginNodeType(PropertyReader.getString("AdjustmentT.originNodeType"));
		}
		if(originHostName==null || originHostName.equalsIgnoreCase("")){
			adjustmentTReqDTO.setOriginHostName(PropertyReader.getString("AdjustmentT.originHostName"));
		}
		if(originTransactionID==null || originTransactionID.equalsIgnoreCase("")){
			adjustmentTReqDTO.setOriginTransactionID(PropertyReader.getString("AdjustmentT.originTransactionID"));
		}
		// Timestamp default from the current local time in the DatePattern.AIR format.
		if(originTimeStamp==null || originTimeStamp.equalsIgnoreCase("")){
			
			SimpleDateFormat airDate = new SimpleDateFormat(PropertyReader.getString("DatePattern.AIR"));
			adjustmentTReqDTO.setOriginTimeStamp(airDate.format(new Date()));
		}
		
		if(subscriberNumberNAI==null || subscriberNumberNAI.equalsIgnoreCase("")){
			adjustmentTReqDTO.setSubscriberNumberNAI(PropertyReader.getString("AdjustmentT.subscriberNumberNAI"));
		}
		if(messageCapabilityFlag==null || messageCapabilityFlag.equalsIgnoreCase("")){
			adjustmentTReqDTO.setMessageCapabilityFlag(PropertyReader.getString("AdjustmentT.messageCapabilityFlag"));
		}
		if(transactionCurrency==null || transactionCurrency.equalsIgnoreCase("")){
			adjustmentTReqDTO.setTransactionCurrency(PropertyReader.getString("AdjustmentT.transactionCurrency"));
		}
		// Unlike the refill amount, a blank adjustment amount is defaulted rather than rejected.
		if(adjustmentAmount==null || adjustmentAmount.equalsIgnoreCase("")){
			adjustmentTReqDTO.setAdjustmentAmount(PropertyReader.getString("AdjustmentT.adjustmentAmount"));
		}
		
		if(externalData1==null || externalData1.equalsIgnoreCase("")){
			adjustmentTReqDTO.setExternalData1(PropertyReader.getString("AdjustmentT.externalData1"));
		}
		if(externalData2==null || externalData2.equalsIgnoreCase("")){
			adjustmentTReqDTO.setExternalData2(PropertyReader.getString("AdjustmentT.externalData2"));
		}
		
		if(relativeDateAdjSupervision==null || relativeDateAdjSupervision.equalsIgnoreCase("")){
			adjustmentTReqDTO.setRelativeDateAdjustmentSupervision(PropertyReader.getString("AdjustmentT.relativeDateAdjustmentSupervision"));
		}
		if(relativeDateAdjServiceFee==null || relativeDateAdjServiceFee.equalsIgnoreCase("")){
			// The service-fee default is read from the key AdjustmentT.relativeDateAdjServiceFee,
			// while the supervision default uses the full field name; the bundle must use these
			// exact keys.
			adjustmentTReqDTO.setRelativeDateAdjustmentServiceFee(PropertyReader.getString("AdjustmentT.relativeDateAdjServiceFee"));
		}
		if(transactionType==null || transactionType.equalsIgnoreCase("")){
			adjustmentTReqDTO.setTransactionType(PropertyReader.getString("AdjustmentT.transactionType"));
		}
		if(transactionCode==null || transactionCode.equalsIgnoreCase("")){
			adjustmentTReqDTO.setTransactionCode(PropertyReader.getString("AdjustmentT.transactionCode"));
		}
		
		//Sending common fault if mobile no. and Air URL are invalid
		if(subscriberNumber==null || subscriberNumber.equalsIgnoreCase("")){
			// AIR005 for a blank subscriber number, checked before the URL.
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR005");
			adjustmentTRespDTO.setErrorMessage("Invalid Subscriber mobile no.");
			logger.error("Invalid Subscriber mobile no.");
			return adjustmentTRespDTO;
		}
		if(airURL==null ||airURL.equalsIgnoreCase("")){
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0015");
			adjustmentTRespDTO.setErrorMessage("Invalid AIR URL.");
			logger.error("Invalid AIR URL.");
			return adjustmentTRespDTO;
		}
		// The processor builds, sends and parses; its DTO is returned.
		adjustmentTRespDTO = processAdjustmentTRequestElements(adjustmentTReqDTO,adjustmentTRespDTO);
		logger.info("Exit method getAdjustmentTDetails() at : "+getCurrentTime());
		return adjustmentTRespDTO;
	}

	/**
	 * Builds an adjustment request from a clone of the cached template, posts it and parses a 200
	 * reply. A parsed reply and an HTTP error status both fall through to the return at the end;
	 * exceptions return early.
	 */
	private AdjustmentTResponseDTO processAdjustmentTRequestElements(AdjustmentTRequestDTO adjustmentTReqDTO, AdjustmentTResponseDTO adjustmentTRespDTO) {
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);		
		String inXML = null;
		try{			
			synchronized (AIRAdapter.class) {
				// Lazy template load under the class lock; a missing resource returns AIR0012.
				if(adjustmentTReqDoc == null){					
					InputStream filesStream = this.getClass().getClassLoader().getResourceAsStream(PropertyReader.getString(ADJUSTMENT_XML_PATH));
					if (filesStream == null) {
						adjustmentTRespDTO.setStatus("1");
						adjustmentTRespDTO.setErrorCode("AIR0012");
						adjustmentTRespDTO.setErrorMessage("Error occurred while trying to load the XML file.");
						
						logger.error("Error occurred in processAdjustmentTRequestElements() : " + adjustmentTRespDTO.getErrorMessage());
						return adjustmentTRespDTO;
					}			
					adjustmentTReqDoc = builder.build(filesStream);					
				} 				
			}
			
			// Deep copy; the cached template is not edited.
			Document adjustmentTDoc = (Document) adjustmentTReqDoc.clone();
			Element root = adjustmentTDoc.getRootElement();		
			List nodes = root.getChildren();
			if(nodes == null){
				return null;
			}
		
			// constructName ends as the root's last element child; each later loop keeps the last
			// element of its level.
			Element constructName = null;
			for(int i=0;i<nodes.size();i++)
			{
				if(nodes.get(i) instanceof Element)
				{
					constructName = (Element)(nodes.get(i));
				}
			}
			
			List paramsNodeList = constructName.getChildren();
			Element paramConstruct = null;
			if(paramsNodeList == null){
				return null;
			}
			for(int i=0;i<paramsNodeList.size();i++)
			{
				if(paramsNodeList.get(i) instanceof Element){
					paramConstruct = (Element) paramsNodeList.get(i);
				}
			}
			
			List paramNodeList = paramConstruct.getChildren();
			Element valueConstruct = null;
			if(paramNodeList == null){
				return null;
			}
			for(int i=0;i<paramNodeList.size();i++)
			{
				if(paramNodeList.get(i) instanceof Element)
				{
					valueConstruct = (Element) paramNodeList.get(i);
				}
			}
			
			List valueNodeList = valueConstruct.getChildren();
			Element structConstruct = null;
			if(valueNodeList == null){
				return null;
			}
			for(int i=0;i<valueNodeList.size();i++)
			{
				if(valueNodeList.get(i) instanceof Element)
				{
					structConstruct = (Element)(valueNodeList.get(i));
				}
			}
			
			List structNodeList = structConstruct.getChildren();
			Element memberConstruct = null;
			if(structNodeList == null){
				return null;
			}
			for(int i=0;i<structNodeList.size();i++)
			{
				if(structNodeList.get(i) instanceof Element)
				{
					memberConstruct = (Element)(structNodeList.get(i));

					List memberNodeList = memberConstruct.getChildren();
					Element memberNameConstruct = null;List memberValueNodeList=null;
					Element dataTypeConstruct =null;
					if(memberNodeList == null){
						return null;
					}
					for(int j=0;j<memberNodeList.size();j++)
					{
				
						if(memberNodeList.get(j) instanceof Element)
						{
							memberNameConstruct = (Element) memberNodeList.get(j);
							// Name between the first "<" and the first "/" of toString().
							String tagName = (memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1,memberNameConstruct.toString().indexOf("/")));
						
							if(tagName.equals("value"))
							{
									memberValueNodeList = memberNameConstruct.getChildren();
									Element parentConstruct =memberNameConstruct.getParentElement();
									List parentNodeList=parentConstruct.getChildren();
									// The member's first child is its name element.
									Element nameElement=(Element) parentNodeList.get(0);
									String memberName=nameElement.getText();
								
								if(memberValueNodeList ==null){
									return null;
								}
								for(int k=0;k<memberValueNodeList.size();k++)
								{
									if(memberValueNodeList.get(k) instanceof Element)
									{
												dataTypeConstruct = (Element)(memberValueNodeList.get(k));
												// Member names are matched ignoring case; members
												// not listed keep their template text.
												if(memberName.equalsIgnoreCase("originNodeType")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginNodeType());
												}else if(memberName.equalsIgnoreCase("originHostName")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginHostName());
												}else if(memberName.equalsIgnoreCase("originTransactionID")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginTransactionID());
												}else if(memberName.equalsIgnoreCase("originTimeStamp")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginTimeStamp());
												}else if(memberName.equalsIgnoreCase("subscriberNumberNAI")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getSubscriberNumberNAI());
												}else if(memberName.equalsIgnoreCase("subscriberNumber")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getSubscriberNumber());
												}else if(memberName.equalsIgnoreCase("messageCapabilityFlag")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getMessageCapabilityFlag());
												}else if(memberName.equalsIgnoreCase("transactionCurrency")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getTransactionCurrency());
												}else if(memberName.equalsIgnoreCase("adjustmentAmount")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getAdjustmentAmount());
												}else if(memberName.equalsIgnoreCase("externalData1")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getExternalData1());
												}else if(memberName.equalsIgnoreCase("externalData2")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getExternalData2());
												}else if(memberName.equalsIgnoreCase("relativeDateAdjustmentSupervision")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getRelativeDateAdjustmentSupervision());
												}else if(memberName.equalsIgnoreCase("relativeDateAdjustmentServiceFee")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getRelativeDateAdjustmentServiceFee());
												}else if(memberName.equalsIgnoreCase("transactionType")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getTransactionType());
												}else if(memberName.equalsIgnoreCase("transactionCode")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getTransactionCode());
												}
												
									}
								}
							}
						}
					}
				}
			}
			
			synchronized (AIRAdapter.class) {
				if(xmlOutputter == null){
					xmlOutputter = new XMLOutputter();
				}				
			}
			
			// Serialised and logged, then used as the POST body.
			inXML = xmlOutputter.outputString(adjustmentTDoc);
			logger.info(inXML);
			
		} catch (JDOMException ex) {
			// Template parse errors return AIR0011.
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(ex.getMessage());
			
			logger.error("Error occurred in processAdjustmentTRequestElements() : " + ex.getMessage());
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAdjustmentTDetails()", ex.getMessage(),"AIR0011",ex));
			return adjustmentTRespDTO;
		} catch (IOException e) {
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processAdjustmentTRequestElements() : "+ e.getMessage());
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAdjustmentTDetails()",e.getMessage(),"AIR0011",e));
			return adjustmentTRespDTO;
		}
		
		// Stored on the request DTO before sending.
		adjustmentTReqDTO.setRequestMessage(inXML);
		String airURL = adjustmentTReqDTO.getAirURL();
		
		
        HttpConnectionManager conManager = HttpConnectionManager.getInstance();
        HttpClient client = conManager.getHttpClient();
		PostMethod httppost = null;
        InputStream is=null;
        try
        {
        	httppost = new PostMethod(airURL);
            StringRequestEntity stringRequest=new StringRequestEntity(inXML,PropertyReader.getString("StringRequestEntity.responseType"),null);
            httppost = setRequestHeaders(httppost,stringRequest,airURL);
        	// Milliseconds around executeMethod.
        	long before = (new Date()).getTime();
        	logger.info("Time before sending the request to IN Server : " + before);
        	int statusCode=client.executeMethod(httppost);
        	long after = (new Date()).getTime();
        	logger.info("Time taken by IN Server to send response back: "+  (after - before));
            logger.info("<-----------request sent.....Display response status code : "+statusCode);            
            if(httppost.getStatusCode() == HttpStatus.SC_OK){
            	try{ 
            		logger.info(httppost.getResponseBodyAsString());	
            		is = httppost.getResponseBodyAsStream();								
				}catch(IOException e ){
					adjustmentTRespDTO.setStatus("1");
	            	adjustmentTRespDTO.setErrorCode("AIR0014");               	
	            	adjustmentTRespDTO.setErrorMessage(e.getMessage());	
	            	logger.error("Error occurred in processAdjustmentTRequestElements() : " + e.getMessage());
	            	adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAdjustmentTDetails()",e.getMessage(),"AIR0014",e));
					return adjustmentTRespDTO;
				}
            	// The parser runs inside the try, so its runtime exceptions go to the handler
            	// below.
            	adjustmentTRespDTO = processAdjustmentTResponseElements(adjustmentTRespDTO,is);           
            
            }else{
            	adjustmentTRespDTO.setStatus("1");
            	// HTTP status as the error code.
            	adjustmentTRespDTO.setErrorCode(Integer.toString(httppost.getStatusCode()));               	
            	adjustmentTRespDTO.setErrorMessage("Unexpected failure: " + httppost.getStatusLine().toString());	
            	logger.error("Unexpected failure: " + httppost.getStatusLine().toString());
            }
		} catch ( Exception ex ) {  
			adjustmentTRespDTO.setStatus("1");
			// IN.PENDING only for a message equal, ignoring case, to the configured timeout text;
			// otherwise IN.FAILED.
			if(PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(ex.getMessage())){
				adjustmentTRespDTO.setErrorCode("IN.PENDING");
			}else{
				adjustmentTRespDTO.setErrorCode("IN.FAILED");
			}			
			adjustmentTRespDTO.setErrorMessage(ex.getMessage());																							
			logger.error("Error occurred in processAdjustmentTRequestElements() : " + ex.getMessage());
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAdjustmentTDetails()",ex.getMessage(),"AIR0013",ex));
			return adjustmentTRespDTO;
        }finally{	        	           
			// The connection is released on every path.
			if ( httppost != null ){
				httppost.releaseConnection();
			}
			
			if ( is != null ) {
				try {
					is.close();
				} catch (IOException e) {
					logger.error("processAdjustmentTRequestElements() : Error occurred while closing the Input Stream. Detailed message is "+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
		
		// Reached after a parsed 200 reply or an HTTP error status.
		return adjustmentTRespDTO;		
	}
    
    
	
    /**
	 * This function parses the adjustment response message and returns adjustmentTRespDTO 
	 * with response code  value 
	 * @param adjustmentTRespDTO
	 * @param outMessage 
	 * @return adjustmentTRespDTO
	 */
    private AdjustmentTResponseDTO processAdjustmentTResponseElements(AdjustmentTResponseDTO adjustmentTRespDTO , InputStream outMessage) {
		
    	// Reads an adjustment reply: responseCode from a success reply, or faultCode and
    	// faultString from a fault.
    	SAXBuilder builder = new SAXBuilder(); 
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities or DTDs from the response
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			Document doc = builder.build(outMessage);
			adjustmentTRespDTO.setResponseMessage(xmlOutputter.outputString(doc));
			Element root = doc.getRootElement();					
			 			
			List nodes = root.getChildren(); // params / faultCode under root element
			if(nodes == null ){
				return null;
			}
			Element constructName = null;
			String params = null;
			for(int i=0 ; i<nodes.size() ; i++){
				if(nodes.get(i) instanceof Element){
					constructName =  (Element)nodes.get(i);
					// params ends as the name of the root's last element child.
					params = constructName.getName();
				}
			}
			
			// params selects the success walk; any other name selects the fault walk.
			if("params".equalsIgnoreCase(params)){
				
				List paramsNodeList = constructName.getChildren(); // param under params
				
				Element paramConstruct = null;
				if(paramsNodeList == null ){
					return null;
				}
				for(int i=0 ; i<paramsNodeList.size() ; i++){
					if(paramsNodeList.get(i) instanceof Element){
						paramConstruct =  (Element)paramsNodeList.get(i);
					}
				}
				List paramNodeList = paramConstruct.getChildren(); // value under param
				
				Element valueConstruct = null;
				
				if(paramNodeList == null ){
					return null;
				}
				for(int i=0 ; i<paramNodeList.size() ; i++){
					if(paramNodeList.get(i) instanceof Element){
						valueConstruct =  (Element)paramNodeList.get(i);
					}
				}
						
				List valueNodeList = valueConstruct.getChildren(); // struct under value
					
				Element structConstruct = null;
				
				if(valueNodeList == null ){
					return null;
				}
				for(int i=0 ; i<valueNodeList.size() ; i++){
					if(valueNodeList.get(i) instanceof Element){
						structConstruct =  (Element)valueNodeList.get(i);
					}
				}
						
				List structNodeList = structConstruct.getChildren(); // member under struct
				
				Element memberConstruct = null;
				if(structNodeList == null ){
					return null;
				}
				for(int i=0 ; i<structNodeList.size() ; i++){
					if(structNodeList.get(i) instanceof Element){
						memberConstruct = (Element)structNodeList.get(i);
						List memberNodeList = memberConstruct.getChildren(); // name / value under member 
						
						Element memberNameConstruct = null;
						List memberValueNodeList = null;
						Element dataTypeConstruct = null;
						
						if(memberNodeList == null ){
							return null;
						}
						for(int j=0 ; j<memberNodeList.size() ; j++){
							if(memberNodeList.get(j) instanceof Element){
							    memberNameConstruct =  (Element)memberNodeList.get(j);
							    String tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
							    if (tagName.equals("value")){
							    	memberValueNodeList = memberNameConstruct.getChildren(); // dataTypes under valueConstruct
							    	Element parentConstruct = memberNameConstruct.getParentElement();
							    	List parentNodeList = parentConstruct.getChildren(); // name / value under member
							    	Element nameElement = (Element)parentNodeList.get(0);
							    	String memberName = nameElement.getText();
							    
							    if(memberValueNodeList == null ){
									return null;
								}
								for(int k=0 ; k<memberValueNodeList.size() ; k++){
									if(memberValueNodeList.get(k) instanceof Element){
										dataTypeConstruct =  (Element)memberValueNodeList.get(k);	
										String memberValue = dataTypeConstruct.getText();
											// responseCode is the only member copied from a
											// success reply; all other members are ignored.
											if(memberName.equalsIgnoreCase("responseCode")) {
												adjustmentTRespDTO.setResponseCode(memberValue);
											}
									}
								}
							}
							}
						}				
					}
				}
			}else{
					
					//building the code if OUT is containing faultCode element 		
				
						List faultNodeList = constructName.getChildren(); // value under fault
					
						Element valueConstruct = null;
						if(faultNodeList == null ){
							return null;
						}
						for(int i=0 ; i<faultNodeList.size() ; i++){
							if(faultNodeList.get(i) instanceof Element){
								valueConstruct =  (Element)faultNodeList.get(i);
							}
						}
								
						List valueNodeList = valueConstruct.getChildren(); // struct under value
							
						Element structConstruct = null;
						
						if(valueNodeList == null ){
							return null;
						}
						for(int i=0 ; i<valueNodeList.size() ; i++){
							if(valueNodeList.get(i) instanceof Element){
								structConstruct =  (Element)valueNodeList.get(i);
							}
						}
								
						List structNodeList = structConstruct.getChildren(); // member under struct
						
						Element memberConstruct = null;
						if(structNodeList == null ){
							return null;
						}
						for(int i=0 ; i<structNodeList.size() ; i++){
							if(structNodeList.get(i) instanceof Element){
								memberConstruct = (Element)structNodeList.get(i);
								List memberNodeList = memberConstruct.getChildren(); // name / value under member 
								
								Element memberNameConstruct = null;
								List memberValueNodeList = null;
								Element dataTypeConstruct = null;
								
								if(memberNodeList == null ){
									return null;
								}
								for(int j=0 ; j<memberNodeList.size() ; j++){
									if(memberNodeList.get(j) instanceof Element){
									    memberNameConstruct =  (Element)memberNodeList.get(j);
									    String tagName = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
									    if (tagName.equals("value")){
									    	memberValueNodeList = memberNameConstruct.getChildren(); // dataTypes under valueConstruct
									    	Element parentConstruct = memberNameConstruct.getParentElement();
									    	List parentNodeList = parentConstruct.getChildren(); // name / value under member
									    	Element nameElement = (Element)parentNodeList.get(0);
									    	String memberName = nameElement.getText();
									    
									   
										if(memberValueNodeList == null ){
											return null;
										}
										for(int k=0 ; k<memberValueNodeList.size() ; k++){
											if(memberValueNodeList.get(k) instanceof Element){
												dataTypeConstruct =  (Element)memberValueNodeList.get(k);	
												String memberValue = dataTypeConstruct.getText();
													// Fault values become errorCode and errorMessage;
													// responseCode stays null, so the status below is
													// "1".
													if(memberName.equalsIgnoreCase("faultCode")) {
														adjustmentTRespDTO.setErrorCode(memberValue);
													}else 	if(memberName.equalsIgnoreCase("faultString")) {
														adjustmentTRespDTO.setErrorMessage(memberValue);
													}
													
											}
										}
									}
									}
								}				
							}
						}
			}
		} catch (JDOMException ex){
			// Parse errors return AIR0011 and skip the status step.
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processAdjustmentTResponseElements() : "  + ex.getMessage() );
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getAdjustmentTDetails()",ex.getMessage(),"AIR0011",ex));
			return adjustmentTRespDTO;
		} catch (IOException e) {
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processAdjustmentTResponseElements() : "  + e.getMessage() );
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getAdjustmentTDetails()",e.getMessage(),"AIR0011",e));
			return adjustmentTRespDTO;
		}
		
		// Status "0" only when responseCode is "0"; a non-null code replaces the error code and
		// its bundle text becomes the message.
		String responseCode = adjustmentTRespDTO.getResponseCode();
		
		if("0".equalsIgnoreCase(responseCode)){
			adjustmentTRespDTO.setStatus("0");
		}else{
			adjustmentTRespDTO.setStatus("1");
		}
		
		if(responseCode != null){
			adjustmentTRespDTO.setErrorCode(responseCode);
			adjustmentTRespDTO.setErrorMessage(PropertyReader.getString(responseCode));
		}
		return adjustmentTRespDTO;
	}
   
	    /**
		 * This function sets the  headers required for the http request 
		 * @param httppost
		 * @param stringRequest
		 * @param airURL
		 * @return httppost
		 */
		private PostMethod setRequestHeaders(PostMethod httppost, StringRequestEntity stringRequest,String airURL) {
		    
			// The entity is attached first, so the length read two lines below is this body's
			// length.
			httppost.setRequestEntity(stringRequest);
			// Header names and values are all bundle lookups, so the header set is fixed by
			// configuration.
			SimpleDateFormat sdf =	new SimpleDateFormat(PropertyReader.getString("HttpPost.datePattern"));
		    
			// Content length in bytes as text; for example a 250-byte body gives "250".
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.contentLength"), Long.toString(httppost.getRequestEntity().getContentLength()));
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.contentType"), PropertyReader.getString("HttpPost.responseType"));
			// Date header from the current local time in the HttpPost.datePattern format, with a
			// new formatter on each call.
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.Date"), sdf.format(new Date()));
			// The host header receives the whole AIR URL as passed in, not only its host part.
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.Host"),airURL);
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.UserAgent"),PropertyReader.getString("HttpPost.UserAgentName"));
			// Logs each request header set so far.
			Header[] requestHeaders = httppost.getRequestHeaders();
			for(int i=0; i<requestHeaders.length; i++){
				logger.info(requestHeaders[i]);
			}
			// Returns the same PostMethod it was given.
			return httppost;
		}
		
	/**
	 * Date.toString() in the JVM's default time zone; in this class it is used only in entry and
	 * exit log lines.
	 */
	public String getCurrentTime() {		
		return new Date().toString();
	}
}
