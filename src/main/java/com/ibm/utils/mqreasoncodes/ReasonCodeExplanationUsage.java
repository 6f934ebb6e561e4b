/*
 * Command-line entry point. "-c N" logs the text for completion code N, "-r N" logs the bundle
 * explanation for reason code N, and anything else logs the usage line.
 */
package com.ibm.utils.mqreasoncodes;

import org.apache.log4j.Logger;

public class ReasonCodeExplanationUsage {
	private static Logger logger = Logger.getLogger(ReasonCodeExplanationUsage.class);

	public static void main(String[] args){
		int data;
		if(args.length < 2){
			logger.info("Usage $>java ReasonCodeExplanationUsage [-c CompletionCode][-r ReasonCode]");
			return;
		}
		else if("-c".equals(args[0])){
			// A non-numeric argument throws NumberFormatException out of main.
			data = Integer.parseInt(args[1]);
			logger.info(ExplanationProvider.getExplanationForCompletionCode(data));
		}
		else if("-r".equals(args[0])){
			data = Integer.parseInt(args[1]);
			logger.info(ExplanationProvider.getExplanationForReasonCode(data));
	
		}
		else{
			logger.info("Usage $>java ReasonCodeExplanationUsage [-c CompletionCode][-r ReasonCode]");
			return;
		}
		
		
	}
}
