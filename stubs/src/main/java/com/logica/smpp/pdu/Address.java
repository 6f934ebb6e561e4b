// Stand-in for the Logica SMPP library's Address, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

import org.smpp.pdu.WrongLengthOfStringException;

/**
 * Thin stand-in for pdu.Address of the Logica SMPP library (served by no
 * registry): hands on to its twin in OpenSMPP, org.smpp.pdu.Address.
 */
public class Address {

	private final org.smpp.pdu.Address address = new org.smpp.pdu.Address();

	/** Sets the type of number. */
	public void setTon(byte ton) {
		address.setTon(ton);
	}

	/** Sets the numbering plan indicator. */
	public void setNpi(byte npi) {
		address.setNpi(npi);
	}

	/** Sets the address, at most maxLength characters long. */
	public void setAddress(String value, int maxLength)
			throws WrongLengthOfStringException {
		address.setAddress(value, maxLength);
	}

	/** Returns the OpenSMPP address this one hands on to. */
	public org.smpp.pdu.Address getAddress() {
		return address;
	}
}
