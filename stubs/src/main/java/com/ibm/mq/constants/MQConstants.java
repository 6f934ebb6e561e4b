// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq.constants;

/**
 * Stand-in for IBM MQ: the MQ constants this project names, at MQ's own
 * numeric values.
 */
public interface MQConstants {

	int MQOO_INPUT_SHARED = 2;
	int MQOO_INPUT_EXCLUSIVE = 4;
	int MQOO_BROWSE = 8;
	int MQOO_OUTPUT = 16;
	int MQOO_INQUIRE = 32;
	int MQOO_SET = 64;

	int MQGMO_WAIT = 1;
	int MQGMO_SYNCPOINT = 2;
	int MQGMO_BROWSE_FIRST = 16;
	int MQGMO_BROWSE_NEXT = 32;

	int MQPMO_SYNCPOINT = 2;
	int MQPMO_NEW_MSG_ID = 64;
	int MQPMO_NEW_CORREL_ID = 128;

	int MQIA_BACKOUT_THRESHOLD = 22;
	int MQCA_BACKOUT_REQ_Q_NAME = 2019;

	int MQCC_FAILED = 2;
	int MQRC_NO_MSG_AVAILABLE = 2033;
	int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
	int MQRC_UNKNOWN_OBJECT_NAME = 2085;
}
