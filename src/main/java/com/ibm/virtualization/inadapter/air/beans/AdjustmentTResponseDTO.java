package com.ibm.virtualization.inadapter.air.beans;

import com.ibm.virtualization.inadapter.air.exception.AIRAdapterException;

/**
 * Mutable holder for the values of one adjustment response. Every field starts null and stays
 * null until its setter is called; status is "0" on success and "1" on failure.
 */
public class AdjustmentTResponseDTO {

	/**
	 * status, errorCode and the other fields are set one by one with no cross-check, so a reader
	 * cannot infer one from another.
	 */
	private String status;
	private String errorCode;
	private String errorMessage;
	private String responseCode;
	private String responseMessage;
	/**
	 * Held alongside the code and message fields. Setting it does not fill them in, and it does
	 * not change status.
	 */
	private AIRAdapterException exception;

	/** @return the status */
	public String getStatus() {
		return status;
	}

	/** @param status the status */
	public void setStatus(String status) {
		this.status = status;
	}

	/** @return the error code */
	public String getErrorCode() {
		return errorCode;
	}

	/** @param errorCode the error code */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/** @return the error message */
	public String getErrorMessage() {
		return errorMessage;
	}

	/** @param errorMessage the error message */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/** @return the response code */
	public String getResponseCode() {
		return responseCode;
	}

	/** @param responseCode the response code */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	/** @return the response message */
	public String getResponseMessage() {
		return responseMessage;
	}

	/** @param responseMessage the response message */
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	/** @return the exception */
	public AIRAdapterException getException() {
		return exception;
	}

	/** @param e the exception */
	public void setException(AIRAdapterException e) {
		this.exception = e;
	}
}
