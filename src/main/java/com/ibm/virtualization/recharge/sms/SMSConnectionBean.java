/*
 * Holds the connection settings of one SMS gateway as plain properties: host and port, login name
 * and password, system type and address range. Nothing is checked or defaulted here; each value is
 * whatever its setter last stored.
 */
package com.ibm.virtualization.recharge.sms;

/**
 * Connection details of an SMS gateway: the SMSC for SMSSenderImpl, the First
 * Hop HTTP service for SMSSenderFirstHopImpl.
 */
public class SMSConnectionBean {

	private String host;
	/**
	 * A primitive int, so a port that was never set reads as 0 rather than null.
	 */
	private int port;
	private String username;
	private String password;
	private String systype;
	private String addressRange;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSystype() {
		return systype;
	}

	public void setSystype(String systype) {
		this.systype = systype;
	}

	public String getAddressRange() {
		return addressRange;
	}

	public void setAddressRange(String addressRange) {
		this.addressRange = addressRange;
	}
}
