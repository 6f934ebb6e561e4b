// Stand-in for the Logica SMPP library's BindRequest, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

import org.smpp.pdu.WrongLengthOfStringException;

/**
 * Thin stand-in for pdu.BindRequest of the Logica SMPP library (served by no
 * registry): hands on to its twin in OpenSMPP, org.smpp.pdu.BindRequest.
 */
public abstract class BindRequest {

	private final org.smpp.pdu.BindRequest request;

	protected BindRequest(org.smpp.pdu.BindRequest request) {
		this.request = request;
	}

	/** Sets the login the ESME binds with. */
	public void setSystemId(String systemId)
			throws WrongLengthOfStringException {
		request.setSystemId(systemId);
	}

	/** Sets the password of the login. */
	public void setPassword(String password)
			throws WrongLengthOfStringException {
		request.setPassword(password);
	}

	/** Sets the type of ESME binding. */
	public void setSystemType(String systemType)
			throws WrongLengthOfStringException {
		request.setSystemType(systemType);
	}

	/** Sets the SMPP version the ESME speaks. */
	public void setInterfaceVersion(byte interfaceVersion) {
		request.setInterfaceVersion(interfaceVersion);
	}

	/** Returns the OpenSMPP request this one hands on to. */
	public org.smpp.pdu.BindRequest getRequest() {
		return request;
	}
}
