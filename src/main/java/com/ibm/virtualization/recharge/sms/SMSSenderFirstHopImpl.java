package com.ibm.virtualization.recharge.sms;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * Posts an XML template, filled with number and text, to the First Hop HTTP endpoint; the client
 * and template are static and shared by every instance.
 */
public class SMSSenderFirstHopImpl implements SMSSender {
	private final static Logger logger = Logger
			.getLogger(SMSSenderFirstHopImpl.class);

	/**
	 * Connection details (host, port, username, password) of the First Hop
	 * service.
	 */
	private SMSConnectionBean connectionBean = null;

	public SMSSenderFirstHopImpl(SMSConnectionBean connectionBean) {
		this.connectionBean = connectionBean;
	}

	// HTTP client for the First Hop service
	private static final HttpClient client = new HttpClient();

	/**
	 * Parsed once and cloned for each send, so the cached copy must never be edited directly.
	 */
	private static Document templateRequest;

	static {
		// A multi-threaded connection manager lets the single static client serve concurrent
		// senders.
		client
				.setHttpConnectionManager(new MultiThreadedHttpConnectionManager());
	}

	/**
	 * This method is a client facing method, which will send the SMS message to
	 * the client.
	 * 
	 * @param mobileNo
	 *            the destination number to which the message must be sent
	 * @param message
	 *            the message to be sent to the destination number
	 * @param sendSmsName ,
	 *            the SMS Sending name
	 * @return the boolean status of the transaction, true if the message is
	 *         posted successfully, false otherwise
	 * @throws SMSSenderException
	 *             the exception which occurs while trying to send the SMS.
	 */
	public boolean sendMessage(String mobileNo, String message,
			String sendSmsName) throws SMSSenderException {
		try {
			logger.debug("Sending SMS throgh FirstHop");
			Document requestDocument = getDocument();

			// Both //number and //ud must exist in the template, otherwise setText throws a
			// NullPointerException that surfaces as SMSSenderException.
			Element mobileElementObj = (Element) XPath.selectSingleNode(
					requestDocument, "//number");
			mobileElementObj.setText(mobileNo);

			Element udElementObj = (Element) XPath.selectSingleNode(
					requestDocument, "//ud");
			udElementObj.setText(message);

			XMLOutputter outputter = new XMLOutputter();

			logger.debug(new StringBuilder("Xml formed after inserting the data is:")
					.append(outputter.outputString(requestDocument)).toString());

			String response = postRequest(requestDocument);
			logger.debug(new StringBuilder("Executed SMS throgh FirstHop. Response=").append(response).toString());
			// Only a body of exactly "ok" (any case) counts as success; any other reply returns
			// false rather than throwing.
			return "ok".equalsIgnoreCase(response);
		} catch (SMSSenderException se) {
			logger.error(new StringBuilder("SMSSender Exception Occured:").append(se.getMessage()).toString(), se);
			// Rewraps the exception, so the message gains a second "Exception Occured:" prefix.
			throw new SMSSenderException(new StringBuilder("Exception Occured:").append(se.getMessage()).toString(), se);

		} catch (Exception e) {
			logger.error(new StringBuilder("Exception Occured:").append(e.getMessage()).toString(), e);
			throw new SMSSenderException(new StringBuilder("Exception Occured:").append(e.getMessage()).toString(), e);
		}
	}

	/**
	 * This method is used to read the XML file path from the resource bundle
	 * and get the {@link org.jdom.Document} object for the same.
	 * 
	 * @return the corresponding document object
	 * @throws SMSSenderException
	 *             , the exception raised by this message
	 */
	private static synchronized Document getDocument()
			throws JDOMException, IOException, SMSSenderException {
		// Synchronized so concurrent first calls parse the template only once.
		if (templateRequest == null) {
			SAXBuilder builder = new SAXBuilder();
			builder.setValidation(false);
			builder.setIgnoringElementContentWhitespace(true);
			try {
				InputStream filesreadStream = SMSSenderFirstHopImpl.class
						.getClassLoader().getResourceAsStream(
								getValueFromBundle(
										SMSSenderConstants.XML_PATH,
										SMSSenderConstants.RESOURCE_FILE));
				// If the resource is missing, templateRequest stays null, the clone below throws
				// NullPointerException, and the next call tries loading again.
				if (filesreadStream != null) {
					templateRequest = builder.build(filesreadStream);
				}
			} catch (RuntimeException e) {
				logger.debug(new StringBuilder("Exception occured while reading XML file").append(e.getMessage()).toString());
				throw new SMSSenderException("RuntimeException Occured while getting Dom object by reading the XMl file:"
						+ e.getMessage(), e);
			}
		}
		// Each send fills its own copy, so concurrent sends never share the elements they set.
		return (Document) templateRequest.clone();
	}

