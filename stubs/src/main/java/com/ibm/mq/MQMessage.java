// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stand-in for IBM MQ: a message's ids, backout count and data, which holds
 * serialized Java objects.
 */
public class MQMessage {

	public byte[] messageId = new byte[MQQueue.ID_LENGTH];
	public byte[] correlationId = new byte[MQQueue.ID_LENGTH];
	public int backoutCount;
	byte[] data = new byte[0];
	private int readPosition;

	/**
	 * Appends the serialized object to the message data.
	 */
	public void writeObject(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(data);
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.flush();
		data = bytes.toByteArray();
	}

	/**
	 * Reads the next object of the message data.
	 */
	public Object readObject() throws IOException, ClassNotFoundException {
		ByteArrayInputStream in = new ByteArrayInputStream(data, readPosition, data.length - readPosition);
		Object object = new ObjectInputStream(in).readObject();
		readPosition = data.length - in.available();
		return object;
	}

	/**
	 * Empties the message data.
	 */
	public void clearMessage() {
		data = new byte[0];
		readPosition = 0;
	}
}
