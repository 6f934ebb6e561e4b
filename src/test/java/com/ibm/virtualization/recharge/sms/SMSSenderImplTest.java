package com.ibm.virtualization.recharge.sms;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import junit.framework.TestCase;

import org.smpp.Data;
import org.smpp.pdu.PDUException;
import org.smpp.pdu.Response;
import org.smpp.pdu.SubmitSM;
import org.smpp.pdu.SubmitSMResp;
import org.smpp.smscsim.PDUProcessor;
import org.smpp.smscsim.SMSCListenerImpl;
import org.smpp.smscsim.ShortMessageStore;
import org.smpp.smscsim.SimulatorPDUProcessor;
import org.smpp.smscsim.util.Table;

/**
 * SMSSenderImpl against OpenSMPP's SMSC simulator, started in-process on a
 * free loopback port with the project's users file.
 */
public class SMSSenderImplTest extends TestCase {

	private SMSCListenerImpl listener;

	private final List<PDUProcessor> processors = new ArrayList<PDUProcessor>();

	/** Texts the simulator put in its message store, by destination number. */
	private final Map<String, String> stored = new ConcurrentHashMap<String, String>();

	/** When set, the SMSC answers every submit_sm with ESME_RSUBMITFAIL. */
	private volatile boolean refuseSubmits;

	private int port;

	/** Starts the simulator with the project's users file on a free port. */
	protected void setUp() throws IOException {
		// The tests bind as "recharge" with "secret" and expect this file to accept that login and
		// refuse "wrong".
		final Table users = new Table("stubs/smsc/etc/users.txt");
		final ShortMessageStore store = new ShortMessageStore() {
			public synchronized void submit(SubmitSM message, String messageId,
					String systemId) throws UnsupportedEncodingException {
				// The text is recorded only after the simulator has stored the message, so only
				// stored messages appear.
				super.submit(message, messageId, systemId);
				stored.put(message.getDestAddr().getAddress(), message
						.getShortMessage());
			}
		};
		// The probe frees its port before the simulator binds it.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		listener = new SMSCListenerImpl(port, true);
		listener.setAcceptTimeout(100);
		listener.setPDUProcessorFactory(session -> {
			PDUProcessor processor = new SimulatorPDUProcessor(session, store,
					users) {
				public void serverResponse(Response response)
						throws IOException, PDUException {
					// Only submit responses are rewritten, so the bind still succeeds. The flag is
					// volatile because it is read on the session thread.
					if (refuseSubmits && response instanceof SubmitSMResp) {
						response.setCommandStatus(Data.ESME_RSUBMITFAIL);
					}
					super.serverResponse(response);
				}
			};
			// Kept so tearDown can stop every client session the simulator opened.
			processors.add(processor);
			return processor;
		});
		listener.start();
	}

	/** Stops the simulator and its client sessions. */
	protected void tearDown() throws IOException {
		for (PDUProcessor processor : processors) {
			((SimulatorPDUProcessor) processor).getSession().stop();
		}
		listener.stop();
	}

	private SMSSender sender(String password) {
		SMSConnectionBean bean = new SMSConnectionBean();
		bean.setHost("127.0.0.1");
		bean.setPort(port);
		bean.setUsername("recharge");
		bean.setPassword(password);
		bean.setSystype("");
		bean.setAddressRange("");
		return new SMSSenderImpl(bean);
	}

	/** The bean's login binds and the SMSC holds the message for the number. */
	public void testSendsMessageThroughSmsc() throws SMSSenderException {
		assertTrue(sender("secret").sendMessage("919800000001",
				"Recharge of 100 done", "Recharge"));
		assertEquals("Recharge of 100 done", stored.get("919800000001"));
	}

	/** A login the SMSC refuses gives false and stores nothing. */
	public void testRefusedLoginGivesFalse() throws SMSSenderException {
		assertFalse(sender("wrong").sendMessage("919800000001", "Hello",
				"Recharge"));
		// Nothing reaches submit when the bind is refused, so nothing is recorded.
		assertTrue(stored.isEmpty());
	}

	/** A submit_sm the SMSC answers with an error status gives false. */
	public void testRefusedMessageGivesFalse() throws SMSSenderException {
		refuseSubmits = true;
		assertFalse(sender("secret").sendMessage("919800000001", "Hello",
				"Recharge"));
	}
}
