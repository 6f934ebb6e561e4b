/*
 * Declares the parsing contract: turning an inbound XML string into a vendor request, and building
 * acknowledgement and response messages from a recharge message bean.
 */
package com.ibm.virtualization.xml.service;

import com.ibm.virtualization.recharge.message.RechargeMessageBean;
import com.ibm.virtualization.xml.beans.VendorRequestDTO;

public interface XMLParserService {
	
	public VendorRequestDTO populateDTOFromXML(String inXML) ;
	
	public RechargeMessageBean generateAcknowledgement(RechargeMessageBean messageBean) ;
	
	public RechargeMessageBean generateResponse(RechargeMessageBean messageBean) ;

}
