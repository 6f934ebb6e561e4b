package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryResponseDTO;
import com.ibm.virtualization.inadapter.air.common.HttpConnectionManager;
import com.ibm.virtualization.inadapter.air.common.PropertyReader;
import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.io.InputStream;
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

public class AIRAdapter implements INAdapterService {

	static Logger logger = Logger.getLogger(AIRAdapter.class);
	/**
	 * Template shared by all instances. It is loaded once from the classpath and never changed;
	 * each call works on a clone.
	 */
	private static Document balEnquiryReqDoc = null;
	private static XMLOutputter xmlOutputter = null;

	/**
	 * Builds the balance enquiry XML from the template and the request DTO, posts it to the AIR
	 * URL and fills the response DTO. Failures come back in the DTO with status "1" and an error
	 * code rather than as exceptions.
	 */
	private BalanceEnquiryResponseDTO processBalanceEnquiryRequestElements(
			BalanceEnquiryRequestDTO beReqDto,
			BalanceEnquiryResponseDTO beRespDto) {
		SAXBuilder builder = new SAXBuilder();
		String inXML = null;
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);

		try {
			synchronized (this) {

				if (balEnquiryReqDoc == null) {
					InputStream filesSream = this
							.getClass()
							.getClassLoader()
							.getResourceAsStream(
									PropertyReader
											.getString("balanceEnquiryRequest_xml_path"));
					if (filesSream != null) {
						balEnquiryReqDoc = builder.build(filesSream);
					} else {
						// Status "1" marks a failed enquiry. The error code tells the failure
						// apart, for example AIR0012 when the template resource is missing.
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

			// Values are written into this clone so the cached template keeps its placeholder
			// content for later calls.
			Document balEnquiryDoc = (Document) balEnquiryReqDoc.clone();
			Element root = balEnquiryDoc.getRootElement();

			/* Process XML file elements */

			int i;
			Element constructName = null;

			/* Process XML document root contents */
			List nodes = root.getChildren();
			Element nodeElement = null;

			if (nodes == null) {
				return null;
			}

			// Each of these loops keeps the last element child it sees, so the descent follows the
			// last element at every level: root, then params, param, value, struct.
			for (i = 0; i < nodes.size(); i++) {

				if (nodes.get(i) instanceof Element) {

					nodeElement = (Element) nodes.get(i);
					String construcName = "";
					construcName = nodeElement.getName(); // <methodName>
					if (construcName.equals("methodName")) {

					}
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
					String memberNameConstruc = "";
					List memberValueNodeList = null;
					Element dataTypeConstruct = null;

					if (memberNodeList == null) {
						return null;
					}
					for (int j = 0; j < memberNodeList.size(); j++) {

						if (memberNodeList.get(j) instanceof Element) {

							memberNameConstruct = (Element) memberNodeList
									.get(j);

							// The member's tag name is cut out of JDOM's Element.toString() text,
							// between the first "<" and the first "/". For example, "[Element:
							// <value/>]" gives "value".
							memberNameConstruc = memberNameConstruct.toString()
									.substring(
											memberNameConstruct.toString()
													.indexOf("<") + 1,
											memberNameConstruct.toString()
													.indexOf("/"));
							if (memberNameConstruc.equals("value")) {
								memberValueNodeList = memberNameConstruct
										.getChildren();
								Element parentConstruct = memberNameConstruct
										.getParentElement();
								List parentNodeList = parentConstruct
										.getChildren();
								// The first child of the member is taken as its name element. Its
								// text picks which DTO field fills the value.
								Element nameElement = (Element) parentNodeList
										.get(0);
								String tempVal = nameElement.getText();

								if (memberValueNodeList == null) {
									return null;
								}
								// Every element child of <value>, such as its type element, gets
								// the DTO text.
								for (int k = 0; k < memberValueNodeList.size(); k++) {
									if (memberValueNodeList.get(k) instanceof Element) {

										dataTypeConstruct = (Element) memberValueNodeList
												.get(k);
										// Names match without regard to case. A member with any
										// other name keeps its template text.
										if (tempVal
												.equalsIgnoreCase("originNodeType")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginNodeType());
										} else if (tempVal
												.equalsIgnoreCase("originHostName")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginHostName());
										} else if (tempVal
												.equalsIgnoreCase("originTransactionID")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginTransactionID());
										} else if (tempVal
												.equalsIgnoreCase("originTimeStamp")) {

											dataTypeConstruct.setText(beReqDto
													.getOriginTimeStamp());
										} else if (tempVal
												.equalsIgnoreCase("subscriberNumberNAI")) {

											dataTypeConstruct.setText(beReqDto
													.getSubscriberNumberNAI());
										} else if (tempVal
												.equalsIgnoreCase("subscriberNumber")) {

											dataTypeConstruct.setText(beReqDto
													.getSubscriberNumber());
										} else if (tempVal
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
			// One outputter is created lazily and reused for every request.
			synchronized (this) {
				if (xmlOutputter == null) {
					xmlOutputter = new XMLOutputter();
				}
			}
			inXML = xmlOutputter.outputString(balEnquiryDoc);

			logger.info(inXML);

		} catch (JDOMException ex) {
            
			beRespDto.setStatus("1");
			beRespDto.setErrorCode("AIR0011");
			beRespDto.setErrorMessage(ex.getMessage());

			logger.error("Error occurred in processBalanceEnquiryRequestElements() : "
					+ ex.getMessage());

			beRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter",
					"getBalanceEnquiryTDetails()", ex.getMessage(),
					"Error occurred in processBalanceEnquiryRequestElements() : ",
					ex));

			return beRespDto;

		} catch (IOException e) {
            
			beRespDto.setStatus("1");
			beRespDto.setErrorCode("AIR0011");
			beRespDto.setErrorMessage(e.getMessage());

			logger.error("Error occurred in processBalanceEnquiryRequestElements() : "
					+ e.getMessage());

			beRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter",
					"getBalanceEnquiryTDetails()", e.getMessage(),
					"Error occurred in processBalanceEnquiryRequestElements() : ",
					e));

			return beRespDto;
		}

		beReqDto.setRequestMessage(inXML);
		String airURL = beReqDto.getAirURL();
		HttpConnectionManager conManager = HttpConnectionManager.getInstance();
	
		HttpClient client = conManager.getHttpClient();
		PostMethod httppost = null;
        		
		InputStream is = null;
		try {
			
			httppost = new PostMethod(airURL);
			 StringRequestEntity stringRequest = new
			 StringRequestEntity(
			 inXML,PropertyReader.getString("StringRequestEntity.responseType"), null);

			httppost = setRequestHeaders(httppost, stringRequest, airURL);

			long before = new Date().getTime();
			logger.info("Time before sending the request to IN Server : "
					+ before);
			// The returned code equals httppost.getStatusCode(), which is what the check below
			// uses.
			int reponseCode = client.executeMethod(httppost);
			
			long after = new Date().getTime();
			logger.info("Time taken by IN Server to send response back: "
					+ (after - before));
			logger
					.info("<-----------request sent.....Display response status code : "
							+ reponseCode);

			if (httppost.getStatusCode() == HttpStatus.SC_OK) {

				try {
					// HttpClient keeps the body read here for logging, so the stream taken next
					// returns the same bytes.
					logger.info(httppost.getResponseBodyAsString());
					is = httppost.getResponseBodyAsStream();
				} catch (IOException e) {
                    	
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

				// The response is parsed before the finally block releases the connection and
				// closes the stream.
				beRespDto = processBalanceEnquiryResponseElements(beRespDto, is);
				return beRespDto;

			} else {
                
				beRespDto.setStatus("1");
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
			
			// A message matching the configured socket-timeout text gives IN.PENDING, because the
			// server may still have handled the request. Every other failure gives IN.FAILED,
			// including a null message.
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
			 // This runs on every path, including the early returns above, so the pooled
			 // connection is always handed back.
			 if (httppost != null)
				 httppost.releaseConnection();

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



}
