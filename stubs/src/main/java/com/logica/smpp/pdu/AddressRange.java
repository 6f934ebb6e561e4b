// Stand-in for the Logica SMPP library's AddressRange, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

import org.smpp.pdu.WrongLengthOfStringException;

/**
 * Thin stand-in for pdu.AddressRange of the Logica SMPP library (served by no
 * registry): hands on to its twin in OpenSMPP, org.smpp.pdu.AddressRange.
 */
public class AddressRange {

	private final org.smpp.pdu.AddressRange addressRange = new org.smpp.pdu.AddressRange();

	/** Sets the type of number. */
	public void setTon(byte ton) {
		addressRange.setTon(ton);
	}

	/** Sets the numbering plan indicator. */
	public void setNpi(byte npi) {
		addressRange.setNpi(npi);
	}

	/** Sets the range of addresses, a regular expression. */
	public void setAddressRange(String range)
			throws WrongLengthOfStringException {
		addressRange.setAddressRange(range);
	}
}
