package com.ibm.virtualization.xml.parser;

import com.ibm.virtualization.framework.bean.TransactionStatus;
import com.ibm.virtualization.recharge.message.RechargeMessageBean;
import com.ibm.virtualization.xml.beans.VendorRequestDTO;
import com.ibm.virtualization.xml.common.PropertyReader;
import com.ibm.virtualization.xml.service.XMLParserService;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Tests of the vendor XML parser through {@link XMLParserService}: reading a
 * vendor request, and writing the response and the acknowledgement with the
 * tag names and templates of XMLProcessor.properties.
 */
public class XMLParserImplTest extends TestCase {

	/**
	 * Logger object.
	 */
	private static Logger logger = Logger.getLogger(XMLParserImplTest.class);

	/**
	 * The parser, as the program joins it.
	 */
	private final XMLParserService xmlService = new XMLParserImpl();

	/**
	 * Reads the text of each child of the root element of the given XML.
	 */
	private static Map<String, String> children(String xml) throws Exception {
		logger.debug(new StringBuilder("xml : ").append(xml).toString());
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)))
				.getDocumentElement().getChildNodes();
		Map<String, String> values = new HashMap<String, String>();
		// Only element children are read, so whitespace text nodes are skipped. A repeated tag
		// keeps its last value.
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				values.put(node.getNodeName(), node.getTextContent());
			}
		}
		return values;
	}

	/**
	 * A request with all eight tags, in any case, fills all eight fields, the
	 * amount as a double and the transaction id as a long, and carries no
	 * error.
	 */
	public void testPopulateDTOFromXMLFillsEveryField() {
		// The tag names vary in case, so matching must ignore case for all eight fields to fill.
		VendorRequestDTO reqDTO = xmlService.populateDTOFromXML("<request>"
				+ "<machineip>127.0.0.1</machineip>"
				+ "<SUBSCRIBERMOBILENO>9000000001</SUBSCRIBERMOBILENO>"
				+ "<rechargeAMOUNT>150.5</rechargeAMOUNT>"
				+ "<storeid>S01</storeid><OPERATORID>OP7</OPERATORID>"
				+ "<TRANSACTIONID>22222</TRANSACTIONID>"
				+ "<requesttime>12-12-2026 12:00:00</requesttime>"
				+ "<vendorCODE>V100</vendorCODE></request>");

		assertEquals("127.0.0.1", reqDTO.getVendorMachineIP());
		assertEquals("9000000001", reqDTO.getSubscriberNo());
		// A delta of 0.0 works because 150.5 is exact as a double.
		assertEquals(150.5, reqDTO.getRechargeAmount(), 0.0);
		assertEquals("S01", reqDTO.getVendorStoreID());
		assertEquals("OP7", reqDTO.getVendorOperatorID());
		assertEquals(22222L, reqDTO.getVendorTransactionID());
		assertEquals("12-12-2026 12:00:00", reqDTO.getVendorRequestTime());
		assertEquals("V100", reqDTO.getVendorCode());
		assertNull(reqDTO.getResposeCode());
		assertNull(reqDTO.getErrorCode());
	}

	/**
	 * A request that is not well-formed comes back with response code 1,
	 * PARSER002 and the parser's message.
	 */
	public void testPopulateDTOFromXMLReportsMalformedRequest() {
		VendorRequestDTO reqDTO = xmlService
				.populateDTOFromXML("<VendorRequest><VendorCode>V100</VendorRequest>");

		assertEquals("1", reqDTO.getResposeCode());
		assertEquals("PARSER002", reqDTO.getErrorCode());
		assertNotNull(reqDTO.getErrorMessage());
		assertTrue(reqDTO.getErrorMessage(),
				reqDTO.getErrorMessage().contains("VendorCode"));
	}

	/**
	 * A request whose amount or transaction id is not a number comes back
	 * with response code 1 and PARSER002, as a malformed one does.
	 */
	public void testPopulateDTOFromXMLReportsNonNumericValues() {
		String[] requests = {
				"<VendorRequest><RechargeAmount>ten</RechargeAmount></VendorRequest>",
				"<VendorRequest><TransactionID>12a</TransactionID></VendorRequest>" };
		// Each request is parsed on its own, so one non-numeric value is enough to give PARSER002.
		for (int i = 0; i < requests.length; i++) {
			VendorRequestDTO reqDTO = xmlService.populateDTOFromXML(requests[i]);
			assertEquals(requests[i], "1", reqDTO.getResposeCode());
			assertEquals(requests[i], "PARSER002", reqDTO.getErrorCode());
		}
	}

	/**
	 * Parsers used by several threads at once each read their own request
	 * and write their own response.
	 */
	public void testParsersWorkConcurrently() throws Exception {
		final String[] failures = new String[1];
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Each thread has its own id, 1 to 4. If a thread reads or writes another thread's id,
			// the parser is sharing state between threads.
			final long id = t + 1;
			threads[t] = new Thread() {
				public void run() {
					// A parser per thread, so only state shared between instances can mix the
					// results.
					XMLParserService parser = new XMLParserImpl();
					for (int i = 0; i < 200 && failures[0] == null; i++) {
						VendorRequestDTO reqDTO = parser.populateDTOFromXML(
								"<r><TransactionID>" + id + "</TransactionID></r>");
						RechargeMessageBean bean = new RechargeMessageBean();
						bean.setTransactionId(id);
						parser.generateResponse(bean);
						if (reqDTO.getVendorTransactionID() != id || bean.getResponseMessage() == null
								|| !bean.getResponseMessage().contains("<TransactionID>" + id + "<")) {
							failures[0] = reqDTO.getErrorMessage() + " " + bean.getResponseMessage();
						}
					}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++) {
			threads[t].join();
		}
		assertNull(failures[0], failures[0]);
	}

	/**
	 * The response message becomes the response XML with every value and the
	 * response time in vendor.DatePattern; the response code is kept.
	 */
	public void testGenerateResponseWritesResponseXML() throws Exception {
		RechargeMessageBean respDTO = new RechargeMessageBean();
		respDTO.setTransactionId(11111L);
		respDTO.setCreditAmount(100.5);
		respDTO.setResponseMessage("Success");
		respDTO.setResponseCode("0");
		respDTO.setSubscriberMobileNo("9000000001");
		respDTO.setTransactionKeyValue("22222");
		// Taken before the call so the response time can be checked against a window.
		long before = System.currentTimeMillis();

		RechargeMessageBean result = xmlService.generateResponse(respDTO);

		// The same bean is filled in and returned.
		assertSame(respDTO, result);
		assertEquals("0", result.getResponseCode());
		Map<String, String> values = children(result.getResponseMessage());
		assertEquals("22222", values.get("VendorTransactionID"));
		assertEquals("9000000001", values.get("MobileNo"));
		assertEquals("100.5", values.get("Amount"));
		assertEquals("0", values.get("ResponseCode"));
		assertEquals("Success", values.get("ResponseDesc"));
		assertEquals("11111", values.get("TransactionID"));
		SimpleDateFormat sdf = new SimpleDateFormat(
				PropertyReader.getString("vendor.DatePattern"));
		// Strict parsing makes an out-of-range field fail instead of rolling over into the next
		// unit.
		sdf.setLenient(false);
		long responseTime = sdf.parse(values.get("ResponseTime")).getTime();
		// The 2000 ms slack covers a pattern that drops milliseconds. For example, 12:00:00.900
		// parses back as 12:00:00.000, which is earlier than before.
		assertTrue(values.get("ResponseTime"), responseTime > before - 2000
				&& responseTime <= System.currentTimeMillis());
	}

	/**
	 * The response message becomes the acknowledgement XML with the
	 * transaction id, the status ordinal, the message the bean carried before
	 * and the vendor transaction id.
	 */
	public void testGenerateAcknowledgementWritesAcknowledgementXML() throws Exception {
		RechargeMessageBean ackDTO = new RechargeMessageBean();
		ackDTO.setTransactionKeyValue("22222");
		ackDTO.setTransactionId(1000L);
		// DUPLICATE is written as its ordinal, 4.
		ackDTO.setTransactionStatus(TransactionStatus.DUPLICATE);
		ackDTO.setResponseMessage("Your Transaction ID is 1000");

		RechargeMessageBean result = xmlService.generateAcknowledgement(ackDTO);

		assertSame(ackDTO, result);
		Map<String, String> values = children(result.getResponseMessage());
		assertEquals("1000", values.get("TransactionID"));
		assertEquals("4", values.get("AcknowledgementCode"));
		// Description holds the message the bean carried before the call. The response message
		// then becomes the XML.
		assertEquals("Your Transaction ID is 1000", values.get("Description"));
		assertEquals("22222", values.get("VendorTransactionID"));
		// The acknowledgement has exactly these four elements.
		assertEquals(4, values.size());
	}
}
