/*
 * Runs AIRAdapter, held only as INAdapterService, against an AirServer that setUp starts on a
 * system-chosen port with the accounts of stubs/air-accounts.txt and that tearDown stops, so each
 * test gets its own server. The helpers details, refill and adjust fill a request DTO, aim it at
 * the server's /Air URL and pass it to the adapter. The helpers balance and day read values back
 * out of the replies. Tests that change an account read it before and after through details, so
 * they check differences rather than fixed balances. The last three tests aim the adapter at a
 * wrong path, a closed port or a silent socket to reach the HTTP, connection and read-timeout
 * error paths.
 */
package com.ibm.virtualization.inadapter.air.service.impl;

import com.ibm.virtualization.inadapter.air.beans.AccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.SuperRefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.SuperRefillResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.common.HttpConnectionManager;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import junit.framework.TestCase;

import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.log4j.Logger;

import stubs.AirServer;

/**
 * Tests of the AIR IN adapter: each job and error path is run through AIRAdapter as
 * INAdapterService against the AIR stand-in on a free loopback port, with the accounts of
 * stubs/air-accounts.txt.
 */
public class AIRAdapterTest extends TestCase {

	static Logger logger = Logger.getLogger(AIRAdapterTest.class);

	private AirServer air;
	private String url;

	/**
	 * JUnit 3 builds a new TestCase instance for each test method, so each test gets its own
	 * adapter; the HttpClient behind HttpConnectionManager is a singleton, so settings changed on
	 * it outlive a test unless restored.
	 */
	private final INAdapterService adapter = new AIRAdapter();

	/** Starts the AIR stand-in on a free loopback port. */
	protected void setUp() throws IOException {
		// Port 0 lets the server bind any free port, read back through getPort, so no fixed port
		// has to be free on the machine.
		air = new AirServer(0, "stubs/air-accounts.txt");
		air.start();
		// Only the /Air path is served; testOtherHttpStatusIsTheErrorCode relies on another path
		// on the same port giving 404.
		url = "http://127.0.0.1:" + air.getPort() + "/Air";
		logger.info("AIR stand-in for the tests at " + url);
	}

	/** Stops the AIR stand-in. */
	protected void tearDown() {
		air.stop();
	}

	/**
	 * The URL is a separate argument so tests can send null, a wrong path or a port with nothing
	 * behind it.
	 */
	private AccountDetailsResponseDTO details(String subscriberNumber, String airURL) {
		AccountDetailsRequestDTO req = new AccountDetailsRequestDTO();
		req.setSubscriberNumber(subscriberNumber);
		req.setAirURL(airURL);
		return adapter.getAccountDetailsT(req);
	}

	/**
	 * Long.parseLong throws NumberFormatException when accountValue1 is null, so this suits only
	 * subscribers whose details succeed.
	 */
	private long balance(String subscriberNumber) {
		return Long.parseLong(details(subscriberNumber, url).getAccountValue1());
	}

	/**
	 * Keeps the first eight characters as yyyyMMdd and drops the time and offset:
	 * "20280115T00:00:00+0000" becomes 2028-01-15; input shorter than eight characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private static LocalDate day(String airDate) {
		return LocalDate.parse(airDate.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
	}

	/**
	 * The amount is text so testFaultGivesFaultCodeAndString can send "ten" through the same path
	 * as a real refill.
	 */
	private RefillResponseDTO refill(String subscriberNumber, String amount) {
		RefillRequestDTO req = new RefillRequestDTO();
		req.setSubscriberNumber(subscriberNumber);
		req.setTransactionAmountRefill(amount);
		req.setPaymentProfileID("1M");
		req.setAirURL(url);
		return adapter.getRefillTDetails(req);
	}

	/**
	 * The two day counts are relative shifts of the supervision and service fee dates; "0" leaves
	 * a date where it is.
	 */
	private AdjustmentTResponseDTO adjust(String subscriberNumber, String amount, String supervisionDays,
			String serviceFeeDays) {
		AdjustmentTRequestDTO req = new AdjustmentTRequestDTO();
		req.setSubscriberNumber(subscriberNumber);
		req.setAdjustmentAmount(amount);
		req.setRelativeDateAdjustmentSupervision(supervisionDays);
		req.setRelativeDateAdjustmentServiceFee(serviceFeeDays);
		req.setAirURL(url);
		return adapter.getAdjustmentTDetails(req);
	}

