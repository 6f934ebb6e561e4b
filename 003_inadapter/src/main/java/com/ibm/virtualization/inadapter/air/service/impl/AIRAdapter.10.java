package com.ibm.virtualization.inadapter.air.service.impl;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTResponseDTO;
import com.ibm.virtualization.inadapter.air.common.PropertyReader;
import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Adapter for the AIR service. It sets the headers on outgoing HTTP posts and reads XML-RPC style
 * replies, which carry either params or a fault under the root element.
 */
public class AIRAdapter implements INAdapterService {
	static Logger logger = Logger.getLogger(AIRAdapter.class);
	
    /**
	 * This function parses the adjustment response message and returns adjustmentTRespDTO 
	 * with response code  value 
	 * @param adjustmentTRespDTO
	 * @param outMessage 
	 * @return adjustmentTRespDTO
	 */
    private AdjustmentTResponseDTO processAdjustmentTResponseElements(AdjustmentTResponseDTO adjustmentTRespDTO , InputStream outMessage) {
		
    	SAXBuilder builder = new SAXBuilder(); 
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		// do not resolve external entities or DTDs from the response
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			Document doc = builder.build(outMessage);
			Element root = doc.getRootElement();					
			 			
			List nodes = root.getChildren(); // params / faultCode under root element
			if(nodes == null ){
				return null;
			}
			Element constructName = null;
			String params = null;
			// Only the last element child survives this loop, so the name of the last child alone
			// decides which branch runs below.
			for(int i=0 ; i<nodes.size() ; i++){
				if(nodes.get(i) instanceof Element){
					constructName =  (Element)nodes.get(i);
					params = constructName.getName();
				}
			}
			
			// Any other final child name is read as a fault reply with the value/struct/member
			// layout.
			if("params".equalsIgnoreCase(params)){
				
				List paramsNodeList = constructName.getChildren(); // param under params
				
				Element paramConstruct = null;
				if(paramsNodeList == null ){
					return null;
				}
				// As at the root, each level keeps only its last element child and descends into
				// it.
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
							    // Takes the element name from JDOM's Element.toString(). For an
							    // element named value, "[Element: <value/>]" yields "value". Any
							    // text between "<" and the first "/" becomes the name.
							    String memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
							    if (memberNameConstruc.equals("value")){
							    	memberValueNodeList = memberNameConstruct.getChildren(); // dataTypes under valueConstruct
							    	Element parentConstruct = memberNameConstruct.getParentElement();
							    	List parentNodeList = parentConstruct.getChildren(); // name / value under member
							    	// The member's first child is taken as its name, so the name
							    	// element must come before the value element.
							    	Element nameElement = (Element)parentNodeList.get(0);
							    	String tempVal = nameElement.getText();
							    
							    if(memberValueNodeList == null ){
									return null;
								}
								for(int k=0 ; k<memberValueNodeList.size() ; k++){
									if(memberValueNodeList.get(k) instanceof Element){
										dataTypeConstruct =  (Element)memberValueNodeList.get(k);	
										String memberValue = dataTypeConstruct.getText();
											// Only a member named responseCode is kept, compared
											// without regard to case. If several typed children
											// hold text, the last one wins.
											if(tempVal.equalsIgnoreCase("responseCode")) {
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
									    String memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<")+1, memberNameConstruct.toString().indexOf("/"));
									    if (memberNameConstruc.equals("value")){
									    	memberValueNodeList = memberNameConstruct.getChildren(); // dataTypes under valueConstruct
									    	Element parentConstruct = memberNameConstruct.getParentElement();
									    	List parentNodeList = parentConstruct.getChildren(); // name / value under member
									    	Element nameElement = (Element)parentNodeList.get(0);
									    	String tempVal = nameElement.getText();
									    
									   
										if(memberValueNodeList == null ){
											return null;
										}
										for(int k=0 ; k<memberValueNodeList.size() ; k++){
											if(memberValueNodeList.get(k) instanceof Element){
												dataTypeConstruct =  (Element)memberValueNodeList.get(k);	
												String memberValue = dataTypeConstruct.getText();
													// A fault reply fills the error code and message
													// here. It never sets a response code, so it ends
													// with status "1".
													if(tempVal.equalsIgnoreCase("faultCode")) {
														adjustmentTRespDTO.setErrorCode(memberValue);
													}else 	if(tempVal.equalsIgnoreCase("faultString")) {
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
			// On a parse or read failure the DTO comes back early with status "1" and code
			// AIR0011. The response message and the property lookup below are skipped.
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processAdjustmentTResponseElements() : "  + ex.getMessage() );
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getAdjustmentTDetails()",ex.getMessage(),"Error occurred in processAdjustmentTResponseElements() : ",ex));
			return adjustmentTRespDTO;
		} catch (IOException e) {
			adjustmentTRespDTO.setStatus("1");
			adjustmentTRespDTO.setErrorCode("AIR0011");
			adjustmentTRespDTO.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processAdjustmentTResponseElements() : "  + e.getMessage() );
			adjustmentTRespDTO.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter","getAdjustmentTDetails()",e.getMessage(),"Error occurred in processAdjustmentTResponseElements() : ",e));
			return adjustmentTRespDTO;
		}
		
		adjustmentTRespDTO.setResponseMessage(outMessage.toString());
		String responseCode = adjustmentTRespDTO.getResponseCode();
		
		// Status "0" needs a response code of exactly "0". A missing code, as in a fault, gives
		// "1".
		if("0".equalsIgnoreCase(responseCode)){
			adjustmentTRespDTO.setStatus("0");
		}else{
			adjustmentTRespDTO.setStatus("1");
		}
		
		// A response code replaces any fault code and message, including "0", whose text is looked
		// up in the properties. With no response code, the values from the fault branch stay.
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
		    
			httppost.setRequestEntity(stringRequest);
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			// The pattern comes from the properties.
			SimpleDateFormat sdf =	new SimpleDateFormat(PropertyReader.getString("HttpPost.datePattern"));
		    
			// The length is read from the entity set on the line above, so these two steps must
			// stay in this order.
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.contentLength"), Long.toString(httppost.getRequestEntity().getContentLength()));
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.contentType"), PropertyReader.getString("HttpPost.responseType"));
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.Date"), sdf.format(new Date()));
			// The Host header is given the whole AIR URL string passed in.
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.Host"),airURL);
			httppost.setRequestHeader(PropertyReader.getString("HttpPost.UserAgent"),PropertyReader.getString("HttpPost.UserAgentName"));
			Header[] requestHeaders = httppost.getRequestHeaders();
			// Logs every request header at info level, including the date and host values.
			for(int i=0; i<requestHeaders.length; i++){
				logger.info(requestHeaders[i]);
			}
			return httppost;
		}
		
	/**
	 * Uses the JVM default time zone and Date's fixed text format.
	 */
	public String getCurrentTime() {		
		return new Date().toString();
	}
}
