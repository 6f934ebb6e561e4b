// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import com.ibm.mq.constants.MQConstants;

/**
 * Stand-in for IBM MQ: an open queue, the folder of its queue manager's
 * folder. Each message is a file named by its put time: "name.msg" while
 * visible, "name.put.&lt;connection&gt;" while its put is uncommitted,
 * "name.got.&lt;connection&gt;" while a get under syncpoint holds it. A get
 * claims a message by renaming its file, so several connections and processes
 * can share a queue.
 */
public class MQQueue {

	static final int ID_LENGTH = 24;
	private static final String VISIBLE = ".msg";
	private static final AtomicInteger sequence = new AtomicInteger();

	private final MQQueueManager queueManager;
	private final File directory;
	private boolean open = true;
	private String browseCursor = "";

	MQQueue(MQQueueManager queueManager, File directory) {
		this.queueManager = queueManager;
		this.directory = directory;
	}

	/**
	 * Puts the message with default options: at once, outside any unit of
	 * work.
	 */
	public void put(MQMessage message) throws MQException {
		put(message, new MQPutMessageOptions());
	}

	/**
	 * Stores the message's data, correlation id and backout count with a new
	 * message id; under MQPMO_SYNCPOINT it stays invisible until commit.
	 */
	public void put(MQMessage message, MQPutMessageOptions options) throws MQException {
		// Every put gets a new message id here, even when the message already carries one; IBM MQ
		// keeps an id the caller set unless MQPMO_NEW_MSG_ID is given.
		message.messageId = newId();
		if ((options.options & MQConstants.MQPMO_NEW_CORREL_ID) != 0) {
			message.correlationId = newId();
		}
		String name = String.format("%013d%06d-%08x", System.currentTimeMillis(),
				sequence.incrementAndGet() % 1000000, ThreadLocalRandom.current().nextInt());
		if ((options.options & MQConstants.MQPMO_SYNCPOINT) != 0) {
			File file = new File(directory, name + ".put." + queueManager.connectionId);
			write(file, message);
			queueManager.addPendingPut(file);
		} else {
			File file = new File(directory, name + ".new");
			write(file, message);
			rename(file, new File(directory, name + VISIBLE));
		}
	}

	/**
	 * Takes the oldest visible message whose ids match those set on the given
	 * message (an id of zeros or null matches all), waiting up to waitInterval
	 * ms under MQGMO_WAIT; reason 2033 when there is none. Under
	 * MQGMO_SYNCPOINT the message stays hidden until commit or backout;
	 * MQGMO_BROWSE_FIRST and MQGMO_BROWSE_NEXT read without removing.
	 */
	public void get(MQMessage message, MQGetMessageOptions options) throws MQException {
		long deadline = System.currentTimeMillis()
				+ ((options.options & MQConstants.MQGMO_WAIT) != 0 ? options.waitInterval : 0);
		if ((options.options & MQConstants.MQGMO_BROWSE_FIRST) != 0) {
			browseCursor = "";
		}
		while (!take(message, options)) {
			if (System.currentTimeMillis() >= deadline) {
				throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_NO_MSG_AVAILABLE);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new MQException(MQConstants.MQCC_FAILED, MQConstants.MQRC_NO_MSG_AVAILABLE);
			}
		}
	}

	private boolean take(MQMessage message, MQGetMessageOptions options) throws MQException {
		boolean browse = (options.options & (MQConstants.MQGMO_BROWSE_FIRST | MQConstants.MQGMO_BROWSE_NEXT)) != 0;
		for (String name : visibleNames()) {
			if (browse && name.compareTo(browseCursor) <= 0) {
				continue;
			}
			File file = new File(directory, name);
			MQMessage stored;
			try {
				stored = read(file);
			} catch (UncheckedIOException e) {
				continue; // taken by another connection meanwhile
			}
			if (!matches(message.messageId, stored.messageId) || !matches(message.correlationId, stored.correlationId)) {
				continue;
			}
			if (browse) {
				browseCursor = name;
			} else {
				File claimed = new File(directory, name.substring(0, name.length() - VISIBLE.length()) + ".got."
						+ queueManager.connectionId);
				if (!file.renameTo(claimed)) {
					continue;
				}
				stored = read(claimed);
				if ((options.options & MQConstants.MQGMO_SYNCPOINT) != 0) {
					queueManager.addPendingGet(claimed);
				} else {
					claimed.delete();
				}
			}
			message.messageId = stored.messageId;
			message.correlationId = stored.correlationId;
			message.backoutCount = stored.backoutCount;
			message.clearMessage();
			message.data = stored.data;
			return true;
		}
		return false;
	}

	/**
	 * Counts the visible messages.
	 */
	public int getCurrentDepth() throws MQException {
		return visibleNames().length;
	}

	/**
	 * Fills the attributes of a newly defined queue: 0 for each integer
	 * selector, a blank 48-byte name for each character selector.
	 */
	public void inquire(int[] selectors, int[] intAttrs, byte[] charAttrs) throws MQException {
		// These fixed values come back whatever the queue is set to; IBM MQ returns the queue's
		// real attributes, such as its backout threshold.
		int intIndex = 0;
		int charIndex = 0;
		for (int selector : selectors) {
			if (selector < 2000) {
				intAttrs[intIndex++] = 0;
			} else {
				Arrays.fill(charAttrs, charIndex, charIndex + 48, (byte) ' ');
				charIndex += 48;
			}
		}
	}

	/**
	 * Closes the queue handle.
	 */
	public void close() throws MQException {
		// Only the flag changes: put and get still work on this queue afterwards, while IBM MQ
		// fails calls made through a closed queue.
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	private String[] visibleNames() {
		String[] names = directory.list((dir, name) -> name.endsWith(VISIBLE));
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		return names;
	}

	private static boolean matches(byte[] wanted, byte[] stored) {
		if (wanted == null || Arrays.equals(wanted, new byte[wanted.length])) {
			return true;
		}
		return Arrays.equals(pad(wanted), stored);
	}

	private static byte[] pad(byte[] id) {
		return id == null ? new byte[ID_LENGTH] : Arrays.copyOf(id, ID_LENGTH);
	}

	private static byte[] newId() {
		UUID uuid = UUID.randomUUID();
		byte[] id = new byte[ID_LENGTH];
		for (int i = 0; i < 8; i++) {
			id[i] = (byte) (uuid.getMostSignificantBits() >>> (8 * i));
			id[i + 8] = (byte) (uuid.getLeastSignificantBits() >>> (8 * i));
		}
		return id;
	}

	static File visibleName(File file) {
		String name = file.getName();
		return new File(file.getParentFile(), name.substring(0, name.indexOf('.')) + VISIBLE);
	}

	static void rename(File from, File to) {
		try {
			Files.move(from.toPath(), to.toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void write(File file, MQMessage message) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.write(pad(message.messageId));
			out.write(pad(message.correlationId));
			out.writeInt(message.backoutCount);
			out.writeInt(message.data.length);
			out.write(message.data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static MQMessage read(File file) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			MQMessage message = new MQMessage();
			in.readFully(message.messageId);
			in.readFully(message.correlationId);
			message.backoutCount = in.readInt();
			message.data = new byte[in.readInt()];
			in.readFully(message.data);
			return message;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
