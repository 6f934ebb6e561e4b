// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

/**
 * Stand-in for IBM MQ: a token that marks a user of connection pooling.
 */
public class MQPoolToken {
}
