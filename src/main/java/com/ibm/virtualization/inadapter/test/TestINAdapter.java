/*
 * JUnit 3 tests that each build a fresh AIRAdapter through the INAdapterService interface, fill
 * one request DTO with a subscriber number and the AIR URL, call one adapter operation, and print
 * response fields with the elapsed time. The tests share no state beyond the AIR_URL constant, so
 * they can run in any order, but each one needs an AIR endpoint reachable at that URL. A test
 * passes whenever its call returns a response without throwing; the printed values are for reading
 * and are never checked.
 */
package com.ibm.virtualization.inadapter.test;

import com.ibm.virtualization.inadapter.air.beans.AccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.AdjustmentTResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.RefillResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.SuperRefillRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.SuperRefillResponseDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsRequestDTO;
import com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsResponseDTO;
import com.ibm.virtualization.inadapter.air.service.impl.AIRAdapter;
import com.ibm.virtualization.inadapter.service.INAdapterService;

import java.util.Date;

import junit.framework.TestCase;

public class TestINAdapter extends TestCase {

	/**
	 * The AIR endpoint every test posts to: the system property air.url, by default the AIR
	 * stand-in on this machine.
	 */
	private static final String AIR_URL = System.getProperty("air.url", "http://localhost:10010/Air");

	/**
	 * JUnit 3 finds this method, like every method below, by its public void test prefix; a method
	 * renamed without that prefix silently drops out of the run.
	 */
	public void testGetAccountDetailsT() {

		// Wall-clock milliseconds taken before the adapter is built, so the printed time covers
		// construction, the AIR call and the prints that come before it.
		long startTime = new Date().getTime();
		INAdapterService adapter = new AIRAdapter();
		AccountDetailsRequestDTO reqDTO = new AccountDetailsRequestDTO();
		
		reqDTO.setSubscriberNumber("910000000001");
		reqDTO.setAirURL(AIR_URL);
		
		// Setters must run before this call, since the request is sent here; a null response would
		// make the first getter below throw NullPointerException and fail the test.
		AccountDetailsResponseDTO respDTO = adapter.getAccountDetailsT(reqDTO);
		System.out.println("Status :" + respDTO.getStatus());
		System.out.println("Service Fee Date :" + respDTO.getServiceFeeDate());
		System.out.println("CreditClearanceDate :" + respDTO.getCreditClearanceDate());
		System.out.println("Service Removal Date :" + respDTO.getServiceRemovalDate());
		System.out.println("SupervisionDate :" + respDTO.getSupervisionDate());
		System.out.println("Error Code :" + respDTO.getErrorCode());
		System.out.println("Error Message :" + respDTO.getErrorMessage());
		System.out.println("Balance :" + respDTO.getAccountValue1());	
		// Elapsed milliseconds, for example a start of 1000 and an end of 1250 print Time Taken :
		// 250.
		System.out.println("Time Taken : " + (new Date().getTime() - startTime));
	}
	
	/**
	 * Same flow as the account-details test against a different subscriber number, printing the
	 * same set of response fields.
	 */
	public void testGetBalanceEnquiryTDetails() {

		long startTime = new Date().getTime();
		INAdapterService adapter = new AIRAdapter();
		BalanceEnquiryRequestDTO reqDTO = new BalanceEnquiryRequestDTO();
		
		reqDTO.setSubscriberNumber("910000000002");
		reqDTO.setAirURL(AIR_URL);
		
		BalanceEnquiryResponseDTO respDTO = adapter.getBalanceEnquiryTDetails(reqDTO);
		
		System.out.println("Status :" + respDTO.getStatus());
		System.out.println("Service Fee Date :" + respDTO.getServiceFeeDate());
		System.out.println("CreditClearanceDate :" + respDTO.getCreditClearanceDate());
		System.out.println("Service Removal Date :" + respDTO.getServiceRemovalDate());
		System.out.println("SupervisionDate :" + respDTO.getSupervisionDate());
		System.out.println("Error Code :" + respDTO.getErrorCode());
		System.out.println("Error Message :" + respDTO.getErrorMessage());
		System.out.println("Balance :" + respDTO.getAccountValue1());	
		System.out.println("Time Taken : " + (new Date().getTime() - startTime));
	}
	
