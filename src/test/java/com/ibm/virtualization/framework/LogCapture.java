package com.ibm.virtualization.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Test helper: keeps the messages logged while attached to the root logger,
 * and the most tasks seen between "Starting Message Processing" and "Message
 * Processing Complete" at once.
 */
public class LogCapture extends AppenderSkeleton {

	/**
	 * A copy-on-write list lets tests read or iterate while task threads are still logging.
	 */
	public final List<String> messages = new CopyOnWriteArrayList<String>();
	private int running;
	public int maxRunning;

	public static LogCapture attach() {
		LogCapture capture = new LogCapture();
		Logger.getRootLogger().addAppender(capture);
		return capture;
	}

	public void detach() {
		Logger.getRootLogger().removeAppender(this);
	}

	public int count(String message) {
		int n = 0;
		for (String m : messages) {
			n += m.equals(message) ? 1 : 0;
		}
		return n;
	}

	public String all() {
		return String.join("\n", messages);
	}

	@Override
	protected synchronized void append(LoggingEvent event) {
		// String.valueOf turns a null message into "null" instead of throwing.
		String message = String.valueOf(event.getMessage());
		messages.add(message);
		if (message.equals("Starting Message Processing")) {
			// Example: start, start, complete, start leaves running at 2 and maxRunning at 2.
			maxRunning = Math.max(maxRunning, ++running);
		} else if (message.equals("Message Processing Complete")) {
			running--;
		}
	}

	public void close() {
	}

	public boolean requiresLayout() {
		return false;
	}
}
