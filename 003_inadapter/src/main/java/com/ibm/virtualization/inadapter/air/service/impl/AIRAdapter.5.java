package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.RefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillResponseDTO;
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

/**
 * Adapter that fills an XML refill request template from a RefillRequestDTO, posts it to the AIR
 * URL and copies the reply members into a RefillResponseDTO. Status "0" means success and "1"
 * failure.
 */
public class AIRAdapter implements INAdapterService {

	//Creating a static logger object for logging purpose 
	static Logger logger = Logger.getLogger(AIRAdapter.class);

	private static Document refillReqDoc;
	private static XMLOutputter xmlOutputter;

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

		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		String inXML = null;
		try {

			// The template is parsed from the classpath only on the first call and then reused. It
			// stays null, and each call retries the load, until a template is found.
			synchronized (this) {
				if (refillReqDoc == null) {
					InputStream filesSream = this.getClass().getClassLoader().getResourceAsStream(PropertyReader.getString("refillRequest_xml_path"));
					// A missing template is reported with status "1" and code AIR0012, without
					// sending anything.
					if (filesSream == null){
						// Request template not found on the classpath
						refillRespDto.setStatus("1");						
						refillRespDto.setErrorCode("AIR0012");
						refillRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
						logger.error("Error occurred in processRefillRequestElements() : "+refillRespDto.getErrorMessage());						
						return refillRespDto;
					}
					refillReqDoc = builder.build(filesSream);
				}
			}
			// Each call fills a clone, so the cached template keeps its empty values for later
			// calls and concurrent requests never write into the shared document.
			Document refillDoc = (Document) refillReqDoc.clone();			
			Element root = refillDoc.getRootElement();
			List nodes = root.getChildren();
			// This path returns null instead of the DTO, so callers must handle a null result.
			if(nodes == null)
				return null;
			Element constructName = null;
			// After this loop, constructName holds the last element child of the root, whatever
			// its name. The template must therefore keep the element that carries the parameters
			// last.
			for(int i=0;i<nodes.size();i++){
				if(nodes.get(i) instanceof Element){
					constructName = (Element)nodes.get(i);
					String construcName = constructName.getName();
					if(!construcName.equals("methodName"))
						continue;
				}
			}

			List paramsNodeList = constructName.getChildren();
			Element paramConstruct = null;
			if(paramsNodeList == null)
				return null;
			// Each of the next descents keeps the last element child one level down (params,
			// param, value, struct). The template must keep that layout for the members to be
			// found.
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
							String memberNameConstruc = memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1), memberNameConstruct.toString().indexOf("/"));
							if(memberNameConstruc.equals("value")){
								memberValueNodeList = memberNameConstruct.getChildren();
								Element parentConstruct = memberNameConstruct.getParentElement();
								List parentNodeList = parentConstruct.getChildren();
								// The member's first child is taken as its name element, so the
								// template lists the name before the value.
								Element nameElement = (Element)parentNodeList.get(0);
								String tempVal = nameElement.getText();
								if(memberValueNodeList == null)
									return null;
								for(int k=0;k<memberValueNodeList.size();k++){
									if(memberValueNodeList.get(k) instanceof Element){
										dataTypeConstruct =  (Element)memberValueNodeList.get(k);
										// Names match without regard to case. A member whose name
										// is not listed keeps the text the template gave it.
										// setText replaces the whole content of the type element.
										if(tempVal.equalsIgnoreCase("originNodeType")){
											dataTypeConstruct.setText(refillReqDto.getOriginNodeType());
										}
										else if(tempVal.equalsIgnoreCase("originHostName")){
											dataTypeConstruct.setText(refillReqDto.getOriginHostName());
										}else if(tempVal.equalsIgnoreCase("originTransactionID")){
											dataTypeConstruct.setText(refillReqDto.getOriginTransactionID());
										}
										else if(tempVal.equalsIgnoreCase("originTimeStamp")){
											dataTypeConstruct.setText(refillReqDto.getOriginTimeStamp());
										}else if(tempVal.equalsIgnoreCase("subscriberNumberNAI")){
											dataTypeConstruct.setText(refillReqDto.getSubscriberNumberNAI());
										}
										else if(tempVal.equalsIgnoreCase("subscriberNumber")){
											dataTypeConstruct.setText(refillReqDto.getSubscriberNumber());
										}else if(tempVal.equalsIgnoreCase("transactionAmountRefill")){
											dataTypeConstruct.setText(refillReqDto.getTransactionAmountRefill());
										}
										else if(tempVal.equalsIgnoreCase("transactionCurrency")){
											dataTypeConstruct.setText(refillReqDto.getTransactionCurrency());
										}else if(tempVal.equalsIgnoreCase("paymentProfileID")){
											dataTypeConstruct.setText(refillReqDto.getPaymentProfileID());
										}
										else if(tempVal.equalsIgnoreCase("externalData1")){
											dataTypeConstruct.setText(refillReqDto.getExternalData1());
										}else if(tempVal.equalsIgnoreCase("externalData2")){
											dataTypeConstruct.setText(refillReqDto.getExternalData2());
										}
									}
								}
							}
						}
					}
				}
			}

			// One XMLOutputter with default formatting is created lazily and shared by later
			// calls.
			synchronized (this) 
			{
				if (xmlOutputter == null){
					xmlOutputter = new XMLOutputter();
				}
			}

			inXML = xmlOutputter.outputString(refillDoc);
			logger.info(inXML);

		}catch(JDOMException ex)
		{
			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processRefillRequestElements() : "+ex.getMessage());
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					ex.getMessage(), "Error occurred in processRefillRequestElements() : " , ex));						
			return refillRespDto;
		} catch (IOException e) {

			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processRefillRequestElements() : "+e.getMessage());			
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					e.getMessage(), "error occurred while building the document" , e));						
			return refillRespDto;
		}

		// The outgoing XML is kept on the request DTO before sending, so it is available even when
		// the send fails.
		refillReqDto.setRequestMessage(inXML);

		String airURL = refillReqDto.getAirURL();
		HttpConnectionManager conManager = HttpConnectionManager.getInstance();
		HttpClient client = conManager.getHttpClient();
		PostMethod httppost = null;
		InputStream is = null;
		try{
			httppost = new PostMethod(airURL);
			// The content type comes from the properties. A null charset leaves the encoding to
			// the library default.
			StringRequestEntity stringRequest = new StringRequestEntity(inXML,PropertyReader.getString("StringRequestEntity.responseType"),null);
			// Prepare and set HTTP headers
			httppost = setRequestHeaders(httppost, stringRequest, airURL);
			
			// Wall-clock milliseconds. The logged difference covers the whole exchange, including
			// connection setup.
			long before = new Date().getTime();
			logger.info("Time before sending the request to IN Server : "+before);
			// Execute the request and get HTTP response status code 
			int reponseCode = client.executeMethod(httppost);
			long after = new Date().getTime();
			logger.info("Time taken by IN Server to send response back: "+(after - before));
			logger.info("<-----------request sent.....Display response status code : " + reponseCode);
			// Check for success
			if (httppost.getStatusCode() == HttpStatus.SC_OK){
				try{	
					// Reading the body as a string first buffers it, so the stream taken next
					// reads the same buffered bytes rather than the socket.
					logger.info(httppost.getResponseBodyAsString());
					is = httppost.getResponseBodyAsStream();

				}catch(IOException e){

					refillRespDto.setStatus("1");						
					refillRespDto.setErrorCode("AIR0014");
					refillRespDto.setErrorMessage(e.getMessage());
					logger.error("Error occurred in processRefillRequestElements() : "+e.getMessage());
					refillRespDto.setException(new AIRAdapterException(
							"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
							e.getMessage(), "AIR0014" , e));						
					return refillRespDto;
				}

				// The response is parsed here, before the finally block releases the connection
				// and closes the stream.
				refillRespDto = processRefillResponseElements(refillRespDto,is);
			}else{

				refillRespDto.setStatus("1");						
				// The error code becomes the HTTP status number, e.g. "500", with the status line
				// as message.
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
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					e.getMessage(), "AIR0013" , e));						
			return refillRespDto;
		}finally{
			// This runs on every exit from the try, including the early returns, so the connection
			// always goes back to the connection manager.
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

		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		// The response comes from the network: do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {

			// Parsing happens before status is decided. A malformed reply returns status "1" with
			// code AIR0011.
			Document doc = builder.build(outMessage);
			Element root = doc.getRootElement();
			List nodes = root.getChildren();
			if(nodes == null)
				return null;
			Element constructName = null;
			// As on the request side, each level keeps its last element child until the struct of
			// members is reached.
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
							String memberNameConstruc = memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1), memberNameConstruct.toString().indexOf("/"));
							if(memberNameConstruc.equals("value")){
								memberValueNodeList = memberNameConstruct.getChildren();
								Element arrayConstruct = null;
								// A member's value is either a scalar type element or an array.
								// For an array, only the first data/value/struct path is followed,
								// taking the first child at each level. Members of later array
								// entries are never read.
								arrayConstruct = (Element)memberValueNodeList.get(0);
								String arrayVal = arrayConstruct.toString().substring((arrayConstruct.toString().indexOf("<")+1), arrayConstruct.toString().indexOf("/"));
								if(arrayVal.equalsIgnoreCase("array")){
									List arrayNodeList = arrayConstruct.getChildren();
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
													memberNameConstruc = memberNameConstruct.toString().substring((memberNameConstruct.toString().indexOf("<")+1), memberNameConstruct.toString().indexOf("/"));
													if(memberNameConstruc.equals("value")){
														memberValueNodeList = memberNameConstruct.getChildren();
														Element parentConstruct = memberNameConstruct.getParentElement();
														List parentNodeList = parentConstruct.getChildren();
														Element nameElement = (Element)parentNodeList.get(0);
														String tempVal = nameElement.getText();
														if(memberValueNodeList == null)
															return null;
														for(int k=0;k<memberValueNodeList.size();k++){
															if(memberValueNodeList.get(k) instanceof Element){
																dataTypeConstruct =  (Element)memberValueNodeList.get(k);
																String memberValue = dataTypeConstruct.getText();
																// These are separate ifs, not an else chain, but
																// each name matches at most one branch. A repeated
																// member name in the struct overwrites the earlier
																// value.
																if(tempVal.equalsIgnoreCase("dedicatedAccountID")){
																	refillRespDto.setDedicatedAccountID(memberValue);
																}
																if(tempVal.equalsIgnoreCase("rechargeAmount1DedicatedTotal")){
																	refillRespDto.setRechargeAmount1DedicatedTotal(memberValue);
																}
																if(tempVal.equalsIgnoreCase("rechargeAmount2DedicatedTotal")){
																	refillRespDto.setRechargeAmount2DedicatedTotal(memberValue);
																}
																if(tempVal.equalsIgnoreCase("expiryDateAfter")){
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
									Element parentConstruct = memberNameConstruct.getParentElement();
									List parentNodeList = parentConstruct.getChildren();
									Element nameElement = (Element)parentNodeList.get(0);
									String tempVal = nameElement.getText();
									if(memberValueNodeList == null)
										return null;
									for(int k=0;k<memberValueNodeList.size();k++){
										if(memberValueNodeList.get(k) instanceof Element){
											dataTypeConstruct =  (Element)memberValueNodeList.get(k);
											String memberValue = dataTypeConstruct.getText();
											if(tempVal.equalsIgnoreCase("serviceClassCurrent")){
												refillRespDto.setServiceClassCurrent(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("currency1")){
												refillRespDto.setCurrency1(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("currency2")){
												refillRespDto.setCurrency2(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("rechargeAmount1PromoTotal")){
												refillRespDto.setRechargeAmount1PromoTotal(memberValue);
											}else if(tempVal.equalsIgnoreCase("rechargeAmount2PromoTotal")){
												refillRespDto.setRechargeAmount2PromoTotal(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("rechargeAmount1MainTotal")){
												refillRespDto.setRechargeAmount1MainTotal(memberValue);
											}else if(tempVal.equalsIgnoreCase("rechargeAmount2MainTotal")){
												refillRespDto.setRechargeAmount2MainTotal(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("accountValueAfter1")){
												refillRespDto.setAccountValueAfter1(memberValue);
											}else if(tempVal.equalsIgnoreCase("accountValueAfter2")){
												refillRespDto.setAccountValueAfter2(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("dedicatedAccountInformation")){
												refillRespDto.setDedicatedAccountInformation(memberValue);
											}else if(tempVal.equalsIgnoreCase("supervisionDateAfter")){
												refillRespDto.setSupervisionDateAfter(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("supervisionDaysTotalExt")){
												refillRespDto.setSupervisionDaysTotalExt(memberValue);
											}else if(tempVal.equalsIgnoreCase("supervisionDaysPromoExt")){
												refillRespDto.setSupervisionDaysPromoExt(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("serviceFeeDateAfter")){
												refillRespDto.setServiceFeeDateAfter(memberValue);
											}else if(tempVal.equalsIgnoreCase("serviceFeeDaysTotalExt")){
												refillRespDto.setServiceFeeDaysTotalExt(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("serviceFeeDaysPromoExt")){
												refillRespDto.setServiceFeeDaysPromoExt(memberValue);
											}else if(tempVal.equalsIgnoreCase("promotionAnnouncementCode")){
												refillRespDto.setPromotionAnnouncementCode(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("responseCode")){
												refillRespDto.setResponseCode(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("originTransactionID")){
												refillRespDto.setOriginTransactionID(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("faultCode")){
												refillRespDto.setErrorCode(memberValue);
											}
											else if(tempVal.equalsIgnoreCase("faultString")){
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
			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(ex.getMessage());
			logger.error("Error occurred in processRefillResponseElements() : "+ex.getMessage());
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					ex.getMessage(), "Error occurred in processRefillResponseElements() : " , ex));						
			return refillRespDto;
		} catch (IOException e) {

			refillRespDto.setStatus("1");						
			refillRespDto.setErrorCode("AIR0011");
			refillRespDto.setErrorMessage(e.getMessage());
			logger.error("Error occurred in processRefillResponseElements() : "+e.getMessage());
			refillRespDto.setException(new AIRAdapterException(
					"com.ibm.INAdapter.INAdapter", "getRefillTDetails()",
					e.getMessage(), "Error occurred in processRefillResponseElements() : " , e));						
			return refillRespDto; 
		}

		refillRespDto.setResponseMessage(outMessage.toString());
		String responseCode = refillRespDto.getResponseCode();
		// Status is "0" only when the response carried a responseCode of exactly "0". A response
		// without one, such as a fault, ends with status "1" and keeps the faultCode and
		// faultString read above.
		if("0".equalsIgnoreCase(responseCode)){
			refillRespDto.setStatus("0");
		}
		else{
			refillRespDto.setStatus("1");
		}
		// When responseCode is present it replaces any fault code as the error code, even for
		// success, and the message is looked up in the properties with the code itself as the key.
		// For example, code "0" reads the property named "0".
		if(responseCode !=null){
			refillRespDto.setErrorCode(responseCode);
			refillRespDto.setErrorMessage(PropertyReader.getString(responseCode));
		}


		return refillRespDto;
	}
}
