package com.ibm.virtualization.framework.log;

import org.apache.log4j.Logger;

/**
 * This will be the helper class for logging. Potentially all the exceptions
 * will be logged using the logTrace(). Providing utilities to consolidate
 * exception logging in one place and also utilize some utilities one may find
 * appropriate to do repetitive stuff.
 * 
 * 
 */
public class LoggerHelper {

	public static final int DEBUG = 1;
	public static final int ERROR = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;

	/**
	 * Appended after every stack frame, the last one included.
	 */
	public static String defaultSeparatorChar = "\n";
	/**
	 * Level used when logTrace gets any value other than the four constants above.
	 */
	public static int defaultLevel = ERROR;

	/**
	 * This is the core method to get traces in. Provides all the smartness to
	 * take logger,exception,level and a separator to do what is
	 * obvious/expected.
	 * 
	 * @param logger
	 *        Concrete logger to be used. Can be of any name. This method does
	 *        not create one.
	 * @param e
	 *        Exception from which you want to get the traces
	 * @param level
	 *        Level to be made to the trace
	 * @param separator
	 *        The character or string which needs to be used as line separator
	 *        for the trace.
	 */
	public static synchronized void logTrace(Logger logger, Exception e, int level, String separator) {
		// A null logger or exception logs nothing and does not throw.
		if ((logger == null) || (e == null))
			return;
		StackTraceElement[] stackTraceElements = e.getStackTrace();
		StringBuffer sb = new StringBuffer("");
		// A null separator falls back to defaultSeparatorChar.
		String sc = ((separator == null) ? getDefaultSeparatorChar() : separator);
		for (int i = 0; i < stackTraceElements.length; i++) {
			sb.append(stackTraceElements[i].toString() + sc);
		}
		// The message and the frames go out as two entries at the same level. Example: level 7
		// with defaultLevel unchanged logs both at ERROR.
		switch (defaultLevel(level)) {
			case DEBUG:
				logger.debug(e.getMessage());
				logger.debug(sb);
				break;
			case ERROR:
				logger.error(e.getMessage());
				logger.error(sb);
				break;
			case INFO:
				logger.info(e.getMessage());
				logger.info(sb);
				break;
			case WARN:
				logger.warn(e.getMessage());
				logger.warn(sb);
				break;
		}
	}

	/**
	 * Log the exception with default separator.
	 * 
	 * @param logger
	 * @param e
	 * @param level
	 */
	public static synchronized void logTrace(Logger logger, Exception e, int level) {
		logTrace(logger, e, level, getDefaultSeparatorChar());
	}

	/**
	 * Log the exception with default separator and fall back to default level.
	 * 
	 * @param logger
	 * @param e
	 */
	public static synchronized void logTrace(Logger logger, Exception e) {
		logTrace(logger, e, getDefaultLevel(), getDefaultSeparatorChar());
	}

	/**
	 * Maps an unknown level to defaultLevel, so the switch in logTrace finds a case.
	 */
	private static synchronized int defaultLevel(int level) {
		if ((level == DEBUG) || (level == ERROR) || (level == INFO) || (level == WARN)) {
			return level;
		} else {
			return defaultLevel;
		}
	}

	public static String getDefaultSeparatorChar() {
		return defaultSeparatorChar;
	}

	public static void setDefaultSeparatorChar(String defaultSeparatorChar) {
		LoggerHelper.defaultSeparatorChar = defaultSeparatorChar;
	}

	public static int getDefaultLevel() {
		return defaultLevel;
	}

	/**
	 * Accepts only the four constants, so the fallback used by logTrace stays one of them.
	 */
	public static void setDefaultLevel(int defaultLevel) throws IllegalArgumentException {
		if ((defaultLevel == DEBUG) || (defaultLevel == ERROR) || (defaultLevel == INFO) || (defaultLevel == WARN)) {
			LoggerHelper.defaultLevel = defaultLevel;
		} else {
			throw new IllegalArgumentException("Level not supported.");
		}
	}

}
