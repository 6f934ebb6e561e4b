package com.ibm.virtualization.inadapter.service;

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

/**
 * This is the interface for the In Interface (IN). 
 */
public interface INAdapterService {

	/**
	 * This method retrieves the account details of the given subscriber.
	 * 
	 * @param accountDetailsRequestDTO {@link com.ibm.virtualization.inadapter.air.beans.AccountDetailsRequestDTO}
	 * @return {@link com.ibm.virtualization.inadapter.air.beans.AccountDetailsResponseDTO}
	 */
	public AccountDetailsResponseDTO getAccountDetailsT(AccountDetailsRequestDTO accountDetailsRequestDTO);

	/**
	 *  This method will return balance enquiry. 
	 *  
	 *  @param balanceEnquiryRequestDTO {@link com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryRequestDTO}
	 *  @return {@link com.ibm.virtualization.inadapter.air.beans.BalanceEnquiryResponseDTO}
	 */
	public BalanceEnquiryResponseDTO getBalanceEnquiryTDetails(BalanceEnquiryRequestDTO balanceEnquiryRequestDTO);

	/**
	 * This method is used to perform refill on a number.
	 * 
	 * @param refillRequestDTO {@link com.ibm.virtualization.inadapter.air.beans.RefillRequestDTO}
	 * @return {@link com.ibm.virtualization.inadapter.air.beans.RefillResponseDTO}
	 */
	public RefillResponseDTO getRefillTDetails(RefillRequestDTO refillRequestDTO);

	/**
	 * This method performs a super refill and returns an object of response DTO. 
	 * @param superRefillRequestDTO {@link com.ibm.virtualization.inadapter.air.beans.SuperRefillRequestDTO}
	 * @return {@link com.ibm.virtualization.inadapter.air.beans.SuperRefillResponseDTO}
	 */  
	public SuperRefillResponseDTO getSuperRefillTDetails(SuperRefillRequestDTO superRefillRequestDTO);

	/**
	 * This method updates the account details of the given subscriber.
	 * 
	 * @param updateAccountDetailsRequestDTO {@link com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsRequestDTO}
	 * @return {@link com.ibm.virtualization.inadapter.air.beans.UpdateAccountDetailsResponseDTO}
	 */
	public UpdateAccountDetailsResponseDTO getUpdateAccountDetailsT(UpdateAccountDetailsRequestDTO updateAccountDetailsRequestDTO);

	/**
	 * This method performs an adjustment on the account of the given subscriber.
	 * 
	 * @param adjustmentTRequestDTO {@link com.ibm.virtualization.inadapter.air.beans.AdjustmentTRequestDTO}
	 * @return {@link com.ibm.virtualization.inadapter.air.beans.AdjustmentTResponseDTO}
	 */
	public AdjustmentTResponseDTO getAdjustmentTDetails(AdjustmentTRequestDTO adjustmentTRequestDTO);
}