	/** Account details come back with the account's values and status "0". */
	public void testAccountDetailsReturnTheAccount() {
		AccountDetailsResponseDTO resp = details("910000000003", url);
		assertEquals("0", resp.getStatus());
		assertEquals("0", resp.getErrorCode());
		assertEquals("Successful", resp.getErrorMessage());
		assertEquals("120000", resp.getAccountValue1());
		assertEquals("INR", resp.getCurrency1());
		assertEquals("20", resp.getServiceClassCurrent());
		// Dates keep AIR's yyyyMMdd'T'HH:mm:ss+zone form, the form day() relies on.
		assertEquals("20280115T00:00:00+0000", resp.getSupervisionDate());
		assertEquals("20280129T00:00:00+0000", resp.getCreditClearanceDate());
		assertEquals("20280414T00:00:00+0000", resp.getServiceRemovalDate());
		// the reply's XML, not the stream's name
		assertTrue(resp.getResponseMessage(), resp.getResponseMessage().contains("<name>accountValue1</name>"));
	}

	/** The balance enquiry files each dedicated account value under its ID. */
	public void testBalanceEnquiryFillsDedicatedAccountsByID() {
		BalanceEnquiryRequestDTO req = new BalanceEnquiryRequestDTO();
		req.setSubscriberNumber("910000000002");
		req.setAirURL(url);
		BalanceEnquiryResponseDTO resp = adapter.getBalanceEnquiryTDetails(req);
		assertEquals("0", resp.getStatus());
		assertEquals("5000", resp.getDedicatedAccountValue1());
		// No value for ID 2 leaves its getter null while ID 3 is still filled, showing values land
		// by ID and not by position in the reply.
		assertNull(resp.getDedicatedAccountValue2());
		assertEquals("2500", resp.getDedicatedAccountValue3());
		assertEquals("20270228T00:00:00+0000", resp.getExpiryDate());
	}

	/** A refill raises the balance, and account details then see it. */
	public void testRefillRaisesTheBalance() {
		// Reading the balance first keeps the test independent of the starting balance in the
		// accounts file.
		long before = balance("910000000001");
		RefillResponseDTO resp = refill("910000000001", "10000");
		assertEquals("0", resp.getStatus());
		// With a starting balance of 50000 the reply must say "60000".
		assertEquals(Long.toString(before + 10000), resp.getAccountValueAfter1());
		assertEquals("10000", resp.getRechargeAmount1MainTotal());
		assertEquals("1", resp.getDedicatedAccountID());
		// A second details call proves the server stored the new balance, not only that the refill
		// reply echoed it.
		assertEquals(before + 10000, balance("910000000001"));
	}

	/** A super refill raises the balance, and account details then see it. */
	public void testSuperRefillRaisesTheBalance() {
		long before = balance("910000000002");
		SuperRefillRequestDTO req = new SuperRefillRequestDTO();
		req.setSubscriberNumber("910000000002");
		req.setTransactionAmountRefill("5055");
		req.setPaymentProfileID("1M");
		req.setAirURL(url);
		SuperRefillResponseDTO resp = adapter.getSuperRefillTDetails(req);
		assertEquals("0", resp.getStatus());
		assertEquals(Long.toString(before + 5055), resp.getAccountValueAfter1());
		assertEquals(before + 5055, balance("910000000002"));
	}

	/** An update changes the language that account details report. */
	public void testUpdateChangesTheLanguage() {
		UpdateAccountDetailsRequestDTO req = new UpdateAccountDetailsRequestDTO();
		req.setSubscriberNumber("910000000001");
		req.setNewLanguageID("3");
		req.setAirURL(url);
		UpdateAccountDetailsResponseDTO resp = adapter.getUpdateAccountDetailsT(req);
		assertEquals("0", resp.getStatus());
		assertEquals("10", resp.getServiceClassCurrent());
		// Read back through a separate call, so the language must be kept by the server rather
		// than echoed in the update reply.
		assertEquals("3", details("910000000001", url).getCurrentLanguageID());
		// externalData2 defaults from its own key
		assertTrue(req.getRequestMessage(),
				req.getRequestMessage().contains("<name>externalData2</name><value><string>inadapter</string>"));
	}

	/** An adjustment moves the balance and the dates; one below zero is refused with 124. */
	public void testAdjustmentMovesBalanceAndDatesButNotBelowZero() {
		AccountDetailsResponseDTO before = details("910000000002", url);
		AdjustmentTResponseDTO resp = adjust("910000000002", "-500", "10", "20");
		assertEquals("0", resp.getStatus());
		assertEquals("0", resp.getResponseCode());
		AccountDetailsResponseDTO after = details("910000000002", url);
		// With 8000 before the adjustment of -500, balance is 7500 and the second call below
		// targets that figure.
		long balance = Long.parseLong(before.getAccountValue1()) - 500;
		assertEquals(Long.toString(balance), after.getAccountValue1());
		// Only the date part is compared, so the time and offset of the two dates may differ.
		assertEquals(day(before.getSupervisionDate()).plusDays(10), day(after.getSupervisionDate()));
		assertEquals(day(before.getServiceFeeDate()).plusDays(20), day(after.getServiceFeeDate()));

		// Asks for one unit more than remains, e.g. -7501 with 7500 left, so the balance would
		// reach -1; both day shifts are "0" so only the amount can be refused.
		resp = adjust("910000000002", Long.toString(-balance - 1), "0", "0");
		assertEquals("1", resp.getStatus());
		assertEquals("124", resp.getResponseCode());
		assertEquals("124", resp.getErrorCode());
		assertEquals("Below minimum balance", resp.getErrorMessage());
	}

