// Stand-in for the AIR charging server, written for this project: not the server's code.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Stand-in for the AIR charging server, which cannot be had here. It serves XML-RPC over HTTP at
 * POST /Air on the loopback address for the calls the AIR IN adapter makes: GetAccountDetails,
 * GetBalanceAndDate, Refill, UpdateAccountDetails and UpdateBalanceAndDate. The accounts are read
 * from a data file (see stubs/air-accounts.txt), held in memory and changed by the calls. An
 * unknown subscriber gets responseCode 102, an adjustment below zero 124; a body it cannot read,
 * an unknown methodName or a bad parameter gets an XML-RPC fault.
 * <p>
 * Start: {@code java -cp 'target/classes:target/lib/*' stubs.AirServer <port> <accounts file>}
 */
public class AirServer {

	static Logger logger = Logger.getLogger(AirServer.class);

	/* AIR's dateTime.iso8601 text for a day */
	private static final DateTimeFormatter AIR_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'00:00:00+0000");
	private static final DateTimeFormatter FILE_DATE = DateTimeFormatter.BASIC_ISO_DATE;

	/** One dedicated account: its value and expiry date. */
	private static class DedicatedAccount {
		long value;
		LocalDate expiryDate;
	}

	/** One subscriber's account as held in memory. */
	private static class Account {
		int serviceClass;
		int languageID;
		String currency;
		long balance;
		LocalDate supervisionDate;
		LocalDate serviceFeeDate;
		int creditClearancePeriod;
		int removalPeriod;
		boolean temporaryBlocked;
		String pinCode;
		Map<Integer, DedicatedAccount> dedicatedAccounts = new TreeMap<Integer, DedicatedAccount>();
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final HttpServer server;

	/**
	 * Reads the accounts file and binds the server to the given loopback port (0 takes a free
	 * one). The server answers once started.
	 */
	public AirServer(int port, String accountsFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s+");
			Account a = new Account();
			a.serviceClass = Integer.parseInt(f[1]);
			a.languageID = Integer.parseInt(f[2]);
			a.currency = f[3];
			a.balance = Long.parseLong(f[4]);
			a.supervisionDate = LocalDate.parse(f[5], FILE_DATE);
			a.serviceFeeDate = LocalDate.parse(f[6], FILE_DATE);
			a.creditClearancePeriod = Integer.parseInt(f[7]);
			a.removalPeriod = Integer.parseInt(f[8]);
			a.temporaryBlocked = "1".equals(f[9]);
			for (int i = 10; i < f.length; i++) {
				String[] d = f[i].split(":");
				DedicatedAccount da = new DedicatedAccount();
				da.value = Long.parseLong(d[1]);
				da.expiryDate = LocalDate.parse(d[2], FILE_DATE);
				a.dedicatedAccounts.put(Integer.valueOf(d[0]), da);
			}
			accounts.put(f[0], a);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Air", this::handle);
	}

	/** Starts answering. */
	public void start() {
		server.start();
		logger.info("AIR stand-in listening on port " + getPort() + " with " + accounts.size() + " accounts");
	}

	/** Stops answering at once. */
	public void stop() {
		server.stop(0);
	}