	/**
	 * This method is responsible for posting the request to the First Hop
	 * Service.
	 * 
	 * @param requestDocument
	 *            , the request document object
	 * @return , the response
	 * @throws SMSSenderException
	 */
	private String postRequest(Document requestDocument)
			throws SMSSenderException {

		logger.debug("getting the response from the HttpPost");
		PostMethod postMethod = null;
		XMLOutputter outputter = new XMLOutputter();
		String response = null;

		Credentials defaultcreds = new UsernamePasswordCredentials(
				this.connectionBean.getUsername(), this.connectionBean
						.getPassword());

		// Credentials go in a state of this request's own, so instances with different logins
		// sharing the static client do not overwrite each other's.
		HttpState state = new HttpState();
		state.setCredentials(AuthScope.ANY, defaultcreds);
		// Sends the credentials with the first request instead of waiting for a challenge.
		client.getParams().setAuthenticationPreemptive(true);

		postMethod = new PostMethod(new StringBuilder("http://")
				.append(this.connectionBean.getHost()).append(":")
				.append(this.connectionBean.getPort()).append("/").toString());

		postMethod.setRequestHeader("User-Agent", getValueFromBundle(
				SMSSenderConstants.REQUEST_HEADER_USERAGENT,
				SMSSenderConstants.RESOURCE_FILE));
		postMethod.setRequestHeader("Content-Type", "text/xml");

		StringRequestEntity entity = new StringRequestEntity(outputter
				.outputString(requestDocument));
		postMethod.setRequestEntity(entity);
		try {
			client.executeMethod(null, postMethod, state);
			response = postMethod.getResponseBodyAsString();
			logger.debug("First Hop Server Response");
		} catch (HttpException he) {
			// This value is discarded because an exception is thrown right after.
			response = getValueFromBundle(SMSSenderConstants.FAILURE,
					SMSSenderConstants.RESOURCE_FILE);
			logger.error(new StringBuilder("HttpException Occured:").append(he.getMessage()).toString());
			throw new SMSSenderException(new StringBuilder("HttpException Occured:").append(he.getMessage()).toString(), he);

		} catch (IOException ioe) {
			response = getValueFromBundle(SMSSenderConstants.FAILURE,
					SMSSenderConstants.RESOURCE_FILE);
			logger.error(new StringBuilder("IOException Occured:").append(ioe.getMessage()).toString());
			throw new SMSSenderException("HttpException Occured:"
					+ ioe.getMessage(), ioe);

		} finally {
			if (postMethod != null) {
				// Returns the connection to the pooled manager; skipping this would exhaust the
				// pool.
				postMethod.releaseConnection();
			}
		}
		return response;
	}

	/**
	 * This method retrieves the string property value from the input resource
	 * bundle.
	 * 
	 * @param propertyKey
	 *            -- name of the property
	 * @param resourceBundleName
	 *            -- name of the resources bundle
	 * @return string value of the property or null if any exception
	 */
	private static String getValueFromBundle(String propertyKey,
			String resourceBundleName) {
		String propertyValue = null;
		try {
			ResourceBundle resourceBundle = ResourceBundle
					.getBundle(resourceBundleName);
			// A missing bundle or key is logged and yields null instead of throwing.
			propertyValue = resourceBundle.getString(propertyKey);
		} catch (MissingResourceException missingResourceExp) {
			logger
					.error(
							new StringBuilder("getPropertyFromBundle() method : caught MissingResourceException : Unable to get ")
									.append(resourceBundleName).append(" : ")
									.append(missingResourceExp.getMessage()).toString(),
							missingResourceExp);
		}
		return propertyValue;
	}
}
