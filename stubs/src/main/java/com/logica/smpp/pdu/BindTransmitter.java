// Stand-in for the Logica SMPP library's BindTransmitter, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

/**
 * Thin stand-in for pdu.BindTransmitter of the Logica SMPP library (served by
 * no registry): hands on to its twin in OpenSMPP,
 * org.smpp.pdu.BindTransmitter.
 */
public class BindTransmitter extends BindRequest {

	/** Creates a bind_transmitter request. */
	public BindTransmitter() {
		super(new org.smpp.pdu.BindTransmitter());
	}
}
