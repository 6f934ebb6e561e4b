package com.ibm.virtualization.inadapter.air.service.impl;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTResponseDTO;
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
 * Adapter that builds an adjustment request from a cached XML template, posts it to the AIR URL
 * and maps the outcome to status "1" plus an error code on failure.
 */
public class AIRAdapter implements INAdapterService{

	static Logger logger = Logger.getLogger(AIRAdapter.class);
    private static Document adjustmentTReqDoc;
    private static XMLOutputter xmlOutputter;
	/**
	 * Fills blank optional fields of the request DTO from properties, then rejects a missing
	 * subscriber number (AIR005) or AIR URL (AIR0015). Blank means null or exactly "";
	 * whitespace-only values count as present. The DTO is changed in place even when the request
	 * is then rejected.
	 */
	public AdjustmentTResponseDTO getAdjustmentTDetails(AdjustmentTRequestDTO adjustmentTReqDTO) {
    	logger.info("Entry method getAdjustmentTDetails() at : "+getCurrentTime());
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
		// A missing timestamp becomes the current time in the DatePattern.AIR format. A new
		// formatter is built per call because SimpleDateFormat instances are not thread-safe.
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
		adjustmentTRespDTO = processAdjustmentTRequestElements(adjustmentTReqDTO,adjustmentTRespDTO);
		logger.info("Exit method getAdjustmentTDetails() at : "+getCurrentTime());
		return adjustmentTRespDTO;
	}

