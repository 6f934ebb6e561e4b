package com.ibm.virtualization.recharge.sms;

/**
 * Contract shared by the HTTP and SMPP senders; callers get true only when the gateway reported
 * acceptance, and implementations differ on whether failure is thrown or returned as false.
 */
public interface SMSSender {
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
	public boolean sendMessage(String mobileNo, String message,String sendSmsName) throws SMSSenderException;
}
