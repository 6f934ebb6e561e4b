/*
 * Checks two command line tools by what they log through the root logger: the usage tool that
 * explains completion and reason codes, and the logging of both explanations after a failed put.
 * setUp attaches a LogCapture and tearDown detaches it, so each test sees only the messages logged
 * while it runs.
 */
package com.ibm.utils.mqreasoncodes;

import com.ibm.virtualization.framework.LogCapture;

import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * The reason code command line and the explanations logged for a failed put.
 */
public class ReasonCodeExplanationTest extends TestCase {

	private LogCapture log;

	protected void setUp() {
		log = LogCapture.attach();
	}

	protected void tearDown() {
		log.detach();
	}

	/**
	 * Clears earlier messages, runs the tool with args and requires exactly one logged message,
	 * which it returns; a run that logs two lines fails here.
	 */
	private String usage(String... args) {
		log.messages.clear();
		ReasonCodeExplanationUsage.main(args);
		assertEquals(1, log.messages.size());
		return log.messages.get(0);
	}

	public void testUsageExplainsCodesOrPrintsTheUsageLine() {
		assertTrue(usage("-c", "2").startsWith("The processing of the call did not complete"));
		assertEquals("Unrecognised completion Code", usage("-c", "7"));
		String explanation = usage("-r", "2085");
		assertTrue(explanation.contains("Reason Code:2085\nReason Code Mnemonic:MQRC_UNKNOWN_OBJECT_NAME"));
		assertTrue(explanation.contains("Completion Code:MQCC_FAILED"));
		// Reason code 1 has no explanation, and the tool logs the text "null" for it.
		assertEquals("null", usage("-r", "1"));
		assertTrue(usage("-r").startsWith("Usage"));
		assertTrue(usage("-x", "1").startsWith("Usage"));
	}

	public void testFailedPutLogsBothExplanations() throws Exception {
		// A new empty mq.dir has no queue manager folder, so the put cannot reach one and fails
		// with reason 2059, as the next asserts expect.
		System.setProperty("mq.dir", Files.createTempDirectory("mq").toString());
		ReasonCodeExplanationMQException.main(new String[0]);
		assertTrue(log.all().contains("The processing of the call did not complete"));
		assertTrue(log.all().contains("Reason Code:2059\nReason Code Mnemonic:MQRC_Q_MGR_NOT_AVAILABLE"));
	}
}
