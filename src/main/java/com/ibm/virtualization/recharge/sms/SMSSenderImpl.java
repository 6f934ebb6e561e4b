package com.ibm.virtualization.recharge.sms;

import com.logica.smpp.Data;
import com.logica.smpp.Session;
import com.logica.smpp.TCPIPConnection;
import com.logica.smpp.pdu.Address;
import com.logica.smpp.pdu.AddressRange;
import com.logica.smpp.pdu.BindRequest;
import com.logica.smpp.pdu.BindResponse;
import com.logica.smpp.pdu.BindTransmitter;
import com.logica.smpp.pdu.EnquireLink;
import com.logica.smpp.pdu.EnquireLinkResp;
import com.logica.smpp.pdu.SubmitSM;
import com.logica.smpp.pdu.SubmitSMResp;

import org.apache.log4j.Logger;

/**
 * This is an implementation of SMSSender Interface that sends messages to an
 * SMSC over SMPP.
 * 
 */
public class SMSSenderImpl implements SMSSender {
	/**
	 * Holds one SMPP transmitter session opened in the constructor and reused for every send.
	 */
	private static Logger logger = Logger.getLogger(SMSSenderImpl.class);

	Session session;

	EnquireLink requestEnq;

	SubmitSM requestSub;


	SubmitSMResp responseSub;

	EnquireLinkResp responseEnq;

	public SMSSenderImpl(SMSConnectionBean mBean) {
		// Creating the SMPP session

		try { // configuring the BindRequest.
			// Transmitter bind only; this session can submit messages but not receive them.
			BindRequest requestBind = new BindTransmitter();
			// setting the host address and port number.
			String ip = mBean.getHost();
			int port = mBean.getPort();
			// Opening the socket
			logger.info("Trying To Connect To Network");
			// Any failure from here on is only logged, leaving session null so later sends fail
			// and return false.
			TCPIPConnection tcpIPConn = new TCPIPConnection(ip, port);
			logger.info("Connected To Network");
			// setting the response timeout to 200
			tcpIPConn.setReceiveTimeout(200);
			session = new Session(tcpIPConn);
			logger.info("Making Session");
			String userid = mBean.getUsername();
			String password = mBean.getPassword();
			String systype = mBean.getSystype();
			String addrange = mBean.getAddressRange();
			AddressRange addressrange = new AddressRange();
			// TON/NPI 0 means unknown; the address range comes from the bean unchanged.
			addressrange.setTon((byte) 0);
			addressrange.setNpi((byte) 0);
			addressrange.setAddressRange(addrange);
			// setting the bind request parameter as recieved from the bean
			requestBind.setSystemId(userid);
			requestBind.setPassword(password);
			requestBind.setSystemType(systype);
			// 0x34 requests SMPP interface version 3.4.
			requestBind.setInterfaceVersion((byte) 0x34);
			logger.info("Before Bind");
			BindResponse responseBind = session.bind(requestBind);
			// Always true because requestBind was just created; a failed bind is logged but not
			// thrown.
			if (requestBind != null) {
				// ensuring the SMSC is not stopped and it is connected to
				// actual gateway
				if (responseBind.getCommandStatus() == Data.ESME_ROK) {
					logger.info("Connected to SMSC");
				} else {
					logger.info("Not Connected to SMSC");
				}

			}// end of request bind

		} // end of try

		// Exception if it is not able to make a session
		catch (Exception exception) {
			logger.fatal("Caught......",exception);
		}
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
	 */
	public boolean sendMessage(String mobileNo, String message,
			String sendSmsName) {
		boolean result = false;
		logger.debug("started the method to send Sms. ");
		try {
			// these trims are just to be on safe side.
			mobileNo = mobileNo.trim();
			message = message.trim();
			// A null argument throws here and is caught below, giving false.
			sendSmsName = sendSmsName.trim();

			// configuring the request for sending the Sms
			requestSub = new SubmitSM();
			String serviceType = "";
			byte replaceIfPresentFlag = 0;
			String shortMessage = message;
			String scheduleDeliveryTime = "";
			String validityPeriod = "";
			byte esmClass = 0;
			byte protocolId = 0;
			byte priorityFlag = 0;
			byte registeredDelivery = 0;
			byte dataCoding = 0;
			byte smDefaultMsgId = 0;
			// Make Source Address
			Address sourceAddress = new Address();
			// TON 5 marks the sender as alphanumeric, so sendSmsName may be a name rather than a
			// number.
			sourceAddress.setTon((byte) 0x05);
			sourceAddress.setNpi((byte) 0);
			sourceAddress.setAddress(sendSmsName, 21);
			// Make Destination Address
			Address destAddress = new Address();
			// TON 1 and NPI 1 mark an international number in the E.164 plan.
			destAddress.setTon((byte) 1);
			destAddress.setNpi((byte) 1);
			destAddress.setAddress(mobileNo, 21);

			// Supply All Necessary Parameters
			requestSub.setServiceType(serviceType);
			requestSub.setSourceAddr(sourceAddress);
			requestSub.setDestAddr(destAddress);
			requestSub.setReplaceIfPresentFlag(replaceIfPresentFlag);
			requestSub.setShortMessage(shortMessage);
			requestSub.setScheduleDeliveryTime(scheduleDeliveryTime);
			requestSub.setValidityPeriod(validityPeriod);
			requestSub.setEsmClass(esmClass);
			requestSub.setProtocolId(protocolId);
			requestSub.setPriorityFlag(priorityFlag);
			requestSub.setRegisteredDelivery(registeredDelivery);
			requestSub.setDataCoding(dataCoding);
			requestSub.setSmDefaultMsgId(smDefaultMsgId);
			// Gives each submit a fresh sequence number so the reply matches its request.
			requestSub.assignSequenceNumber(true);

			// end of configuration
			if ((requestSub.isValid()) && (requestSub.isHeaderValid())) {
				// Sending The PDU To The SMSC
				responseSub = session.submit(requestSub);
				String debugString = responseSub.debugString();
				// a generic NACK in the response is only logged
				int genericNackIndex = debugString.indexOf("80000000");
				if (genericNackIndex != -1) {
					logger.info("Generic Nack Reported");
				}
				// the status is read from the response's debug string,
				// after the submit_sm_resp command id and a space
				int index = debugString.indexOf("80000004");
				// If "80000004" is absent, index is -1 and this reads charAt(8), giving a
				// meaningless status.
				char statusChar = debugString.charAt(index + 9);
				if (statusChar == '0') {
					result = true;
					logger.info("-----------Message Posted To SMSC--------------");

					logger.debug(new StringBuilder("SMS ").append(message).append(" sent to ").append(mobileNo).toString());
				} else {
					logger
							.info("---------------Problem With Posting Message----------------");
					result = false;
				}
			} else {
				logger
						.info("The PDU Is Not Proper And ThereFore Was Not Sent");
			}
		} catch (RuntimeException r) {
			logger.fatal(new StringBuilder("error sending sms ").append(message).append(" at ").append(mobileNo).toString(), r);
		} catch (Exception exception) {
			logger.fatal(new StringBuilder("error sending sms ").append(message).append(" at ").append(mobileNo).toString(), exception);
		}
		return result;
	}
}
