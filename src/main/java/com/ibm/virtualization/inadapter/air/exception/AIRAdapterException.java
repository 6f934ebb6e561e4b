package com.ibm.virtualization.inadapter.air.exception;

/**
 * The exception class that need to be thrown by the AIR Adapter.
 * It provides an error message and an error code to identify the corresponding error condition.
 */
@SuppressWarnings("serial")
public class AIRAdapterException extends Exception
{
	/**
	 * Separate from the message held by Throwable; toString and getMessage return these fields
	 * when they are set, else Throwable's.
	 */
	private String message = null;
	private String errCode = null;
	private String  errMsg = null;
	/**
	 * Constructor
	 */
	public AIRAdapterException()
	{
		// With these constructors message and errMsg stay null, so toString and getMessage return
		// what Throwable holds.
		super();
	}
	
	/**
	 * Constructor
	 * @param message
	 */
	public AIRAdapterException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructor
	 * @param cause
	 */
	public AIRAdapterException(Throwable cause)
	{
		super(cause);
	}
	
	
	/**
	 * Constructor
	 * @param className Class in which the error occurred
	 * @param methodName Method in which the error occurred
	 * @param errMsg Stores error message
	 * @param errCode Stores error code that identifies the specific error condition
	 */
	public AIRAdapterException(String className,
			String methodName,
			String errMsg,
			String errCode)
	{
		// The message field captures the information that is to be displayed when AIRAdapterException is printed.
		this.errMsg = errMsg;
		this.errCode = errCode;
		// Only this constructor fills in the detailed text that toString returns.
		message = "An Exception Has Occured in IN Adapter module in following:-  \n Class name: "+className+"\n"+":\n Method name : "+methodName+"\n"+"Exception is : "+errMsg;
	}

	/**
	 * getMessage returns errMsg; toString returns the wrapped exception's message.
	 */
	public AIRAdapterException(String className,
			String methodName,
			String errMsg,
			String errCode, Exception e) {
		this.errMsg = errMsg;
		this.errCode = errCode;
		this.message = e.getMessage();
		
	}

	/**
	 * to display the error message
	 */
	public String toString()
	{
		return message != null ? message : super.toString();
	}

	public String getErrCode() {
		return errCode;
	}
	
	/**
	 * Returns the errMsg field, or the text given to the superclass constructor when it is not set.
	 */
	public String getMessage(){
		return errMsg != null ? errMsg : super.getMessage();
	}
}
