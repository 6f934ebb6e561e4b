// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

/**
 * Stand-in for IBM MQ: options of a get, MQGMO_* values, and the wait in ms.
 */
public class MQGetMessageOptions {

	public int options;
	public int waitInterval;
}
