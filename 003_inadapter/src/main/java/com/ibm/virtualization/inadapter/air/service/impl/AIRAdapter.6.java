package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.SuperRefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.SuperRefillResponseDTO;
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
 * Adapter that builds and sends super refill requests to the AIR service and
 * handles the reply.
 */
public class AIRAdapter implements INAdapterService {

	static Logger logger = Logger.getLogger(AIRAdapter.class);
	
	/**
	 * Parsed request template shared by all instances. It is loaded once, and each request fills a
	 * clone of it, so the template itself keeps its original values.
	 */
	private static Document superRefillReqDoc;
	private static XMLOutputter xmlOutputter;
	
	/*** 
	 * For Super Refill transaction 
	 */
	public SuperRefillResponseDTO getSuperRefillTDetails(final SuperRefillRequestDTO superRefillReqDto) {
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
		String airURL = superRefillReqDto.getAirURL();
		SuperRefillResponseDTO superRefillRespDto = new SuperRefillResponseDTO();
		
		// Missing or empty optional fields get defaults from PropertyReader. The defaults are
		// written into the request DTO, but the local copies above keep the caller's values. This
		// runs before validation, so even a rejected DTO leaves with its defaults filled in.
		if(originNodeType == null || originNodeType.equalsIgnoreCase("")){
			superRefillReqDto.setOriginNodeType(PropertyReader.getString("SuperRefill.originNodeType"));
		}
		if(originHostName == null || originHostName.equalsIgnoreCase("")){
			superRefillReqDto.setOriginHostName(PropertyReader.getString("SuperRefill.originHostName"));
		}
		if(originTransactionID == null || originTransactionID.equalsIgnoreCase("")){
			superRefillReqDto.setOriginTransactionID(PropertyReader.getString("SuperRefill.originTransactionID"));
		}
		// The timestamp defaults to the current time, formatted with the DatePattern.AIR pattern.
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
		// Only these four fields are mandatory. They are checked in this order, and only the first
		// one missing is reported; every rejection sets status "1".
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
			// Only this branch contacts AIR, and only this branch logs the exit message.
			superRefillRespDto = processSuperRefillRequestElements(superRefillReqDto, superRefillRespDto);
			logger.info("Exit method getSuperRefillTDetails() at : " + getCurrentTime());
		}
		return superRefillRespDto;
	}
	
	/**
	 * Fills the request XML template from the request DTO, posts it to the AIR URL
	 * and parses the reply into the response DTO.
	 */
	private SuperRefillResponseDTO processSuperRefillRequestElements(SuperRefillRequestDTO superRefillReqDto, SuperRefillResponseDTO superRefillRespDto){
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		String inXML = null;
		try{
	
			// The template is read from the classpath only while no earlier call has stored it;
			// later calls reuse the parsed document.
			synchronized (this) {
				if (superRefillReqDoc == null) {
					logger.trace("Reading XML for the first time.");
					InputStream filesSream = getClass().getClassLoader().getResourceAsStream(PropertyReader.getString("superRefillRequest_xml_path"));
					// If the resource is missing, nothing is cached, so the next call tries to
					// load it again.
					if (filesSream == null) {
						superRefillRespDto.setStatus("1");
						superRefillRespDto.setErrorCode("AIR0012");
						superRefillRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
						logger.error("Error occurred while reading the XML . Error is : "+ superRefillRespDto.getErrorMessage());
						return superRefillRespDto;
					} else {
						superRefillReqDoc = builder.build(filesSream);
					}
				}
			}
			// Filling a clone keeps the shared template unchanged for later requests.
			Document superRefillDoc = (Document)superRefillReqDoc.clone();
		    Element root = superRefillDoc.getRootElement(); 
		    List nodes = root.getChildren();
		    // A null return here, and at the checks below, reaches the caller as null instead of a
		    // response DTO.
		    if (nodes == null) {
		    	return null;
		    }
		    Element constructName = null;
		    // The name check does not stop the loop, so constructName ends up as the last element
		    // child of the root.
		    for(int i=0; i<nodes.size(); i++)
		    {
		        if(nodes.get(i) instanceof Element)
		        {
		        	constructName = (Element)nodes.get(i);
		        	String construcName = constructName.getName();
		        	if(!construcName.equals("methodName")){
		        		continue;
		        	}
		        }
		    }
		    
		    // Each of the following steps descends into the last element child of the current
		    // node. If a level has no element child, the variable stays null and the next
		    // getChildren call throws a NullPointerException, which none of the catches below
		    // handle.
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
		    // Each element child of the struct is one member. Its name element selects the request
		    // field, and its value element receives the text.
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
		        	    	// JDOM's Element.toString gives a form like "[Element: <value/>]". The
		        	    	// text between "<" and the first "/" is then "value".
		        	    	String memberNameConstruc = 
		        	    		memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1),
		        	    				memberNameConstruct.toString().indexOf("/"));
		        	    	if(memberNameConstruc.equals("value")){
		        	    		memberValueNodeList = memberNameConstruct.getChildren();
		        	    		Element parentConstruct = memberNameConstruct.getParentElement();
		        	    		List  parentNodeList = parentConstruct.getChildren();
		        	    		// The member's first element child is taken as its name, and that
		        	    		// name's text chooses which DTO field fills the value.
		        	    		Element nameElement = ((Element)parentNodeList.get(0));
		        	    		String tempVal = nameElement.getText();
		        	    		if (memberValueNodeList == null) {
		        	            	return null;
		        	            }
		        	    		for(int k=0; k<memberValueNodeList.size(); k++)
		                		{
		                		    if(memberValueNodeList.get(k) instanceof Element)
		                		    {
		                		    	// Every element under <value> gets the field's text. Names
		                		    	// are matched case-insensitively, and a member whose name
		                		    	// is not listed keeps the text from the template.
		                		    	dataTypeConstruct = (Element)memberValueNodeList.get(k);
		                		    	if(tempVal.equalsIgnoreCase("originNodeType")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginNodeType());
		                		    	}else if(tempVal.equalsIgnoreCase("originHostName")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginHostName());
		                		    	}else if(tempVal.equalsIgnoreCase("originTransactionID")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginTransactionID());
		                		    	}else if(tempVal.equalsIgnoreCase("originTimeStamp")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getOriginTimeStamp());
		                		    	}else if(tempVal.equalsIgnoreCase("subscriberNumberNAI")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getSubscriberNumberNAI());
		                		    	}else if(tempVal.equalsIgnoreCase("subscriberNumber")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getSubscriberNumber());
		                		    	}else if(tempVal.equalsIgnoreCase("transactionAmountRefill")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getTransactionAmountRefill());
		                		    	}else if(tempVal.equalsIgnoreCase("transactionCurrency")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getTransactionCurrency());
		                		    	}else if(tempVal.equalsIgnoreCase("paymentProfileID")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getPaymentProfileID());	
		                		    	}else if(tempVal.equalsIgnoreCase("externalData1")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getExternalData1());
		                		    	}else if(tempVal.equalsIgnoreCase("externalData2")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getExternalData2());
		                		    	}else if(tempVal.equalsIgnoreCase("messageCapabilityFlag")){
		                		    		dataTypeConstruct.setText(superRefillReqDto.getMessageCapabilityFlag());
		                		    	}
		                		    }
		                		}
		        	    	}
		        	    }
		        	}
		        }
		    }
		    // One XMLOutputter with default formatting is created on first use and then shared.
		    synchronized (this) {
		    	if (xmlOutputter == null) {
		    		xmlOutputter = new XMLOutputter();
		    	}
		    }
			inXML = xmlOutputter.outputString(superRefillDoc);
			logger.info("Request XML at IN is : " + inXML);
		}catch (JDOMException ex) {
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage( ex.getMessage());
			logger.error("Error occurred in processSuperRefillRequestElements() : "+ ex.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter"
					, "getRefillTDetails()", ex.getMessage(), "Error occurred in processSuperRefillRequestElements() : ", ex));
			return superRefillRespDto;
		} catch (IOException e) {
			superRefillRespDto.setStatus("1");
			superRefillRespDto.setErrorCode("AIR0011");
			superRefillRespDto.setErrorMessage( e.getMessage());
			logger.error("Error occurred in processSuperRefillRequestElements() : "+ e.getMessage());
			superRefillRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter"
					, "getRefillTDetails()", e.getMessage(), "Error occurred in processSuperRefillRequestElements() : ", e));
			return superRefillRespDto;
		} 
		// The serialized request is kept on the request DTO alongside the reply.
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
			// The content type comes from configuration. The charset argument is null.
			StringRequestEntity stringRequest = new StringRequestEntity(inXML, PropertyReader.getString("StringRequestEntity.responseType"), null);
			
			// Set Request Headers
			httppost = setRequestHeaders(httppost,stringRequest, airURL);
			long before=new Date().getTime();
			logger.info("Time before sending the request to IN Server : "+before);
			int reponseCode=client.executeMethod(httppost);
			
			long after = new Date().getTime();
			logger.info("Time taken by IN Server to send response back: "+ (after-before));
			logger.info("<-----------request sent.....Display response status code : "+ reponseCode);
			String contentResponse = null;
			//Checks whether the response has returned successfully or not
			if (httppost.getStatusCode() == HttpStatus.SC_OK) {

				try{
					// The body is read as a string first so the complete reply can be logged
					// before the stream is handed to the response parser.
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
				// Parsing finishes inside the try, so the finally block below runs only after the
				// response has been consumed.
				superRefillRespDto = processSuperRefillResponseElements(superRefillRespDto, is);
				return superRefillRespDto;
			}else {
				superRefillRespDto.setStatus("1");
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
			// This runs on every exit from the try, including the early returns. Only
			// releaseConnection depends on the null check; the stream close is checked separately.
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
	
}
