package com.ibm.virtualization.xml.parser;

import com.ibm.virtualization.recharge.message.RechargeMessageBean;
import com.ibm.virtualization.xml.beans.VendorRequestDTO;
import com.ibm.virtualization.xml.common.Constants;
import com.ibm.virtualization.xml.common.PropertyReader;
import com.ibm.virtualization.xml.exception.XMLParserErrorConstants;
import com.ibm.virtualization.xml.service.XMLParserService;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is used to generate the message bean object from the XML string
 * and generation of response XML string based on the object passed as method
 * parameter.
 * 
 */
public class XMLParserImpl implements XMLParserService {

	/**
	 * Logger object.
	 */
	static Logger logger = Logger.getLogger(XMLParserImpl.class);

	/**
	 * Documnet builder factory object. Reused multiple times by this instance.
	 */
	private DocumentBuilderFactory dbFactory = null;
	/**
	 * Document Builder object.Reused multiple times by this instance.
	 */
	private DocumentBuilder documentBuilder = null;
	/**
	 * Transformer factory. Reused multiple times by this instance.
	 */
	private TransformerFactory tFactory = null;
	/**
	 * Transformer. Reused multiple times by this instance.
	 */
	private Transformer transformer = null;
	/**
	 * The property key of the response XML template path.
	 */
	private static final String VENDOR_RESP_XML_PATH = "vendor.Resp.xml.Path";
	/**
	 * The property key of the acknowledgement XML template path.
	 */
	private static final String VENDOR_ACK_XML_PATH = "vendor.Ack.xml.Path";

	static {
		/**
		 * Setting the bundle name to XMLProcessor.
		 */
		PropertyReader.setBundleName("XMLProcessor");
	}

