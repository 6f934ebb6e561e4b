package com.ibm.mq;

/**
 * Stand-in for IBM MQ: a token that marks a user of connection pooling.
 */
public class MQPoolToken {
}
