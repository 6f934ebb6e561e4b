package com.ibm.utils.mqreasoncodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.virtualization.framework.LogCapture;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The reason code command line and the explanations logged for a failed put.
 */
public class ReasonCodeExplanationTest {

	private LogCapture log;

	@Before
	public void setUp() {
		log = LogCapture.attach();
	}

	@After
	public void tearDown() {
		log.detach();
	}

	private String usage(String... args) {
		log.messages.clear();
		ReasonCodeExplanationUsage.main(args);
		assertEquals(1, log.messages.size());
		return log.messages.get(0);
	}

	@Test
	public void usageExplainsCodesOrPrintsTheUsageLine() {
		assertTrue(usage("-c", "2").startsWith("The processing of the call did not complete"));
		assertEquals("Unrecognised completion Code", usage("-c", "7"));
		String explanation = usage("-r", "2085");
		assertTrue(explanation.contains("Reason Code:2085\nReason Code Mnemonic:MQRC_UNKNOWN_OBJECT_NAME"));
		assertTrue(explanation.contains("Completion Code:MQCC_FAILED"));
		assertEquals("null", usage("-r", "1"));
		assertTrue(usage("-r").startsWith("Usage"));
		assertTrue(usage("-x", "1").startsWith("Usage"));
	}

	@Test
	public void failedPutLogsBothExplanations() throws Exception {
		System.setProperty("mq.dir", Files.createTempDirectory("mq").toString());
		ReasonCodeExplanationMQException.main(new String[0]);
		assertTrue(log.all().contains("The processing of the call did not complete"));
		assertTrue(log.all().contains("Reason Code:2059\nReason Code Mnemonic:MQRC_Q_MGR_NOT_AVAILABLE"));
	}
}
