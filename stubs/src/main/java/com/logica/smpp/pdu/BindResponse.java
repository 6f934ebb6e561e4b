// Stand-in for the Logica SMPP library's BindResponse, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

/**
 * Thin stand-in for pdu.BindResponse of the Logica SMPP library (served by no
 * registry): hands on to its twin in OpenSMPP, org.smpp.pdu.BindResponse.
 */
public class BindResponse {

	private final org.smpp.pdu.BindResponse response;

	/** Wraps the response OpenSMPP received. */
	public BindResponse(org.smpp.pdu.BindResponse response) {
		this.response = response;
	}

	/** Returns the command status, Data.ESME_ROK when the bind succeeded. */
	public int getCommandStatus() {
		return response.getCommandStatus();
	}
}
