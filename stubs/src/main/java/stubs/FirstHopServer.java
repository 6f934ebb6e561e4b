// Stand-in for the First Hop SMS gateway, written for this project: not the gateway's code.
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the First Hop SMS gateway that SMSSenderFirstHopImpl posts to.
 * Listens on the loopback address, takes a POST with Basic credentials and an
 * XML body, logs "SMS to &lt;number&gt;: &lt;ud&gt;" and answers
 * <code>ok</code>. Wrong or missing credentials get 401; a body without
 * number or ud gets an error text.
 * <p>
 * Run: <code>java stubs.FirstHopServer &lt;port&gt; &lt;username&gt; &lt;password&gt;</code>
 */
public class FirstHopServer {
	private static final Logger logger = Logger.getLogger(FirstHopServer.class);

	private final HttpServer server;

	private final String authorization;

	/**
	 * Creates the gateway on the given loopback port (0 for a free one),
	 * accepting the given login.
	 */
	public FirstHopServer(int port, String username, String password)
			throws IOException {
		authorization = "Basic " + Base64.getEncoder().encodeToString(
				(username + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress
				.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/** Starts answering requests. */
	public void start() {
		server.start();
		logger.info(new StringBuilder("First Hop stand-in listening on port ")
				.append(getPort()).toString());
	}

	/** Stops the gateway. */
	public void stop() {
		server.stop(0);
	}

	/** Returns the port the gateway listens on. */
	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, "error: POST only");
			} else if (!authorization.equals(exchange.getRequestHeaders()
					.getFirst("Authorization"))) {
				logger.info("Rejected a request with wrong credentials");
				exchange.getResponseHeaders().set("WWW-Authenticate",
						"Basic realm=\"FirstHop\"");
				reply(exchange, 401, "error: unauthorized");
			} else {
				receive(exchange);
			}
		} finally {
			exchange.close();
		}
	}

	private void receive(HttpExchange exchange) throws IOException {
		logger.info(new StringBuilder("Request from User-Agent ").append(
				exchange.getRequestHeaders().getFirst("User-Agent")).toString());
		String number = null;
		String ud = null;
		try (InputStream body = exchange.getRequestBody()) {
			Document document = new SAXBuilder().build(body);
			Element numberElement = (Element) XPath.selectSingleNode(document,
					"//number");
			Element udElement = (Element) XPath.selectSingleNode(document,
					"//ud");
			if (numberElement != null && udElement != null) {
				number = numberElement.getTextTrim();
				ud = udElement.getText();
			}
		} catch (Exception e) {
			logger.error(new StringBuilder("Unreadable request: ").append(
					e.getMessage()).toString());
		}
		if (number == null || number.length() == 0 || ud == null) {
			reply(exchange, 400, "error: number and ud are required");
		} else {
			logger.info(new StringBuilder("SMS to ").append(number).append(
					": ").append(ud).toString());
			reply(exchange, 200, "ok");
		}
	}

	private static void reply(HttpExchange exchange, int status, String text)
			throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				"text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Starts the gateway: arguments are the port, the username and the
	 * password it accepts.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("usage: java stubs.FirstHopServer <port> <username> <password>");
			System.exit(2);
		}
		new FirstHopServer(Integer.parseInt(args[0]), args[1], args[2]).start();
	}
}
