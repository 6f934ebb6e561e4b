/*
 * Holds the host, port, channel, queue manager and queue used to reach a message queue. The host,
 * port and channel setters also copy their values into a Hashtable under the keys "hostname",
 * "port" and "channel", so that table is only filled once those setters have run.
 */
package com.ibm.virtualization.framework.bean;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.commons.lang.builder.EqualsBuilder;

public class ConnectionBean implements Serializable {

	private String host;
	private Integer port;
	private String channel;
	private String qMgr;
	private String qu;
	/**
	 * Hashtable rejects null keys and values, so passing null to setHost, setPort or setChannel
	 * throws NullPointerException.
	 */
	private Hashtable connectionProperties = new Hashtable();

	public String getQMgr() {
		return qMgr;
	}

	public void setQMgr(String mgr) {
		qMgr = mgr;
	}

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		this.qu = qu;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
		connectionProperties.put("channel", getChannel());
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;

		connectionProperties.put("hostname", getHost());
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
		connectionProperties.put("port", getPort());
	}

	/**
	 * Hashtable of connection properties, filled in by the host, port and channel setters.
	 */
	public Hashtable getConnectionProperties() {
		return connectionProperties;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<host>" + host + "</host>" + "<port>" + port + "</port>" + "<channel>" + channel + "</channel>"
				+ "<qMgr>" + qMgr + "</qMgr>" + "<qu>" + qu + "</qu>");
		return sb.toString();
	}

	/**
	 * Fields are joined by single spaces, and unset fields print as "null".
	 */
	public String toMessage() {
		return host + " " + port + " " + channel + " " + qMgr + " " + qu;
	}

	@Override
	public boolean equals(Object o) {
		// Compares every non-transient field by reflection, including the properties table.
		return EqualsBuilder.reflectionEquals(this, o);
	}

}
