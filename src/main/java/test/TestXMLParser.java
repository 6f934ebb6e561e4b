/*
 * JUnit 3 tests that drive XMLParserImpl through the XMLParserService interface. Two tests fill a
 * RechargeMessageBean by hand, pass it to the acknowledgement or response builder, and print the
 * bean's response message. The third test reads XML from a file and prints the vendor transaction
 * ID of the parsed request. No test asserts on a result, so each passes unless an exception or
 * fail() is raised.
 */
package test;

import com.ibm.virtualization.framework.bean.TransactionStatus;
import com.ibm.virtualization.recharge.message.RechargeMessageBean;
import com.ibm.virtualization.xml.beans.VendorRequestDTO;
import com.ibm.virtualization.xml.parser.XMLParserImpl;
import com.ibm.virtualization.xml.service.XMLParserService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

public class TestXMLParser extends TestCase {

	public TestXMLParser(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		
	}

	protected void tearDown() throws Exception {
	}

	public void testXMLParser(){
		XMLParserService xmlService = new XMLParserImpl();
		RechargeMessageBean respDTO = new RechargeMessageBean();
		respDTO.setTransactionId(11111L);
		respDTO.setCreditAmount(100.0);
		respDTO.setResponseMessage("Success");
		respDTO.setResponseCode("0");
		respDTO.setSubscriberMobileNo("9000000001");
		respDTO.setTransactionKeyValue("22222");
		// The returned bean is ignored, so the next line prints whatever respDTO's response
		// message holds after the call.
		xmlService.generateResponse(respDTO);
		System.out.println(respDTO.getResponseMessage());
	}
	
	public void testAck(){
		XMLParserService xmlService = new XMLParserImpl();
		RechargeMessageBean ackDTO = new RechargeMessageBean();
		ackDTO.setTransactionKeyValue("22222");
		ackDTO.setTransactionId(1000L);
		ackDTO.setTransactionStatus(TransactionStatus.SUCCESS);
		ackDTO.setResponseMessage("Your Trannsactio ID is 1000");
		xmlService.generateAcknowledgement(ackDTO);
		System.out.println(ackDTO.getResponseMessage());
		
	}
	
	public void testRequest(){
		// The request file is named by the vendor.request.file system property, C:\VendorRequest.xml
		// when it is not set; if the file is missing the test fails.
		String filePath = System.getProperty("vendor.request.file", "C:\\VendorRequest.xml");
		File file = new File(filePath);
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader( new FileReader (file));
		} catch (FileNotFoundException e) {		
			// fail() throws, so the null reader is never read below.
			fail(e.getMessage());
		}
		String data="";
		StringBuffer inXML = new StringBuffer();
		try {		
			// Only the first line of the file is read, so the XML must sit on one line. For an
			// empty file, readLine returns null, and append then adds the text "null".
			data = reader.readLine(); 
			reader.close();
		} catch (IOException e) {	
			// A read error is only printed, and data stays "", so parsing still runs on empty
			// input.
			e.printStackTrace();
		}
		inXML.append(data);
		
		System.out.println(inXML);
		
		XMLParserService xmlService = new XMLParserImpl();
		VendorRequestDTO reqDTO = xmlService.populateDTOFromXML(inXML.toString());
		
		System.out.println(reqDTO.getVendorTransactionID());
		
	}
}