	/**
	 * Stops the parser from resolving external entities and DTDs.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory)
			throws ParserConfigurationException {
		// General external entities are switched off so a request document cannot pull in outside
		// content through entity references.
		factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		// Loading of external DTDs is switched off so the parse never fetches a DTD named in the
		// document.
		factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
	}

	/**
	 * This method is used to create a vendor request message bean object from
	 * the XML Document passed as the string. This method contains values in the
	 * bean either from parsing of the document or value set in case of the
	 * exception.
	 * 
	 * @param xml
	 *            Input XML in the form of string
	 * 
	 * @return vendorRequestDTO The DTO containing the vendor request
	 *         parameters' values.
	 */
	public synchronized VendorRequestDTO populateDTOFromXML(String xml) {

		// Vendor request DTO object to set the parameters obtained from parsing
		// or in case of exception.
		VendorRequestDTO reqDTO = new VendorRequestDTO();

		// The factory and builder belong to this instance and are built lazily on first use, and
		// all three public methods, synchronized, share them, so any setup change here applies to
		// every method.
		if (dbFactory == null) {

			// Create instance of DocumentBuilderFactory
			dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setValidating(false);
			dbFactory.setIgnoringElementContentWhitespace(true);
		}

		try {
			if (documentBuilder == null) {
				// Features must be set before the builder is created, since a builder keeps the
				// factory settings that were in force when it was made.
				disableExternalEntities(dbFactory);
				documentBuilder = dbFactory.newDocumentBuilder();
			}
			try {
				// Parse the XML string into a DOM Document
				Document reqDocument = documentBuilder
						.parse(new InputSource(new StringReader(xml)));
				// get the root element
				Element root = reqDocument.getDocumentElement();
				// get all child nodes
				NodeList rootList = root.getChildNodes();

				// Only direct children of the root are read, so fields nested deeper are ignored,
				// and a tag that repeats overwrites the value set earlier.
				for (int i = 0; i < rootList.getLength(); i++) {
					// get child node
					Node node = rootList.item(i);

					// skip nodes without content, such as whitespace text
					if (node.getFirstChild() == null) {
						// Whitespace text nodes and empty elements have no first child and are
						// skipped, so an empty tag leaves its DTO field at the default.
						continue;
					}

					// get the tag name
					String nodeName = node.getNodeName();

					// get value of tag as text
					String nodeValue = node.getFirstChild().getTextContent();

					// Checking the property value of vendor.req.MachineIp and
					// setting it to the vendorMachinIP field.
					if (PropertyReader.getString("vendor.req.MachineIp")
							.equalsIgnoreCase(nodeName)) {
						// Tag names are matched against property values without regard to case, so
						// the request XML vocabulary can be changed in the properties file alone.
						reqDTO.setVendorMachineIP(nodeValue);
					}
					// Checking the property value of vendor.req.SubMobileNo and
					// setting it to the subscriberNo field.
					else if (PropertyReader.getString("vendor.req.SubMobileNo")
							.equalsIgnoreCase(nodeName)) {
						reqDTO.setSubscriberNo(nodeValue);
					}
					// Checking the property value of vendor.req.RechargeAmount
					// and setting it to the rechargeAmount field.
					else if (PropertyReader
							.getString("vendor.req.RechargeAmount")
							.equalsIgnoreCase(nodeName)) {
						// Converting the String to double
						// A value like "12.5" becomes 12.5, while non-numeric text throws
						// NumberFormatException, caught below.
						reqDTO.setRechargeAmount(Double.parseDouble(nodeValue));
					}
					// Checking the property value of vendor.req.StoreId and
					// setting it to the vendorStoreID field.
					else if (PropertyReader.getString("vendor.req.StoreId")
							.equalsIgnoreCase(nodeName)) {
						reqDTO.setVendorStoreID(nodeValue);
					}
					// Checking the property value of vendor.req.OperatorId and
					// setting it to the vendorOperatorID field.
					else if (PropertyReader
							.getString("vendor.req.OperatorId")
							.equalsIgnoreCase(nodeName)) {
						reqDTO.setVendorOperatorID(nodeValue);
					}
					// Checking the property value of vendor.req.TransactionId
					// and setting it to the vendorTransactionID field.
					else if (PropertyReader.getString(
							"vendor.req.TransactionId").equalsIgnoreCase(
							nodeName)) {
						// Converting the String value to long
						// Text that is not a plain long, for example "12a" or one beyond
						// Long.MAX_VALUE, throws NumberFormatException, caught below.
						reqDTO.setVendorTransactionID(Long.parseLong(nodeValue));
					}
					// Checking the property value of vendor.req.RequestTime and
					// setting it to the vendorRequestTime field.
					else if (PropertyReader.getString("vendor.req.RequestTime")
							.equalsIgnoreCase(nodeName)) {
						reqDTO.setVendorRequestTime(nodeValue);
					}
					// Checking the property value of vendor.req.VendorCode and
					// setting it to the vendorCode field.
					else if (PropertyReader.getString("vendor.req.VendorCode")
							.equalsIgnoreCase(nodeName)) {
						reqDTO.setVendorCode(nodeValue);
					}
				}
			} catch (SAXException | NumberFormatException e) {
				// Setting the error response code to 1 in case of any SAX
				// Exception, or a non-numeric amount or transaction id, and
				// PARSER002 as the error code.
				reqDTO.setResposeCode(Constants.FAILURE);
				// A SAX failure leaves the DTO holding any fields set so far, with FAILURE and
				// PARSER002 marking it as incomplete.
				reqDTO.setErrorCode(XMLParserErrorConstants.XML_PARSING_EXCEPTION_CODE);
				reqDTO.setErrorMessage(e.getMessage());
				logger.error(new StringBuilder(
						"Error occurred while parsing the document.").append(
						e.getMessage()).toString());

			} catch (IOException e) {
				// Setting the error response code to 1 in case of any IO
				// Exception and PARSER002 as the error code.
				reqDTO.setResposeCode(Constants.FAILURE);
				reqDTO.setErrorCode(XMLParserErrorConstants.XML_PARSING_EXCEPTION_CODE);
				reqDTO.setErrorMessage(e.getMessage());
				logger.error(new StringBuilder(
						"Error occurred obtaining Document Builder.").append(
						e.getMessage()).toString());

			}
		} catch (ParserConfigurationException e) {
			// Setting the error response code to 1 in case of any Parser
			// Configuration
			// Exception and PARSER002 as the error code.
			reqDTO.setResposeCode(Constants.FAILURE);
			// Configuration failures share the PARSER002 code, so callers cannot tell them apart
			// from a malformed request by code alone.
			reqDTO.setErrorCode(XMLParserErrorConstants.XML_PARSING_EXCEPTION_CODE);
			reqDTO.setErrorMessage(e.getMessage());
			logger.error(new StringBuilder(
					"The underlying parser does not support the requested features.")
					.append(e.getMessage()).toString());

		}
		// The DTO is always returned, never null, and on success both the response code and the
		// error fields remain null.
		return reqDTO;
	}

