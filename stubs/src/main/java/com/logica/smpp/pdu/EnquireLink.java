// Stand-in for the Logica SMPP library's EnquireLink; written for this project.
package com.logica.smpp.pdu;

/**
 * Stand-in for pdu.EnquireLink of the Logica SMPP library (served by no registry).
 * SMSSenderImpl only declares a field of this type and calls nothing on it, so
 * it has no members.
 */
public class EnquireLink {
}