	/** A missing subscriber or AIR URL is refused before anything is sent. */
	public void testMissingSubscriberOrURLIsRefused() {
		// An empty string, not null, is what marks the subscriber as missing here.
		AccountDetailsResponseDTO resp = details("", url);
		assertEquals("1", resp.getStatus());
		assertEquals("AIR005", resp.getErrorCode());
		resp = details("910000000001", null);
		assertEquals("1", resp.getStatus());
		assertEquals("AIR0015", resp.getErrorCode());
	}

	/** A refill needs an amount and a payment profile. */
	public void testRefillWithoutAmountOrProfileIsRefused() {
		RefillRequestDTO req = new RefillRequestDTO();
		req.setSubscriberNumber("910000000001");
		req.setPaymentProfileID("1M");
		req.setAirURL(url);
		assertEquals("AIR006", adapter.getRefillTDetails(req).getErrorCode());
		req.setTransactionAmountRefill("100");
		req.setPaymentProfileID(null);
		RefillResponseDTO resp = adapter.getRefillTDetails(req);
		assertEquals("1", resp.getStatus());
		assertEquals("AIR008", resp.getErrorCode());
	}

	/** An unknown subscriber comes back with AIR's 102 and its text. */
	public void testUnknownSubscriberGives102() {
		AccountDetailsResponseDTO resp = details("919999999999", url);
		assertEquals("1", resp.getStatus());
		assertEquals("102", resp.getErrorCode());
		assertEquals("Subscriber not found", resp.getErrorMessage());
	}

	/** An XML-RPC fault gives its faultCode and faultString, to an adjustment and to a refill. */
	public void testFaultGivesFaultCodeAndString() {
		// "ten" is not a number, so the server answers with an XML-RPC fault; the same fault is
		// checked through both the adjustment and the refill job.
		AdjustmentTResponseDTO resp = adjust("910000000001", "ten", "0", "0");
		assertEquals("1", resp.getStatus());
		assertEquals("-32602", resp.getErrorCode());
		assertTrue(resp.getErrorMessage(), resp.getErrorMessage().startsWith("invalid method parameters"));
		RefillResponseDTO refill = refill("910000000001", "ten");
		assertEquals("1", refill.getStatus());
		assertEquals("-32602", refill.getErrorCode());
		assertTrue(refill.getErrorMessage(), refill.getErrorMessage().startsWith("invalid method parameters"));
	}

	/** An HTTP status other than 200 becomes the error code. */
	public void testOtherHttpStatusIsTheErrorCode() {
		// Same host and port as the working server, only the path differs, so the connection
		// succeeds and the 404 comes from HTTP.
		AccountDetailsResponseDTO resp = details("910000000001", "http://127.0.0.1:" + air.getPort() + "/NoAir");
		assertEquals("1", resp.getStatus());
		assertEquals("404", resp.getErrorCode());
		assertTrue(resp.getErrorMessage(), resp.getErrorMessage().startsWith("Unexpected failure: "));
	}

	/** Nothing listening gives IN.FAILED. */
	public void testNothingListeningGivesFailed() throws IOException {
		// Binding port 0 and closing at once leaves a port that was free a moment ago, so the
		// connect is refused; another process could take the port in between.
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = free.getLocalPort();
		free.close();
		AccountDetailsResponseDTO resp = details("910000000001", "http://127.0.0.1:" + port + "/Air");
		assertEquals("1", resp.getStatus());
		assertEquals("IN.FAILED", resp.getErrorCode());
	}

	/** A server that takes the request but never answers gives IN.PENDING on the read timeout. */
	public void testReadTimeoutGivesPending() throws IOException {
		// The timeout lives on the shared HttpClient's params, so the old value is saved here and
		// restored in finally; otherwise later tests would inherit 300 ms.
		HttpClientParams params = HttpConnectionManager.getInstance().getHttpClient().getParams();
		int soTimeout = params.getSoTimeout();
		// The socket listens with backlog 1 but never calls accept, so the connect still completes
		// and the request can be sent, yet no reply ever comes and the read times out instead of
		// the connect failing.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			params.setSoTimeout(300);
			AccountDetailsResponseDTO resp =
					details("910000000001", "http://127.0.0.1:" + silent.getLocalPort() + "/Air");
			assertEquals("1", resp.getStatus());
			assertEquals("IN.PENDING", resp.getErrorCode());
		} finally {
			// Restored before closing the socket so the singleton is reset even if an assertion
			// above failed.
			params.setSoTimeout(soTimeout);
			silent.close();
		}
	}
}
