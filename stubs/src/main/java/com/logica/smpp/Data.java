// Stand-in for the Logica SMPP library's Data, handing on to OpenSMPP; written for this project.
package com.logica.smpp;

/**
 * Thin stand-in for Data of the Logica SMPP library (served by no registry):
 * the one SMPP constant SMSSenderImpl reads, taken from its twin in OpenSMPP,
 * org.smpp.Data.
 */
public class Data {

	/** Command status of a request the SMSC accepted. */
	public static final int ESME_ROK = org.smpp.Data.ESME_ROK;
}