	/** @return the port the server is bound to */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Reads one XML-RPC call and writes the methodResponse, or a fault.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		Element reply;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element call = builder.build(exchange.getRequestBody()).getRootElement();
			String methodName = call.getChildTextTrim("methodName");
			Element struct = call.getChild("params").getChild("param").getChild("value").getChild("struct");
			Map<String, String> members = new HashMap<String, String>();
			for (Object o : struct.getChildren("member")) {
				Element member = (Element) o;
				Element value = member.getChild("value");
				List<?> typed = value.getChildren();
				members.put(member.getChildTextTrim("name"),
						typed.isEmpty() ? value.getTextTrim() : ((Element) typed.get(0)).getTextTrim());
			}
			reply = answer(methodName, members);
		} catch (IllegalArgumentException e) {
			reply = fault(-32602, "invalid method parameters: " + e.getMessage());
		} catch (JDOMException | RuntimeException e) {
			reply = fault(-32700, "parse error. not well formed: " + e);
		}
		byte[] body = new XMLOutputter().outputString(new Document(reply)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/**
	 * Carries out one call on the accounts and builds its methodResponse.
	 */
	private synchronized Element answer(String methodName, Map<String, String> m) {
		if (!methodName.matches("GetAccountDetails|GetBalanceAndDate|Refill|UpdateAccountDetails|UpdateBalanceAndDate")) {
			return fault(-32601, "requested method not found: " + methodName);
		}
		String subscriberNumber = m.get("subscriberNumber");
		if (subscriberNumber == null || subscriberNumber.isEmpty()) {
			throw new IllegalArgumentException("subscriberNumber missing");
		}
		Element struct = new Element("struct");
		member(struct, "originTransactionID", typed("string", m.get("originTransactionID")));
		Account a = accounts.get(subscriberNumber);
		int responseCode = 0;
		if (a == null) {
			responseCode = 102;
		} else if (methodName.equals("GetAccountDetails")) {
			accountValues(a, struct, "");
			member(struct, "currentLanguageID", typed("i4", a.languageID));
			member(struct, "temporaryBlockedFlag", typed("boolean", a.temporaryBlocked ? 1 : 0));
			member(struct, "creditClearancePeriod", typed("i4", a.creditClearancePeriod));
			member(struct, "removalPeriod", typed("i4", a.removalPeriod));
			member(struct, "creditClearanceDate", date(a.supervisionDate.plusDays(a.creditClearancePeriod)));
			member(struct, "serviceRemovalDate", date(a.serviceFeeDate.plusDays(a.removalPeriod)));
			if (a.pinCode != null) {
				member(struct, "pinCode", typed("string", a.pinCode));
			}
		} else if (methodName.equals("GetBalanceAndDate")) {
			accountValues(a, struct, "");
			member(struct, "temporaryBlockedFlag", typed("boolean", a.temporaryBlocked ? 1 : 0));
			member(struct, "creditClearanceDate", date(a.supervisionDate.plusDays(a.creditClearancePeriod)));
			member(struct, "serviceRemovalDate", date(a.serviceFeeDate.plusDays(a.removalPeriod)));
			dedicatedAccounts(a, struct, "");
		} else if (methodName.equals("Refill")) {
			long amount = number(m, "transactionAmountRefill", true);
			a.balance += amount;
			accountValues(a, struct, "After");
			member(struct, "rechargeAmount1MainTotal", typed("string", amount));
			dedicatedAccounts(a, struct, "After");
		} else if (methodName.equals("UpdateAccountDetails")) {
			String newLanguageID = m.get("newLanguageID");
			if (newLanguageID != null && !newLanguageID.isEmpty()) {
				a.languageID = Integer.parseInt(newLanguageID);
			}
			String pinCode = m.get("pinCode");
			if (pinCode != null && !pinCode.isEmpty()) {
				a.pinCode = pinCode;
			}
			member(struct, "serviceClassCurrent", typed("i4", a.serviceClass));
		} else {
			long amount = number(m, "adjustmentAmount", true);
			long supervisionDays = number(m, "relativeDateAdjustmentSupervision", false);
			long serviceFeeDays = number(m, "relativeDateAdjustmentServiceFee", false);
			if (a.balance + amount < 0) {
				responseCode = 124;
			} else {
				a.balance += amount;
				a.supervisionDate = a.supervisionDate.plusDays(supervisionDays);
				a.serviceFeeDate = a.serviceFeeDate.plusDays(serviceFeeDays);
			}
		}
		member(struct, "responseCode", typed("i4", responseCode));
		logger.info("AIR stand-in " + methodName + " for " + subscriberNumber + " answered " + responseCode);
		return new Element("methodResponse").addContent(new Element("params").addContent(
				new Element("param").addContent(new Element("value").addContent(struct))));
	}

	/**
	 * Adds the main account's members; suffix "After" names them as Refill does.
	 */
	private static void accountValues(Account a, Element struct, String suffix) {
		member(struct, "serviceClassCurrent", typed("i4", a.serviceClass));
		member(struct, "currency1", typed("string", a.currency));
		member(struct, suffix.isEmpty() ? "accountValue1" : "accountValueAfter1", typed("string", a.balance));
		member(struct, "supervisionDate" + suffix, date(a.supervisionDate));
		member(struct, "serviceFeeDate" + suffix, date(a.serviceFeeDate));
	}

	/**
	 * Adds dedicatedAccountInformation, an array of one struct per dedicated account, if the
	 * account has any; suffix "After" names the members as Refill does (its IDs and expiry dates).
	 */
	private static void dedicatedAccounts(Account a, Element struct, String suffix) {
		if (a.dedicatedAccounts.isEmpty()) {
			return;
		}
		Element data = new Element("data");
		for (Map.Entry<Integer, DedicatedAccount> e : a.dedicatedAccounts.entrySet()) {
			Element da = new Element("struct");
			member(da, "dedicatedAccountID", typed("i4", e.getKey()));
			if (suffix.isEmpty()) {
				member(da, "dedicatedAccountValue1", typed("string", e.getValue().value));
			}
			member(da, "expiryDate" + suffix, date(e.getValue().expiryDate));
			data.addContent(new Element("value").addContent(da));
		}
		member(struct, "dedicatedAccountInformation", new Element("array").addContent(data));
	}

	/**
	 * Reads a whole number parameter; an absent one is 0 unless it is required.
	 */
	private static long number(Map<String, String> m, String name, boolean required) {
		String text = m.get(name);
		if (text == null || text.isEmpty()) {
			if (required) {
				throw new IllegalArgumentException(name + " missing");
			}
			return 0;
		}
		return Long.parseLong(text);
	}

	private static Element fault(int faultCode, String faultString) {
		Element struct = new Element("struct");
		member(struct, "faultCode", typed("i4", faultCode));
		member(struct, "faultString", typed("string", faultString));
		logger.info("AIR stand-in fault " + faultCode + " " + faultString);
		return new Element("methodResponse").addContent(new Element("fault").addContent(
				new Element("value").addContent(struct)));
	}

	private static Element typed(String type, Object value) {
		return new Element(type).setText(value == null ? "" : value.toString());
	}

	private static Element date(LocalDate date) {
		return typed("dateTime.iso8601", date.format(AIR_DATE));
	}

	private static void member(Element struct, String name, Element typedValue) {
		struct.addContent(new Element("member").addContent(new Element("name").setText(name)).addContent(
				new Element("value").addContent(typedValue)));
	}

	/**
	 * Starts the stand-in: {@code AirServer <port> <accounts file>}.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: stubs.AirServer <port> <accounts file>");
			System.exit(2);
		}
		AirServer airServer = new AirServer(Integer.parseInt(args[0]), args[1]);
		airServer.start();
		System.out.println("AIR stand-in listening on http://localhost:" + airServer.getPort() + "/Air");
	}
}
