// Stand-in for the Logica SMPP library's EnquireLinkResp, handing on to OpenSMPP; written for this project.
package com.logica.smpp.pdu;

/**
 * Thin stand-in for pdu.EnquireLinkResp of the Logica SMPP library (served by no
 * registry), whose twin in OpenSMPP is org.smpp.pdu.EnquireLinkResp. SMSSenderImpl only
 * declares a field of this type and calls nothing on it, so it has no members.
 */
public class EnquireLinkResp {
}
