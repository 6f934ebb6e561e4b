// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Stand-in for IBM MQ: a failed MQ call with its completion and reason code.
 * Each one is logged when raised, unless its reason code was excluded.
 */
public class MQException extends Exception {

	private static Logger logger = Logger.getLogger(MQException.class);
	private static final Set<Integer> excluded = ConcurrentHashMap.newKeySet();

	public int completionCode;
	public int reasonCode;

	/**
	 * Creates the exception and logs it unless its reason code is excluded.
	 */
	public MQException(int completionCode, int reasonCode) {
		super("MQ call failed: completion code " + completionCode + ", reason " + reasonCode);
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
		if (!excluded.contains(reasonCode)) {
			logger.warn(getMessage());
		}
	}

	/**
	 * Stops exceptions of this reason code from being logged.
	 */
	public static void logExclude(Integer reasonCode) {
		excluded.add(reasonCode);
	}
}
