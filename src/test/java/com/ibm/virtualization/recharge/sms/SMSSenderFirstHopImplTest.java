package com.ibm.virtualization.recharge.sms;

import java.io.IOException;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.util.ResourceBundle;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

import stubs.FirstHopServer;

/**
 * SMSSenderFirstHopImpl against the First Hop gateway stand-in, started
 * in-process on a free loopback port; what the gateway got is read from its
 * log.
 */
public class SMSSenderFirstHopImplTest extends TestCase {

	private FirstHopServer gateway;

	private final StringWriter gatewayLog = new StringWriter();

	private WriterAppender appender;

	/** Starts the gateway on a free port, its log captured. */
	protected void setUp() throws IOException {
		// The appender is added to log4j's shared logger, so tearDown must remove it or captured
		// text would pile up across tests.
		appender = new WriterAppender(new SimpleLayout(), gatewayLog);
		Logger.getLogger(FirstHopServer.class).addAppender(appender);
		// Port 0 takes a free port. The sender must present these credentials to be accepted.
		gateway = new FirstHopServer(0, "firsthop", "secret");
		gateway.start();
	}

	/** Stops the gateway. */
	protected void tearDown() {
		gateway.stop();
		Logger.getLogger(FirstHopServer.class).removeAppender(appender);
	}

	private SMSSender sender(int port, String password) {
		SMSConnectionBean bean = new SMSConnectionBean();
		bean.setHost("127.0.0.1");
		bean.setPort(port);
		bean.setUsername("firsthop");
		bean.setPassword(password);
		return new SMSSenderFirstHopImpl(bean);
	}

	/**
	 * The gateway gets the number and text, with the bundle's
	 * User-Agent.
	 */
	public void testPostsNumberAndText() throws SMSSenderException {
		assertTrue(sender(gateway.getPort(), "secret").sendMessage(
				"919800000002", "Recharge of 50 done", "Recharge"));
		String log = gatewayLog.toString();
		assertTrue(log, log.contains("SMS to 919800000002: Recharge of 50 done"));
		String userAgent = ResourceBundle.getBundle("SMSSender").getString(
				"smssender.requestheader.useragent");
		assertTrue(log, log.contains("User-Agent " + userAgent));
	}

	/** Credentials the gateway refuses give false. */
	public void testWrongCredentialsGiveFalse() throws SMSSenderException {
		assertFalse(sender(gateway.getPort(), "wrong").sendMessage(
				"919800000002", "Hello", "Recharge"));
		assertFalse(gatewayLog.toString().contains("SMS to"));
	}

	/**
	 * Senders with different logins sending at once each post with their own
	 * credentials.
	 */
	public void testConcurrentSendersKeepTheirOwnCredentials() throws Exception {
		// Holds the first failure seen by either thread. Both loops stop once it is set.
		final String[] failure = new String[1];
		Thread wrong = new Thread() {
			public void run() {
				try {
					// Each loop makes 300 sends with a new sender each time. If credentials leaked
					// between senders, a wrong login would get through or a right one would be
					// refused.
					for (int i = 0; i < 300 && failure[0] == null; i++) {
						if (sender(gateway.getPort(), "wrong").sendMessage("919800000004", "Hello", "Recharge")) {
							failure[0] = "sent with a wrong password";
						}
					}
				} catch (SMSSenderException e) {
					failure[0] = e.getMessage();
				}
			}
		};
		wrong.start();
		for (int i = 0; i < 300 && failure[0] == null; i++) {
			if (!sender(gateway.getPort(), "secret").sendMessage("919800000002", "Hello", "Recharge")) {
				failure[0] = "refused the right password";
			}
		}
		wrong.join();
		assertNull(failure[0], failure[0]);
	}

	/** No gateway listening throws SMSSenderException. */
	public void testNoGatewayThrows() throws Exception {
		int port;
		// The probe's port is freed on close, so nothing listens there when the sender connects.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		try {
			sender(port, "secret").sendMessage("919800000002", "Hello", "Recharge");
			fail("no gateway listens");
		} catch (SMSSenderException e) {
		}
	}
}
