// Stand-in for the Logica SMPP library's Session, handing on to OpenSMPP; written for this project.
package com.logica.smpp;

import java.io.IOException;

import org.smpp.SmppException;

import com.logica.smpp.pdu.BindRequest;
import com.logica.smpp.pdu.BindResponse;
import com.logica.smpp.pdu.SubmitSM;
import com.logica.smpp.pdu.SubmitSMResp;

/**
 * Thin stand-in for Session of the Logica SMPP library (served by no
 * registry): hands bind and submit on to its twin in OpenSMPP,
 * org.smpp.Session, and wraps the responses.
 */
public class Session {

	private final org.smpp.Session session;

	/** Creates a session over the given connection. */
	public Session(TCPIPConnection connection) {
		session = new org.smpp.Session(connection.getConnection());
	}

	/**
	 * Opens the connection, sends the bind request and waits for the SMSC's
	 * response.
	 */
	public BindResponse bind(BindRequest request) throws SmppException,
			IOException {
		return new BindResponse(session.bind(request.getRequest()));
	}

	/** Sends the submit_sm and waits for the SMSC's response. */
	public SubmitSMResp submit(SubmitSM request) throws SmppException,
			IOException {
		return new SubmitSMResp(session.submit(request.getRequest()));
	}
}
