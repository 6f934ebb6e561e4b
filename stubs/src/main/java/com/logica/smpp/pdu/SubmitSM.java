// Stand-in for the Logica SMPP library's SubmitSM, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

import org.smpp.pdu.WrongDateFormatException;
import org.smpp.pdu.WrongLengthOfStringException;

/**
 * Thin stand-in for pdu.SubmitSM of the Logica SMPP library (served by no
 * registry): hands on to its twin in OpenSMPP, org.smpp.pdu.SubmitSM.
 */
public class SubmitSM {

	private final org.smpp.pdu.SubmitSM request = new org.smpp.pdu.SubmitSM();

	/** Sets the service type. */
	public void setServiceType(String serviceType)
			throws WrongLengthOfStringException {
		request.setServiceType(serviceType);
	}

	/** Sets the sender's address. */
	public void setSourceAddr(Address sourceAddr) {
		request.setSourceAddr(sourceAddr.getAddress());
	}

	/** Sets the recipient's address. */
	public void setDestAddr(Address destAddr) {
		request.setDestAddr(destAddr.getAddress());
	}

	/** Sets whether the message replaces one already held. */
	public void setReplaceIfPresentFlag(byte replaceIfPresentFlag) {
		request.setReplaceIfPresentFlag(replaceIfPresentFlag);
	}

	/** Sets the text of the message. */
	public void setShortMessage(String shortMessage)
			throws WrongLengthOfStringException {
		request.setShortMessage(shortMessage);
	}

	/** Sets when the message is to be delivered, empty for at once. */
	public void setScheduleDeliveryTime(String scheduleDeliveryTime)
			throws WrongDateFormatException {
		request.setScheduleDeliveryTime(scheduleDeliveryTime);
	}

	/** Sets how long the message stays valid, empty for the SMSC's default. */
	public void setValidityPeriod(String validityPeriod)
			throws WrongDateFormatException {
		request.setValidityPeriod(validityPeriod);
	}

	/** Sets the ESM class. */
	public void setEsmClass(byte esmClass) {
		request.setEsmClass(esmClass);
	}

	/** Sets the protocol identifier. */
	public void setProtocolId(byte protocolId) {
		request.setProtocolId(protocolId);
	}

	/** Sets the priority. */
	public void setPriorityFlag(byte priorityFlag) {
		request.setPriorityFlag(priorityFlag);
	}

	/** Sets which delivery receipts are asked for. */
	public void setRegisteredDelivery(byte registeredDelivery) {
		request.setRegisteredDelivery(registeredDelivery);
	}

	/** Sets the data coding of the text. */
	public void setDataCoding(byte dataCoding) {
		request.setDataCoding(dataCoding);
	}

	/** Sets the SMSC's predefined message to send, 0 for none. */
	public void setSmDefaultMsgId(byte smDefaultMsgId) {
		request.setSmDefaultMsgId(smDefaultMsgId);
	}

	/** Gives the request a sequence number, a new one if always is true. */
	public void assignSequenceNumber(boolean always) {
		request.assignSequenceNumber(always);
	}

	/** Tells whether the request's body is valid. */
	public boolean isValid() {
		return request.isValid();
	}

	/** Tells whether the request's header is valid. */
	public boolean isHeaderValid() {
		return request.isHeaderValid();
	}

	/** Returns the OpenSMPP request this one hands on to. */
	public org.smpp.pdu.SubmitSM getRequest() {
		return request;
	}
}
