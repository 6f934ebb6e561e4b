package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillResponseDTO;
import com.ibm.virtualization.inadapter.air.common.PropertyReader;
import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The Class AIRAdapter.
 */
public class AIRAdapter implements INAdapterService {

    /** The logger. */
    static Logger logger = Logger.getLogger(AIRAdapter.class);


    /**
     * Parses an XML-RPC balance enquiry response into the given DTO.
     *
     * @param beRespDto the DTO to fill
     * @param outMessage the raw response stream
     * @return the filled DTO, or null if an expected element list is missing
     */
    private BalanceEnquiryResponseDTO processBalanceEnquiryResponseElements(
            BalanceEnquiryResponseDTO beRespDto, InputStream outMessage) {
        SAXBuilder builder = new SAXBuilder();
        // Validation is off, so no DTD is checked and the expected XML-RPC shape is simply assumed
        // by the walk below.
        builder.setValidation(false);
        builder.setIgnoringElementContentWhitespace(true);
        // keep the parser from resolving external entities and DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            Document doc = builder.build(outMessage);
            Element root = doc.getRootElement();
            List nodes = root.getChildren(); // nodes holds either "params" or "fault"
            // Returning null here gives the caller no DTO at all, unlike the error paths below,
            // which return the filled one.
            if (nodes == null)
                return null;
            Element constructName = null;
            String params = null;
            // Only the last element child of the root survives this loop, so when both params and
            // fault are present the later one decides the branch.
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
                String memberNameConstruc;
                // Each struct child is a member holding a name element and a value element.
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
                                // The tag name is cut out of JDOM's Element.toString() text,
                                // between the first "<" and the first "/". For "[Element:
                                // <value/>]" that is substring(11, 16), which gives "value". Only
                                // the value child of a member passes this test, so its name
                                // sibling is reached through the parent below.
                                memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1, memberNameConstruct.toString().indexOf("/"));
                                if (memberNameConstruc.equals("value")) {
                                    memberValueNodeList = memberNameConstruct
                                            .getChildren();
                                    Element arrayConstruct = null;
                                    // Only the first child of value is inspected to choose between
                                    // the array case and the scalar case.
                                    arrayConstruct = (Element) memberValueNodeList.get(0);
                                    String arrayVal = arrayConstruct.toString().substring(arrayConstruct.toString().indexOf("<") + 1, arrayConstruct.toString().indexOf("/"));

                                    // A member whose value holds an array is the dedicated account
                                    // list. The path is array, then data, then one value and
                                    // struct per account, and each struct holds its own name/value
                                    // members.
                                    if (arrayVal.equalsIgnoreCase("array")) {
                                        List arrayNodeList = arrayConstruct.getChildren();
                                        Element dataConstruct = null;
                                        dataConstruct = (Element) arrayNodeList.get(0);
                                        Element valConstruct = null;
                                        Element strucConstruct = null;
                                        Element membConstruct = null;
                                        Element nameElement = null;
                                        List parentNodeList;
                                        List dataNodeList = dataConstruct.getChildren();
                                        String tempVal;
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
                                                                        memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1, memberNameConstruct.toString().indexOf("/"));
                                                                        if (memberNameConstruc.equals("value")) {
                                                                            memberValueNodeList = memberNameConstruct.getChildren();
                                                                            Element parentConstruct = memberNameConstruct.getParentElement();
                                                                            parentNodeList = parentConstruct.getChildren();
                                                                            // The member's name is taken as its first child
                                                                            // element, so each member must list name before
                                                                            // value. tempVal holds that name's text.
                                                                            nameElement = (Element) parentNodeList.get(0);
                                                                            tempVal = nameElement.getText();
                                                                            // getDataType
                                                                            if (memberValueNodeList == null)
                                                                                return null;
                                                                            for (int k = 0; k < memberValueNodeList.size(); k++) {// memberValueNodeList
                                                                                // contain one element ie; dataType,
                                                                                // int, string...
                                                                                if (memberValueNodeList.get(k) instanceof Element) {
                                                                                    dataTypeConstruct = (Element) memberValueNodeList.get(k);
                                                                                    memberValue = dataTypeConstruct.getText();
                                                                                    if (tempVal.equalsIgnoreCase("dedicatedAccountID")) {
                                                                                        beRespDto.setDedicatedAccountID(memberValue);
                                                                                    }
                                                                                    // Each dedicated account value is filed by the
                                                                                    // dedicatedAccountID set earlier in this same walk,
                                                                                    // so inside each struct the dedicatedAccountID
                                                                                    // member must come before dedicatedAccountValue1.
                                                                                    // For example, {dedicatedAccountID=2,
                                                                                    // dedicatedAccountValue1=500} sets
                                                                                    // DedicatedAccountValue2 to "500". IDs other than 1
                                                                                    // to 5 leave all five slots unchanged.
                                                                                    if (tempVal.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("1")) {
                                                                                        beRespDto.setDedicatedAccountValue1(memberValue);
                                                                                    }
                                                                                    if (tempVal.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("2")) {
                                                                                        beRespDto.setDedicatedAccountValue2(memberValue);
                                                                                    }
                                                                                    if (tempVal.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("3")) {
                                                                                        beRespDto.setDedicatedAccountValue3(memberValue);
                                                                                    }
                                                                                    if (tempVal.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("4")) {
                                                                                        beRespDto.setDedicatedAccountValue4(memberValue);
                                                                                    }
                                                                                    if (tempVal.equalsIgnoreCase("dedicatedAccountValue1") && beRespDto.getDedicatedAccountID().equalsIgnoreCase("5")) {
                                                                                        beRespDto.setDedicatedAccountValue5(memberValue);
                                                                                    }
                                                                                    if (tempVal.equalsIgnoreCase("expiryDate")) {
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
                                        // Scalar members use the same layout: the name element
                                        // first, then the value with one typed child.
                                        Element parentConstruct = memberNameConstruct.getParentElement();
                                        List parentNodeList = parentConstruct.getChildren();
                                        Element nameElement = (Element) parentNodeList.get(0);
                                        String tempVal = nameElement.getText();
                                        // getDataType
                                        if (memberValueNodeList == null)
                                            return null;
                                        // If value holds several typed children, each one writes
                                        // the same field in turn and the last one wins.
                                        for (int k = 0; k < memberValueNodeList.size(); k++) {// memberValueNodeList
                                            // contain one element ie; dataType,
                                            // int, string...
                                            if (memberValueNodeList.get(k) instanceof Element) {
                                                dataTypeConstruct = (Element) memberValueNodeList.get(k);
                                                String memberValue = dataTypeConstruct.getText();
                                                // Member names match case-insensitively, and names
                                                // not listed here are skipped without error.
                                                if (tempVal.equalsIgnoreCase("currentLanguageID")) {
                                                    beRespDto.setCurrentLanguageID(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("serviceClassCurrent")) {
                                                    beRespDto.setServiceClassCurrent(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("temporaryBlockedFlag")) {
                                                    beRespDto.setTemporaryBlockedFlag(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("currency1")) {
                                                    beRespDto.setCurrency1(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("currency2")) {
                                                    beRespDto.setCurrency2(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("accountValue1")) {
                                                    beRespDto.setAccountValue1(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("accountValue2")) {
                                                    beRespDto.setAccountValue2(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("supervisionDate")) {
                                                    beRespDto.setSupervisionDate(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("creditClearanceDate")) {
                                                    beRespDto.setCreditClearanceDate(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("serviceRemovalDate")) {
                                                    beRespDto.setServiceRemovalDate(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("serviceFeeDate")) {
                                                    beRespDto.setServiceFeeDate(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("responseCode")) {
                                                    beRespDto.setResponseCode(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("dedicatedAccountInformation")) {
                                                    // This field is set here only when its value is not
                                                    // an array. The array form is handled by the
                                                    // dedicated account walk above.
                                                    beRespDto.setDedicatedAccountInformation(memberValue);
                                                } else if (tempVal.equalsIgnoreCase("originTransactionID")) {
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
                        String memberNameConstruc;
                        List memberValueNodeList = null;
                        Element dataTypeConstruct = null;
                        // of name and value elements
                        if (memberNodeList == null)
                            return null;
                        for (int j = 0; j < memberNodeList.size(); j++) {
                            if (memberNodeList.get(j) instanceof Element) {
                                memberNameConstruct = (Element) memberNodeList
                                        .get(j);
                                // This is the same toString-based tag test as in the params
                                // branch. Only value children go on to be read.
                                memberNameConstruc = memberNameConstruct.toString().substring(memberNameConstruct.toString().indexOf("<") + 1, memberNameConstruct.toString().indexOf("/"));
                                if (memberNameConstruc.equals("value")) {
                                    memberValueNodeList = memberNameConstruct
                                            .getChildren();
                                    Element parentConstruct = memberNameConstruct.getParentElement();
                                    List parentNodeList = parentConstruct.getChildren();
                                    Element nameElement = (Element) parentNodeList.get(0);
                                    String tempVal = nameElement.getText();
                                    // getDataType
                                    if (memberValueNodeList == null)
                                        return null;
                                    for (int k = 0; k < memberValueNodeList.size(); k++) {// memberValueNodeList
                                        // contain one element ie; dataType,
                                        // int, string...
                                        if (memberValueNodeList.get(k) instanceof Element) {
                                            dataTypeConstruct = (Element) memberValueNodeList.get(k);
                                            String memberValue = dataTypeConstruct.getText();
                                            // In a fault reply, faultCode and faultString fill the
                                            // error code and message. Any other fault members are
                                            // ignored.
                                            if (tempVal.equalsIgnoreCase("faultCode")) {
                                                beRespDto.setErrorCode(memberValue);
                                            } else if (tempVal.equalsIgnoreCase("faultString")) {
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
            // A parse or read failure returns at once with status "1" and code AIR0011, so the
            // response-code mapping below never runs for it.
            beRespDto.setStatus("1");
            beRespDto.setErrorCode("AIR0011");
            beRespDto.setErrorMessage(ex.getMessage());
            logger.error("Error occurred in processBalanceEnquiryResponseElements() : " + ex.getMessage());
            beRespDto.setException(new AIRAdapterException(
                    "com.ibm.INAdapter.INAdapter", "getBalanceEnquiryTDetails()",
                    ex.getMessage(), "Error occurred in processBalanceEnquiryResponseElements() : ", ex));
            return beRespDto;
        } catch (IOException e) {
            beRespDto.setStatus("1");
            beRespDto.setErrorCode("AIR0011");
            beRespDto.setErrorMessage(e.getMessage());
            logger.error("Error occurred in processBalanceEnquiryResponseElements() : " + e.getMessage());
            beRespDto.setException(new AIRAdapterException(
                    "com.ibm.INAdapter.INAdapter", "getBalanceEnquiryTDetails()",
                    e.getMessage(), "Error occurred in processBalanceEnquiryResponseElements() : ", e));
            return beRespDto;
        }

        beRespDto.setResponseMessage(outMessage.toString());
        String responseCode = beRespDto.getResponseCode();
        // Status is "0" only for a response code of exactly "0". A missing code, as in a fault
        // reply, yields "1".
        if ("0".equalsIgnoreCase(responseCode)) {
            beRespDto.setStatus("0");
        } else {
            beRespDto.setStatus("1");
        }
        // A response code overwrites any faultCode stored above. A fault reply carries no
        // responseCode member, so its faultCode and faultString stay as the error code and
        // message.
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
        logger.info("Entry method getRefillTDetails() at : " + getCurrentTime());
        String originNodeType = refillReqDto.getOriginNodeType();
        String originHostName = refillReqDto.getOriginHostName();
        String originTransactionID = refillReqDto.getOriginTransactionID();
        String originTimeStamp = refillReqDto.getOriginTimeStamp();
        String subscriberNumberNAI = refillReqDto.getSubscriberNumberNAI();
        String subscriberNumber = refillReqDto.getSubscriberNumber();
        String transactionAmountRefill = refillReqDto
                .getTransactionAmountRefill();
        String transactionCurrency = refillReqDto.getTransactionCurrency();
        String paymentProfileID = refillReqDto.getPaymentProfileID();
        String externalData1 = refillReqDto.getExternalData1();
        String externalData2 = refillReqDto.getExternalData2();
        String airURL = refillReqDto.getAirURL();

        // The response is created before the checks so every early return has an object to fill.
        RefillResponseDTO refillRespDto = new RefillResponseDTO();
        // Defaults are written into the caller's request DTO in place, not into the locals read
        // above. processRefillRequestElements therefore receives the filled request. An empty
        // string counts the same as null here, but a whitespace-only string does not.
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
            // A fresh SimpleDateFormat is built per call because instances are not thread-safe.
            // The stamp is the current time in the default time zone, formatted with the pattern
            // stored under DatePattern.AIR.
            SimpleDateFormat airDate = new SimpleDateFormat(PropertyReader.getString("DatePattern.AIR"));
            refillReqDto.setOriginTimeStamp(airDate.format(new Date()));
        }
        if (subscriberNumberNAI == null
                || subscriberNumberNAI.equalsIgnoreCase("")) {
            refillReqDto.setSubscriberNumberNAI(PropertyReader.getString("Refill.subscriberNumberNAI"));
        }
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

        // The checks run in this order and return on the first failure, so a request missing
        // several fields reports only the first code. The defaults above have already been written
        // into the request by this point. None of the four checked fields gets a default.
        if (subscriberNumber == null || subscriberNumber.equalsIgnoreCase("")) {
            refillRespDto.setStatus("1");
            refillRespDto.setErrorCode("AIR005");
            refillRespDto.setErrorMessage("Invalid Subscriber mobile no.");
            logger.error("Invalid Subscriber mobile no.");
            return refillRespDto;
        }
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
        if (paymentProfileID == null || paymentProfileID.equalsIgnoreCase("")) {
            refillRespDto.setStatus("1");
            refillRespDto.setErrorCode("AIR008");
            refillRespDto.setErrorMessage("Invalid Payment Profile ID/Card Group value.");
            logger.error("Invalid Payment Profile ID/Card Group value.");
            return refillRespDto;
        }
        // The response from processRefillRequestElements replaces the one built here, and it
        // receives the request with defaults applied.
        refillRespDto = processRefillRequestElements(refillReqDto,
                refillRespDto);
        logger.info("Exit method getRefillTDetails() at : " + getCurrentTime());
        return refillRespDto;

    }

}
