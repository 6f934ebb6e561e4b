/*
 * Turns MQ completion and reason codes into readable text. Completion codes go through a fixed
 * switch to built-in messages. Reason codes are looked up in the reasonCodes resource bundle
 * through ExplanationCodePropertyReader, with keys made of the number plus a suffix.
 */
package com.ibm.utils.mqreasoncodes;

public class ExplanationProvider {

	public static String getExplanationForCompletionCode(int code){
		String explanation = "";
		switch(code){
		case ReasonCodeExplanation.COMPLETION_CODE_MQCC_OK:
			explanation = " The call completed fully; all output parameters have been set.\nThe Reason parameter always has the value MQRC_NONE in this case.";
			break;
		case ReasonCodeExplanation.COMPLETION_CODE_MQCC_WARNING:
			explanation = "The call completed partially. Some output parameters might have been set in addition to the CompCode and Reason output parameters.\n     The Reason parameter gives additional information.";
			break;
		case ReasonCodeExplanation.COMPLETION_CODE_MQCC_FAILED:
			explanation = "The processing of the call did not complete, and the state of the queue manager is normally unchanged; exceptions are specifically noted. Only the CompCode and Reason output parameters have been set; all other parameters are unchanged.\n The reason might be a fault in the application program, or it might be a result of some situation external to the program, for example the application's authority might have been revoked. The Reason parameter gives additional information.";
			break;
		// Any value other than 0, 1 or 2, negative ones included, ends up here instead of raising
		// an error.
		default:
			explanation = "Unrecognised completion Code";
		}
		return explanation;
		
	}
	public static ReasonCodeExplanation getExplanationForReasonCode(int code){
	
		ReasonCodeExplanation explanation = new ReasonCodeExplanation();
		
		// The hexValue key only decides whether the code is known. For example, code 2033 is
		// looked up as "2033.hexValue", and if that key is absent the method returns null.
		if(ExplanationCodePropertyReader.getString(code+".hexValue") == null){
			return null;
		}
		else{
		// A later key may still be missing; the reader then returns null, and that field stays
		// null.
		explanation.setExplnation(ExplanationCodePropertyReader.getString(code+".explanation"));
		explanation.setProgrammerResponse(ExplanationCodePropertyReader.getString(code+".programmerResponse"));
		explanation.setReasonCode(code);
		explanation.setReasonCodeMnemonic(ExplanationCodePropertyReader.getString(code+".mnemonic"));
		// Kept as the bundle's text, not as one of the int completion-code constants.
		explanation.setCompletionCode(ExplanationCodePropertyReader.getString(code+".completionCode"));
		return explanation;
		}
		
	}
	
}
