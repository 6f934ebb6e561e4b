// Stand-in for the Logica SMPP library's EnquireLink, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

/**
 * Thin stand-in for pdu.EnquireLink of the Logica SMPP library (served by no
 * registry), whose twin in OpenSMPP is org.smpp.pdu.EnquireLink. SMSSenderImpl only
 * declares a field of this type and calls nothing on it, so it has no members.
 */
public class EnquireLink {
}
