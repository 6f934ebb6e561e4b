// Stand-in for IBM MQ, written for this project: not IBM's code.
package com.ibm.mq;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for IBM MQ: keeps the connection pool tokens handed out. The
 * stand-in's connections are folders, so nothing is pooled.
 */
public class MQEnvironment {

	private static final Set<MQPoolToken> tokens = ConcurrentHashMap.newKeySet();

	/**
	 * Registers and returns a new pool token.
	 */
	public static MQPoolToken addConnectionPoolToken() {
		MQPoolToken token = new MQPoolToken();
		tokens.add(token);
		return token;
	}

	/**
	 * Forgets a token handed out by addConnectionPoolToken.
	 */
	public static void removeConnectionPoolToken(MQPoolToken token) {
		tokens.remove(token);
	}
}
