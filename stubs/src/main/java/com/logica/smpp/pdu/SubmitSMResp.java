// Stand-in for the Logica SMPP library's SubmitSMResp, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

/**
 * Thin stand-in for pdu.SubmitSMResp of the Logica SMPP library (served by no
 * registry): hands on to its twin in OpenSMPP, org.smpp.pdu.SubmitSMResp.
 */
public class SubmitSMResp {

	private final org.smpp.pdu.SubmitSMResp response;

	/** Wraps the response OpenSMPP received. */
	public SubmitSMResp(org.smpp.pdu.SubmitSMResp response) {
		this.response = response;
	}

	/**
	 * Returns the response as text, its header first: "(pdu: length
	 * command_id command_status sequence_number)", numbers in hex but the
	 * length and sequence number.
	 */
	public String debugString() {
		return response.debugString();
	}
}
