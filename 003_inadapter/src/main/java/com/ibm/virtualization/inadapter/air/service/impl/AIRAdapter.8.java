package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.common.HttpConnectionManager;
import com.ibm.virtualization.inadapter.air.common.PropertyReader;
import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class is the implementation of the INAdapterService
 */
public class AIRAdapter implements INAdapterService {

  static Logger logger = Logger.getLogger(AIRAdapter.class);
  /**
   * Shared by all instances. The template is read once and never changed after that; requests work
   * on clones of it.
   */
  private static Document updateAccBalReqDoc;
  private static XMLOutputter xmlOutputter;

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

    // Builds the request XML from the cached template and the request DTO, POSTs it to the DTO's
    // AIR URL, and parses a 200 reply. Errors are reported on the response DTO, not thrown: status
    // "1" with AIR0012 for a missing template, AIR0011 for a template parse or read error, AIR0014
    // for a body read error, the HTTP code for a non-200 reply, and IN.PENDING or IN.FAILED for
    // other exceptions. It returns null if any getChildren() call returns null.
    org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
    builder.setValidation(false);
    builder.setIgnoringElementContentWhitespace(true);

    String inXML = null;
    try {

      // The template is parsed only once, on first use, and then kept in the static field. If the
      // resource is missing, the field stays null, so every later call tries to load it again and
      // fails with AIR0012 until the resource exists.
      synchronized (this) {
        if (null == updateAccBalReqDoc) {
          InputStream filesSream =
              getClass().getClassLoader().getResourceAsStream(PropertyReader.getString("updateAccountDetailsRequest_xml_path"));
          if (null == filesSream) {

            updateAccDetailsRespDto.setStatus("1");
            updateAccDetailsRespDto.setErrorCode("AIR0012");
            updateAccDetailsRespDto.setErrorMessage("Error occurred while trying to load the XML file.");
            logger.error("Error occurred in processUpdateAccDetailsRequestElements() : "
                + updateAccDetailsRespDto.getErrorMessage());
            return updateAccDetailsRespDto;
          }
          updateAccBalReqDoc = builder.build(filesSream);
        }
      }
      // The cached template is shared by every call, so each request fills a clone. Writing into
      // updateAccBalReqDoc directly would carry one request's values into the next.
      Document updateAccBalDoc = (Document) updateAccBalReqDoc.clone();
      
      
      org.jdom.Element root = updateAccBalDoc.getRootElement();
      List nodes = root.getChildren();
      if (null == nodes) {
        return null;
      }

      Element constructName = null;

      // Each of these descent loops keeps the last element child it sees. The "methodName" name
      // check changes nothing. The template is expected to have a single element at each level, in
      // the XML-RPC layout params/param/value/struct/member.
      for (int i = 0; i < nodes.size(); i++) {

        if (nodes.get(i) instanceof Element) {

          constructName = (Element) nodes.get(i);
          String construcName = constructName.getName();
          if (!construcName.equals("methodName")) {
            
          }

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

              // The member child's name is cut from JDOM's Element.toString(), which has the form
              // "[Element: <value/>]". Taking the text between "<" and the first "/" gives
              // "value". Only children named "value" are filled. The "name" sibling is skipped
              // here and read through the parent below.
              String memberNameConstruc =
                  memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1,
                      memberNameConstruct.toString().indexOf("/"));
              if (memberNameConstruc.equals("value")) {
                memberValueNodeList = memberNameConstruct.getChildren();
                Element parentConstruct = memberNameConstruct.getParentElement();
                List parentNodeList = parentConstruct.getChildren();

                // The first element child of the member is taken as its name element, and its text
                // picks which request field goes into the value. So each template member must list
                // its name before its value.
                Element nameElement = (Element) parentNodeList.get(0);
  
                String tempVal = nameElement.getText();
               
                if (null == memberValueNodeList) {
                  return null;
                }
                for (int k = 0; k < memberValueNodeList.size(); k++) {
                  if (memberValueNodeList.get(k) instanceof Element) {
                    dataTypeConstruct = (Element) memberValueNodeList.get(k);

                    // Names are matched ignoring case. A member whose name is not listed keeps the
                    // value written in the template file. A null getter result sets empty text.
                    if (tempVal.equalsIgnoreCase("originNodeType")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginNodeType());

                    } else if (tempVal.equalsIgnoreCase("originHostName")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginHostName());

                    } else if (tempVal.equalsIgnoreCase("originTransactionID")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginTransactionID());

                    } else if (tempVal.equalsIgnoreCase("originTimeStamp")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getOriginTimeStamp());

                    } else if (tempVal.equalsIgnoreCase("subscriberNumberNAI")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getSubscriberNumberNAI());

                    } else if (tempVal.equalsIgnoreCase("subscriberNumber")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getSubscriberNumber());

                    } else if (tempVal.equalsIgnoreCase("currentLanguageID")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getCurrentLanguageID());

                    } else if (tempVal.equalsIgnoreCase("newLanguageID")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getNewLanguageID());

                    } else if (tempVal.equalsIgnoreCase("firstIVRCallDone")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getFirstIVRCallDone());

                    } else if (tempVal.equalsIgnoreCase("externalData1")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getExternalData1());

                    } else if (tempVal.equalsIgnoreCase("externalData2")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getExternalData2());

                    } else if (tempVal.equalsIgnoreCase("pinCode")) {
                      dataTypeConstruct.setText(updateAccDetailsReqDto.getPinCode());

                    }
                  }
                }
              }
            }
          }
        }
      }
      // One XMLOutputter is created lazily and reused by every call.
      synchronized (this) {
        if (null == xmlOutputter) {
          xmlOutputter = new XMLOutputter();
        }
      }
      inXML = xmlOutputter.outputString(updateAccBalDoc);
    } catch (JDOMException ex) {
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(ex.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsRequestElements() : " + ex.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", ex.getMessage(), "error occurred while paring the updateAccountDetails request elements xml file", ex));
      return updateAccDetailsRespDto;
    } catch (IOException e) {
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(e.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsRequestElements() : " + e.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", e.getMessage(), "Error occurred in processUpdateAccDetailsRequestElements() : ", e));
      return updateAccDetailsRespDto;
    }
    // The serialized request is kept on the request DTO before sending, so the caller can see what
    // was sent even when the call fails.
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
      // These wall-clock times bracket only executeMethod, so the logged duration covers the round
      // trip to the IN server and not building the XML.
      long before = new Date().getTime();
      logger.info("Time before sending the request to IN Server : " + before);
      int reponseCode = client.executeMethod(httppost);
      long after = new Date().getTime();
      logger.info("Time taken by IN Server to send response back: " + (after - before));
      logger.info("<-----------request sent.....Display response status code : " + reponseCode);
      // This reads the same status as reponseCode. Only 200 leads to parsing. Any other code
      // becomes the error code, with the status line as the message.
      if (httppost.getStatusCode() == 200) {
        try {
          // Reading the body as a String makes HttpClient buffer it. The later
          // getResponseBodyAsStream() then returns a stream over those buffered bytes, so logging
          // first does not use up the body before it is parsed.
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
        updateAccDetailsRespDto = processUpdateAccDetailsResponseElements(updateAccDetailsRespDto, is);
      } else {
        updateAccDetailsRespDto.setStatus("1");
        updateAccDetailsRespDto.setErrorCode(Integer.toString(httppost.getStatusCode()));
        updateAccDetailsRespDto.setErrorMessage("Unexpected failure: " + httppost.getStatusLine().toString());
        logger.error("Unexpected failure: " + httppost.getStatusLine().toString());
      }
    } catch (Exception e) {
      updateAccDetailsRespDto.setStatus("1");
      // A failure whose message equals the configured socket-timeout text is reported as
      // IN.PENDING. Every other exception from building, sending or parsing becomes IN.FAILED. The
      // status is "1" in both cases.
      if(PropertyReader.getString("Air.socketTimeout.msg").equalsIgnoreCase(e.getMessage()))
      updateAccDetailsRespDto.setErrorCode("IN.PENDING");
      else
      updateAccDetailsRespDto.setErrorCode("IN.FAILED");
      updateAccDetailsRespDto.setErrorMessage(e.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsRequestElements() : " + e.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", e.getMessage(), "AIR0013", e));
    } finally {
      // The connection is handed back to the shared manager on every path, including the early
      // return after a body read error.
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
    // Fills the response DTO from the XML-RPC reply in outMessage, either as a params reply or as
    // a fault. Then it derives status and error fields from responseCode. Parse and read errors
    // return status "1" with AIR0011. A null getChildren() result returns null.
    SAXBuilder builder = new SAXBuilder();
    builder.setValidation(false);
    builder.setIgnoringElementContentWhitespace(true);
    // the response comes from the network, so external entities are not resolved
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    
    try {
      org.jdom.Document doc = builder.build(outMessage);
      org.jdom.Element root = doc.getRootElement();
      
      List nodes = root.getChildren();
      if (null == nodes) {
        return null;
      }

      Element constructName = null;

      // params ends up as the name of the root's last element child. Only "params" (ignoring case)
      // is read as a normal reply. Any other name is walked as a fault struct of
      // faultCode/faultString members.
      String params = null;
      for (int i = 0; i < nodes.size(); i++) {
        if (nodes.get(i) instanceof Element) {
          constructName = (Element) nodes.get(i);
          params = constructName.getName();

        }
      }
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
              
              String memberNameConstruc =
                  memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1,
                      memberNameConstruct.toString().indexOf("/"));
              if (memberNameConstruc.equals("value")) {
                memberValueNodeList = memberNameConstruct.getChildren();
                Element parentConstruct = memberNameConstruct.getParentElement();
                List parentNodeList = parentConstruct.getChildren();

                Element nameElement = (Element) parentNodeList.get(0);
                
                String tempVal = nameElement.getText();
               
                if (null == memberValueNodeList) {
                  return null;
                }
                for (int k = 0; k < memberValueNodeList.size(); k++) {
                  if (memberValueNodeList.get(k) instanceof Element) {
                    dataTypeConstruct = (Element) memberValueNodeList.get(k);
                    
                    String memberValue = dataTypeConstruct.getText();
                    
                    // Only serviceClassCurrent and responseCode are copied from a normal reply.
                    // Other members are ignored.
                    if (tempVal.equalsIgnoreCase("serviceClassCurrent")) {
                     updateAccDetailsRespDto.setServiceClassCurrent(memberValue);

                    } else if (tempVal.equalsIgnoreCase("responseCode")) {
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
           
            // The fault branch goes down value/struct/member, one level less than the params
            // branch, and again keeps the last element child at each level.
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
                    
                    String memberNameConstruc =
                        memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1,
                            memberNameConstruct.toString().indexOf("/"));
                    if (memberNameConstruc.equals("value")) {
                      memberValueNodeList = memberNameConstruct.getChildren();
                      Element parentConstruct = memberNameConstruct.getParentElement();
                      List parentNodeList = parentConstruct.getChildren();

                      Element nameElement = (Element) parentNodeList.get(0);
                     
                      String tempVal = nameElement.getText();
                     
                      if (null == memberValueNodeList) {
                        return null;
                      }
                      for (int k = 0; k < memberValueNodeList.size(); k++) {
                        if (memberValueNodeList.get(k) instanceof Element) {
                          dataTypeConstruct = (Element) memberValueNodeList.get(k);
                          
                          String memberValue = dataTypeConstruct.getText();
                          
                          // The fault values fill errorCode and errorMessage. A fault reply
                          // carries no responseCode, so the code after parsing leaves them as they
                          // are and sets status "1".
                          if (tempVal.equalsIgnoreCase("faultCode")) {
                        	  updateAccDetailsRespDto.setErrorCode(memberValue);

                          } else if (tempVal.equalsIgnoreCase("faultString")) {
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
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(ex.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsResponseElements() : " + ex.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", ex.getMessage(), "Error occurred in processUpdateAccDetailsResponseElements() : ", ex));
      return updateAccDetailsRespDto;
    } catch (IOException e) {
      updateAccDetailsRespDto.setStatus("1");
      updateAccDetailsRespDto.setErrorCode("AIR0011");
      updateAccDetailsRespDto.setErrorMessage(e.getMessage());
      logger.error("Error occurred in processUpdateAccDetailsResponseElements() : " + e.getMessage());
      updateAccDetailsRespDto.setException(new AIRAdapterException("com.ibm.INAdapter.INAdapter",
          "getUpdatedAccountDetails()", e.getMessage(), "Error occurred in processUpdateAccDetailsResponseElements() : ", e));
      return updateAccDetailsRespDto;
    }
    
    updateAccDetailsRespDto.setResponseMessage(outMessage.toString());
    String responseCode = updateAccDetailsRespDto.getResponseCode();
    // Success needs responseCode to be exactly "0". If it is missing or anything else, the status
    // is "1".
    if ("0".equalsIgnoreCase(responseCode)) {
    	updateAccDetailsRespDto.setStatus("0");
    } else {
    	updateAccDetailsRespDto.setStatus("1");
    }    
    // When a responseCode was returned, it also becomes the error code, even "0", and the message
    // is looked up in the properties under that code. For example, responseCode "0" gives status
    // "0", errorCode "0" and the property text keyed "0".
    if( responseCode != null ) {
    	updateAccDetailsRespDto.setErrorCode(responseCode);
    	updateAccDetailsRespDto.setErrorMessage(PropertyReader.getString(responseCode));
    }
    return updateAccDetailsRespDto;
  }

  
}
