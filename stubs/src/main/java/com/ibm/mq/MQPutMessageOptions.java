// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

/**
 * Stand-in for IBM MQ: options of a put, MQPMO_* values.
 */
public class MQPutMessageOptions {

	public int options;
}