	/**
	 * This method is used to create the resposneXML string using the
	 * recharge.message.RechargeMessageBean passed as the parameter. This method
	 * contains a message bean which has the response Xml string in case of
	 * success and the error code & message in case of failure in parsing the
	 * Xml document.
	 * 
	 * @param messageBean
	 *            {@link com.ibm.virtualization.recharge.message.RechargeMessageBean
	 *            .RechargeMessageBean }which contains the transaction parameters.
	 * 
	 * @return messageBean {@link
	 *         com.ibm.virtualization.recharge.message.
	 *         RechargeMessageBean} which contains either the response XML or an
	 *         error code & message.
	 * 
	 */
	public synchronized RechargeMessageBean generateResponse(RechargeMessageBean messageBean) {

		// Obtaining the response code sent from the bussiness logic layer.
		String responseCode = messageBean.getResponseCode();
		// Obtaining the response message sent from the business logic layer.
		String responseDesc = messageBean.getResponseMessage();
		// Obtaining the credit amount.
		double amount = messageBean.getCreditAmount();
		// Obtaining the subscriber mobile no.
		String mobileNo = messageBean.getSubscriberMobileNo();
		// Obtaining the transactionId for the request.
		long transactionId = messageBean.getTransactionId();
		// Obtaining the current date from system time;
		SimpleDateFormat sdf = new SimpleDateFormat(
				PropertyReader.getString("vendor.DatePattern"));
		// The pattern comes from the vendor.DatePattern property; if that key is missing, the
		// SimpleDateFormat constructor throws before any response is built.
		String responseTime = sdf.format(new Date());
		// Obtaining the vendorTransactionId.
		String vendorTransactionId = messageBean.getTransactionKeyValue();
		logger.debug(new StringBuilder("responseCode : ").append(responseCode)
				.toString());
		logger.debug(new StringBuilder("responseDesc : ").append(responseDesc)
				.toString());
		logger.debug(new StringBuilder("amount : ").append(amount).toString());
		logger.debug(new StringBuilder("mobileNo : ").append(mobileNo)
				.toString());
		logger.debug(new StringBuilder("transactionId : ").append(transactionId)
				.toString());
		logger.debug(new StringBuilder("responseTime : ")
				.append(responseTime).toString());
		logger.debug(new StringBuilder("vendorTransactionId : ").append(
				vendorTransactionId).toString());

		if (dbFactory == null) {

			// Create instance of DocumentBuilderFactory
			dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setValidating(false);
			dbFactory.setIgnoringElementContentWhitespace(true);
		}

		try {

			if (documentBuilder == null) {
				disableExternalEntities(dbFactory);
				documentBuilder = dbFactory.newDocumentBuilder();
			}
			InputStream filesStream = this.getClass().getClassLoader()
					.getResourceAsStream(
							PropertyReader.getString(VENDOR_RESP_XML_PATH));

			// A missing template ends processing at once with FAILURE and a fixed message, and any
			// response message from the business layer is overwritten.
			if (filesStream == null) {
				// Setting the response message to error message & code and
				// respond with the same.
				messageBean
						.setResponseCode(Constants.FAILURE);
				messageBean
						.setResponseMessage(XMLParserErrorConstants.FILE_NOT_FOUND_ERROR_MSG);
				logger.error(new StringBuilder(
						"Error occurred in generateResponse() : ").append(
						messageBean.getResponseMessage()).toString());

				return messageBean;
			}
			// Parsing the XML file.
			Document respdocument = documentBuilder.parse(filesStream);
			// get the root element
			Element root = respdocument.getDocumentElement();
			// get all child nodes
			NodeList rootList = root.getChildNodes();

			Text textNode = null;
			// Values are appended to the template elements found directly under the root, so any
			// text already in the template is kept in front of the new value.
			for (int i = 0; i < rootList.getLength(); i++) {
				// get child node
				Node node = rootList.item(i);
				// get the tag name
				String nodeName = node.getNodeName();
				// Setting the vendorTransactionID field.
				if (PropertyReader.getString("vendor.resp.VendorTransactionId")
						.equalsIgnoreCase(nodeName)) {
					textNode = respdocument
							.createTextNode(vendorTransactionId);
					node.appendChild(textNode);
				}
				// Setting the mobile number field.
				else if (PropertyReader.getString("vendor.resp.MobileNo")
						.equalsIgnoreCase(nodeName)) {
					textNode = respdocument.createTextNode(mobileNo);
					node.appendChild(textNode);
				}
				// Setting the amount field.
				else if (PropertyReader.getString("vendor.resp.Amount")
						.equalsIgnoreCase(nodeName)) {
					// Converting the double amount to string.
					// Double.toString gives forms such as "10.0" or "1.0E7", so large amounts are
					// written in exponent notation.
					textNode = respdocument.createTextNode(Double.toString(amount));
					node.appendChild(textNode);
				}
				// Setting the responseCode field.
				else if (PropertyReader.getString("vendor.resp.ResponseCode")
						.equalsIgnoreCase(nodeName)) {
					textNode = respdocument.createTextNode(responseCode);
					node.appendChild(textNode);
				}
				// Setting the response description field.
				else if (PropertyReader.getString("vendor.resp.ResponseDesc")
						.equalsIgnoreCase(nodeName)) {
					textNode = respdocument.createTextNode(responseDesc);
					node.appendChild(textNode);
				}
				// Setting the vendor response time field.
				else if (PropertyReader.getString("vendor.resp.ResponseTime")
						.equalsIgnoreCase(nodeName)) {
					textNode = respdocument.createTextNode(responseTime);
					node.appendChild(textNode);
				}
				// Setting the transaction id.
				else if (PropertyReader.getString("vendor.resp.TransactionId")
						.equalsIgnoreCase(nodeName)) {
					textNode = respdocument.createTextNode(Long
							.toString(transactionId));
					node.appendChild(textNode);
				}
			}
			// Iniitialize transformer factory and transformer object.
			if (tFactory == null) {
				// Create instance of TransformerFactory which is used to create
				// transformer.
				tFactory = TransformerFactory.newInstance();
			}
			// The transformer belongs to this instance and is reused across its calls, which are
			// synchronized since Transformer instances are not safe for concurrent use.
			if (transformer == null) {
				// Get transformer object from the factory.
				transformer = tFactory.newTransformer();
			}
			// Converting the Document to String.
			// Document to DOMSource
			DOMSource source = new DOMSource(respdocument);

			// StringWriter object
			StringWriter stringWriter = new StringWriter();

			// StreamResult object
			StreamResult result = new StreamResult(stringWriter);

			// Transforming and getting the XML string.
			transformer.transform(source, result);
			// Setting the resposne Xml string into the bean.
			messageBean.setResponseMessage(stringWriter.toString());
		} catch (SAXException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			// Failure paths replace the response message with the exception text, so the caller
			// gets an error text in place of XML.
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred while parsing the document.").append(
					e.getMessage()).toString());
			return messageBean;
		} catch (IOException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred obtaining Document Builder.").append(
					e.getMessage()).toString());

			return messageBean;

		} catch (ParserConfigurationException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred obtaining Document Builder.").append(
					e.getMessage()).toString());

			return messageBean;

		} catch (TransformerException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred while transforming the output.").append(
					e.getMessage()).toString());
			return messageBean;
		}

		// On success only the response message is replaced with the XML, and the response code
		// keeps the value the business layer gave it.
		return messageBean;
	}

	/**
	 * This method is used to create the acknowledgementXML string using the
	 * recharge.message.RechargeMessageBean passed as the parameter. This method
	 * contains a message bean which has the acknowledgement Xml string in case of
	 * success and the error code & message in case of failure in parsing the
	 * Xml document.
	 * 
	 * @param messageBean {@link RechargeMessageBean} which contains the 
	 * transaction parameters.
	 * 
	 * @return messageBean {@link RechargeMessageBean} 
	 * which contains either the acknowledgement XML or an error code & message.
	 * 
	 */
	public synchronized RechargeMessageBean generateAcknowledgement(
			RechargeMessageBean messageBean) {
		// Obtaining the vendorTransactionId.
		String vendorTransactionId = messageBean.getTransactionKeyValue();
		// Obtaining the transaction id.
		long transactionId = messageBean.getTransactionId();
		// Obtaining the acknowledgement code which is the ordinal of the
		// transaction status converted to string.
		String acknowledgementCode = String.valueOf(messageBean
				.getTransactionStatus().ordinal());
		//description
		String description = messageBean.getResponseMessage();
		
		logger.debug(new StringBuilder("vendorTransactionId : ").append(
				vendorTransactionId).toString());
		logger.debug(new StringBuilder("transactionId : ").append(
				transactionId).toString());
		logger.debug(new StringBuilder("acknowledgementCode : ").append(
				acknowledgementCode).toString());
		logger.debug(new StringBuilder("description : ").append(
				description).toString());

		if (dbFactory == null) {

			// Create instance of DocumentBuilderFactory
			dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setValidating(false);
			dbFactory.setIgnoringElementContentWhitespace(true);
		}

		try {

			if (documentBuilder == null) {
				disableExternalEntities(dbFactory);
				documentBuilder = dbFactory.newDocumentBuilder();
			}
			InputStream filesStream = this.getClass().getClassLoader()
					.getResourceAsStream(
							PropertyReader.getString(VENDOR_ACK_XML_PATH));

			// A missing acknowledgement template returns FAILURE straight away, and the message
			// set by the caller is replaced.
			if (filesStream == null) {
				// Setting the response message to error message & code and
				// respond with the same.
				messageBean
						.setResponseCode(Constants.FAILURE);
				messageBean
						.setResponseMessage(XMLParserErrorConstants.FILE_NOT_FOUND_ERROR_MSG);
				logger.error(new StringBuilder(
						"Error occurred in generateAcknowledgement() : ").append(
						messageBean.getResponseMessage()).toString());

				return messageBean;
			}
			// Parsing the XML file.
			Document ackdocument = documentBuilder.parse(filesStream);
			// get the root element
			Element root = ackdocument.getDocumentElement();
			// get all child nodes
			NodeList rootList = root.getChildNodes();

			Text textNode = null;
			// The description written here was read from the response message before this point,
			// so it is not affected by overwriting that message at the end.
			for (int i = 0; i < rootList.getLength(); i++) {
				// get child node
				Node node = rootList.item(i);
				// get the tag name
				String nodeName = node.getNodeName();
				// Setting the transaction id field.
				if (PropertyReader.getString("vendor.ack.TransactionId")
						.equalsIgnoreCase(nodeName)) {
					textNode = ackdocument
							.createTextNode(Long.toString(transactionId));
					node.appendChild(textNode);
				}
				// Setting the acknowledgementCode field.
				else if (PropertyReader.getString("vendor.ack.AcknowledgementCode")
						.equalsIgnoreCase(nodeName)) {
					// The code is the ordinal of the transaction status, so reordering that enum's
					// constants changes the codes vendors receive.
					textNode = ackdocument.createTextNode(acknowledgementCode);
					node.appendChild(textNode);
				}
				
				   // Setting the description field.
				else if (PropertyReader.getString("vendor.ack.Description")
						.equalsIgnoreCase(nodeName)) {
					textNode = ackdocument.createTextNode(description);
					node.appendChild(textNode);
				}
				   // Setting the vendor transaction id field.
				else if (PropertyReader.getString("vendor.ack.VendorTransactionId")
						.equalsIgnoreCase(nodeName)) {
					textNode = ackdocument.createTextNode(vendorTransactionId);
					node.appendChild(textNode);
				}
			}
			// Iniitialize transformer factory and transformer object.
			if (tFactory == null) {
				// Create instance of TransformerFactory which is used to create
				// transformer.
				tFactory = TransformerFactory.newInstance();
			}
			if (transformer == null) {
				// Get transformer object from the factory.
				transformer = tFactory.newTransformer();
			}
			// Converting the Document to String.
			// Document to DOMSource
			DOMSource source = new DOMSource(ackdocument);

			// StringWriter object
			StringWriter stringWriter = new StringWriter();

			// StreamResult object
			StreamResult result = new StreamResult(stringWriter);

			// Transforming and getting the XML string.
			transformer.transform(source, result);
			// Setting the acknowledgement XML string into the bean.
			messageBean.setResponseMessage(stringWriter.toString());
		} catch (SAXException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred while parsing the document.").append(
					e.getMessage()).toString());
			return messageBean;
		} catch (IOException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred obtaining Document Builder.").append(
					e.getMessage()).toString());

			return messageBean;

		} catch (ParserConfigurationException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred obtaining Document Builder.").append(
					e.getMessage()).toString());

			return messageBean;

		} catch (TransformerException e) {
			// Setting the vendor Response code to 1 in case of any exception
			// occurrence.
			// Also setting the error message.
			messageBean.setResponseCode(Constants.FAILURE);
			messageBean.setResponseMessage(e.getMessage());
			logger.error(new StringBuilder(
					"Error occurred while transforming the output.").append(
					e.getMessage()).toString());
			return messageBean;
		}

		// On success the bean's response message holds the acknowledgement XML, so the earlier
		// description survives only inside that XML.
		return messageBean;
	}
}
