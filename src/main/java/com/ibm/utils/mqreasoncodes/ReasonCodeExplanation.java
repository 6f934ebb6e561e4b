/*
 * Holds the details of one reason code, filled from the bundle by ExplanationProvider. The setters
 * are package-private, so code outside this package can only read the object. toString prints each
 * field on its own labelled line.
 */
package com.ibm.utils.mqreasoncodes;

import java.io.Serializable;

public class ReasonCodeExplanation implements Serializable {

	/**
	 * These numbers are the cases of ExplanationProvider's completion-code switch: 0 for OK, 1 for
	 * warning and 2 for failed.
	 */
	public static final int COMPLETION_CODE_MQCC_OK = 0;

	public static final int COMPLETION_CODE_MQCC_WARNING = 1;

	public static final int COMPLETION_CODE_MQCC_FAILED = 2;

	private int reasonCode;

	private String explnation;

	private String reasonCodeMnemonic;

	private String programmerResponse;

	/**
	 * Text taken from the bundle rather than one of the int constants above; it is null when its
	 * key is absent.
	 */
	private String completionCode;

	public String getReasonCodeMnemonic() {
		return reasonCodeMnemonic;
	}

	public String getExplnation() {
		return explnation;
	}

	public String getProgrammerResponse() {
		return programmerResponse;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	void setExplnation(String explnation) {
		this.explnation = explnation;
	}

	void setProgrammerResponse(String programmerResponse) {
		this.programmerResponse = programmerResponse;
	}

	void setReasonCode(int reasonCode) {
		this.reasonCode = reasonCode;
	}

	void setReasonCodeMnemonic(String reasonCodeMnemonic) {
		this.reasonCodeMnemonic = reasonCodeMnemonic;
	}

	public String getCompletionCode() {
		return completionCode;
	}

	void setCompletionCode(String completionCode) {
		this.completionCode = completionCode;
	}

	/**
	 * Any null field prints as "null", and each of the five labelled lines ends with a newline.
	 */
	public String toString() {
		return new StringBuilder()
				.append("Reason Code:").append(reasonCode).append("\n")
				.append("Reason Code Mnemonic:").append(reasonCodeMnemonic).append("\n")
				.append("Explanation:").append(explnation).append("\n")
				.append("Completion Code:").append(completionCode).append("\n")
				.append("Programmer Response:").append(programmerResponse).append("\n").toString();

	}

}