	/**
	 * Fills the member values of the request template from the DTO, posts the XML, and parses a
	 * 200 reply. Any other outcome returns the response DTO with status "1" and an error code.
	 */
	private AdjustmentTResponseDTO processAdjustmentTRequestElements(AdjustmentTRequestDTO adjustmentTReqDTO, AdjustmentTResponseDTO adjustmentTRespDTO) {
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);		
		String inXML = null;
		try{			
			synchronized (this) {
				// The template is parsed once and cached in a static field. If the resource is
				// missing, nothing is cached, so the next call tries again.
				if(adjustmentTReqDoc == null){					
					InputStream filesSream = this.getClass().getClassLoader().getResourceAsStream(PropertyReader.getString("adjustmentTRequest_xml_path"));
					if (filesSream == null) {
						adjustmentTRespDTO.setStatus("1");
						adjustmentTRespDTO.setErrorCode("AIR0012");
						adjustmentTRespDTO.setErrorMessage("Error occurred while trying to load the XML file.");
						
						logger.error("Error occurred in processAdjustmentTRequestElements() : " + adjustmentTRespDTO.getErrorMessage());
						return adjustmentTRespDTO;
					}			
					adjustmentTReqDoc = builder.build(filesSream);					
				} 				
			}
			
			// Each call edits a clone, so per-request values never leak into the cached template.
			Document adjustmentTDoc = (Document) adjustmentTReqDoc.clone();
			Element root = adjustmentTDoc.getRootElement();		
			List nodes = root.getChildren();
			if(nodes == null){
				return null;
			}
		
			Element constructName = null;
			// Each of these loops keeps the last element child of its level. The template must
			// therefore have the wanted element last at every level: root, params, param, value,
			// struct.
			for(int i=0;i<nodes.size();i++)
			{
				if(nodes.get(i) instanceof Element)
				{
					constructName = (Element)(nodes.get(i));
					String construcName = constructName.getName();
					if(construcName.equals("methodName"))								
					{	
					}
					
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
							// Takes the element name from JDOM's toString text. For example,
							// "[Element: <value/>]" gives "value", the text between "<" and the
							// first "/".
							String memberNameConstruc = (memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1,memberNameConstruct.toString().indexOf("/")));
						
							if(memberNameConstruc.equals("value"))
							{
									memberValueNodeList = memberNameConstruct.getChildren();
									Element parentConstruct =memberNameConstruct.getParentElement();
									List parentNodeList=parentConstruct.getChildren();
									// The member's first child node is read as its name element,
									// so the template must have no text node before the name.
									Element nameElement=(Element) parentNodeList.get(0);
									String tempVal=nameElement.getText();
								
								if(memberValueNodeList ==null){
									return null;
								}
								for(int k=0;k<memberValueNodeList.size();k++)
								{
									if(memberValueNodeList.get(k) instanceof Element)
									{
												// Every element under the member's value gets the
												// text, whatever its type tag. Member names not
												// matched below keep the template's text.
												dataTypeConstruct = (Element)(memberValueNodeList.get(k));
												if(tempVal.equalsIgnoreCase("originNodeType")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginNodeType());
												}else if(tempVal.equalsIgnoreCase("originHostName")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginHostName());
												}else if(tempVal.equalsIgnoreCase("originTransactionID")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginTransactionID());
												}else if(tempVal.equalsIgnoreCase("originTimeStamp")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getOriginTimeStamp());
												}else if(tempVal.equalsIgnoreCase("subscriberNumberNAI")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getSubscriberNumberNAI());
												}else if(tempVal.equalsIgnoreCase("subscriberNumber")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getSubscriberNumber());
												}else if(tempVal.equalsIgnoreCase("messageCapabilityFlag")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getMessageCapabilityFlag());
												}else if(tempVal.equalsIgnoreCase("transactionCurrency")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getTransactionCurrency());
												}else if(tempVal.equalsIgnoreCase("adjustmentAmount")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getAdjustmentAmount());
												}else if(tempVal.equalsIgnoreCase("externalData1")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getExternalData1());
												}else if(tempVal.equalsIgnoreCase("externalData2")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getExternalData2());
												}else if(tempVal.equalsIgnoreCase("relativeDateAdjustmentSupervision")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getRelativeDateAdjustmentSupervision());
												}else if(tempVal.equalsIgnoreCase("relativeDateAdjustmentServiceFee")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getRelativeDateAdjustmentServiceFee());
												}else if(tempVal.equalsIgnoreCase("transactionType")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getTransactionType());
												}else if(tempVal.equalsIgnoreCase("transactionCode")){
													dataTypeConstruct.setText(adjustmentTReqDTO.getTransactionCode());
												}
												
									}
								}
							}
						}
					}
				}
			}
			
			synchronized (this) {
				if(xmlOutputter == null){
					xmlOutputter = new XMLOutputter();
				}				
			}
			
			// Only the first call creates the XMLOutputter; later calls reuse the same instance.
			inXML = xmlOutputter.outputString(adjustmentTDoc);
			logger.info(inXML);
			
		} catch (JDOMException ex) {
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(ex.getMessage());
			
			logger.error("Error occurred in processAdjustmentTRequestElements() : " + ex.getMessage());
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAdjustmentTDetails()", ex.getMessage(),"Error occurred in processAdjustmentTRequestElements() : ",ex));
			return adjustmentTRespDTO;
		} catch (IOException e) {
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processAdjustmentTRequestElements() : "+ e.getMessage());
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter", "getAdjustmentTDetails()",e.getMessage(),"Error occurred in processAdjustmentTRequestElements() : ",e));
			return adjustmentTRespDTO;
		}
		
		// The outgoing XML is stored on the request DTO for the caller.
		adjustmentTReqDTO.setRequestMessage(inXML);
		String airURL = adjustmentTReqDTO.getAirURL();
		
		
        HttpConnectionManager conManager = HttpConnectionManager.getInstance();
        HttpClient client = conManager.getHttpClient();
		PostMethod httppost = null;
        InputStream is=null;
        try
        {
        	httppost = new PostMethod(airURL);
            // Content type comes from properties. A null charset leaves the encoding to
            // HttpClient's default.
            StringRequestEntity stringRequest=new StringRequestEntity(inXML,PropertyReader.getString("StringRequestEntity.responseType"),null);
            httppost = setRequestHeaders(httppost,stringRequest,airURL);
        	// Wall-clock milliseconds around the call, logged as the IN server's turnaround.
        	long before = (new Date()).getTime();
        	logger.info("Time before sending the request to IN Server : " + before);
        	int reponseCode=client.executeMethod(httppost);
        	long after = (new Date()).getTime();
        	logger.info("Time taken by IN Server to send response back: "+  (after - before));
            logger.info("<-----------request sent.....Display response status code : "+reponseCode);            
            // Only 200 is parsed. Other statuses put the HTTP status number in the error code,
            // e.g. 500 gives "500".
            if(httppost.getStatusCode() == HttpStatus.SC_OK){
            	try{ 
            		// Reading the body as a string first buffers it, so the stream taken next
            		// reads that buffered copy. That copy stays usable after releaseConnection in
            		// the finally block.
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
            	// Parse failures from this call are caught below and reported as IN.FAILED or
            	// IN.PENDING.
            	adjustmentTRespDTO = processAdjustmentTResponseElements(adjustmentTRespDTO,is);           
            
            }else{
            	adjustmentTRespDTO.setStatus("1");
            	adjustmentTRespDTO.setErrorCode(Integer.toString(httppost.getStatusCode()));               	
            	adjustmentTRespDTO.setErrorMessage("Unexpected failure: " + httppost.getStatusLine().toString());	
            	logger.error("Unexpected failure: " + httppost.getStatusLine().toString());
            }
		} catch ( Exception ex ) {  
			adjustmentTRespDTO.setStatus("1");
			// A socket timeout is reported as IN.PENDING rather than IN.FAILED. The match is on
			// the exact exception message (case-insensitive) from properties, so a change in that
			// text turns timeouts into IN.FAILED.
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
			if ( httppost != null ){
				// Returns the connection to the manager from getInstance() whatever the outcome,
				// including early returns.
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
		
		return adjustmentTRespDTO;		
	}
    
    
}
