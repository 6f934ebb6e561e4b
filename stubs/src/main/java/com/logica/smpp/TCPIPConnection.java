// Stand-in for the Logica SMPP library's TCPIPConnection, handing on to OpenSMPP; written for this project.
package com.logica.smpp;

/**
 * Thin stand-in for TCPIPConnection of the Logica SMPP library (served by no
 * registry): hands on to its twin in OpenSMPP, org.smpp.TCPIPConnection.
 */
public class TCPIPConnection {

	private final org.smpp.TCPIPConnection connection;

	/**
	 * Creates a connection to the SMSC at the given address and port; it is
	 * opened by the session.
	 */
	public TCPIPConnection(String address, int port) {
		connection = new org.smpp.TCPIPConnection(address, port);
	}

	/** Sets how long, in milliseconds, one read waits for data. */
	public void setReceiveTimeout(long receiveTimeout) {
		connection.setReceiveTimeout(receiveTimeout);
	}

	/** Returns the OpenSMPP connection this one hands on to. */
	public org.smpp.TCPIPConnection getConnection() {
		return connection;
	}
}