	/**
	 * A refill test whose request also carries an amount and a payment profile besides the
	 * subscriber number and URL.
	 */
	public void testGetRefillTDetails() {

		long startTime = new Date().getTime();
		INAdapterService adapter = new AIRAdapter();
		RefillRequestDTO reqDTO = new RefillRequestDTO();
		
		reqDTO.setSubscriberNumber("910000000001");
		// The amount and payment profile go into the request as plain strings; this test neither
		// converts nor validates them.
		reqDTO.setTransactionAmountRefill("10000");
		reqDTO.setPaymentProfileID("1M");
		reqDTO.setAirURL(AIR_URL);

		
		RefillResponseDTO respDTO = adapter.getRefillTDetails(reqDTO);
		System.out.println("Status :" + respDTO.getStatus());
		System.out.println("Error Code :" + respDTO.getErrorCode());
		System.out.println("Error Message :" + respDTO.getErrorMessage());
		System.out.println("Balance :" + respDTO.getAccountValueAfter1());	
		System.out.println("ServiceFeeDateAfter :" + respDTO.getServiceFeeDateAfter());
		
		System.out.println("Time Taken : " + (new Date().getTime() - startTime));
	}

	/**
	 * Unlike the plain refill test, only the status, the error fields and the first balance after
	 * the refill are printed, not the service fee date.
	 */
	public void testGetSuperRefillTDetails() {
		long startTime = new Date().getTime();
		INAdapterService adapter = new AIRAdapter();
		SuperRefillRequestDTO reqDTO = new SuperRefillRequestDTO();
		
		reqDTO.setSubscriberNumber("910000000002");
		reqDTO.setTransactionAmountRefill("5055");
		reqDTO.setPaymentProfileID("1M");
		reqDTO.setAirURL(AIR_URL);
		
		SuperRefillResponseDTO respDTO = adapter.getSuperRefillTDetails(reqDTO);
		System.out.println("Status :" + respDTO.getStatus());
		System.out.println("Error Code :" + respDTO.getErrorCode());
		System.out.println("Error Message :" + respDTO.getErrorMessage());
		System.out.println("Balance :" + respDTO.getAccountValueAfter1());	
		System.out.println("Time Taken : " + (new Date().getTime() - startTime));
		
	}

	/**
	 * Only the subscriber number and URL are set, so every other field of the update request keeps
	 * whatever value the DTO starts with.
	 */
	public void testGetUpdateAccountDetailsT() {
		long startTime = new Date().getTime();
		INAdapterService adapter = new AIRAdapter();
		UpdateAccountDetailsRequestDTO reqDTO = new UpdateAccountDetailsRequestDTO();
		
		reqDTO.setSubscriberNumber("910000000002");
		reqDTO.setAirURL(AIR_URL);
		
		UpdateAccountDetailsResponseDTO respDTO = adapter.getUpdateAccountDetailsT(reqDTO);
		System.out.println("Status :" + respDTO.getStatus());
		System.out.println("Error Code :" + respDTO.getErrorCode());
		System.out.println("Error Message :" + respDTO.getErrorMessage());
		System.out.println("Time Taken : " + (new Date().getTime() - startTime));
		
	}
	   /**
	    * Same pattern with the adapter held in a variable named in; the request carries an amount
	    * and two relative date offsets, all as strings.
	    */
	   public void testGetAdjustmentTDetails() {
	   	
	    	long startTime = new Date().getTime();        	
	    	INAdapterService in =   new AIRAdapter();
	    	AdjustmentTRequestDTO reqDTO = new AdjustmentTRequestDTO();
	    	
	    	reqDTO.setAirURL(AIR_URL);
	    	reqDTO.setAdjustmentAmount("0");
	    	reqDTO.setRelativeDateAdjustmentSupervision("0");
	    	reqDTO.setRelativeDateAdjustmentServiceFee("20");
	    	reqDTO.setSubscriberNumber("910000000002");
	    	AdjustmentTResponseDTO respDTO = in.getAdjustmentTDetails(reqDTO);
	            	

	    	// Prints the bare response code with no label, unlike the other tests, which print
	    	// named status and error fields.
	    	System.out.println(respDTO.getResponseCode());
	    	
	    	System.out.println("Time Taken : " + (new Date().getTime() - startTime));
		}    
}
