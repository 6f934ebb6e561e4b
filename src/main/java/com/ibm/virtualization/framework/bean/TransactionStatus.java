/*
 * Lists transaction outcomes, each pairing a display name with an integer code from 0 to 5.
 */
package com.ibm.virtualization.framework.bean;

public enum TransactionStatus  {
	SUCCESS("SUCCESS",0),FAILURE("FAILURE",1),PENDING("PENDING",2),INVALID("INVALID",3),DUPLICATE("DUPLICATE",4),BLACKOUT("BLACKOUT",5);
	private String name;
	private int value;
	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
	

 TransactionStatus(String name, int value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Scans the constants in order and returns the one whose code matches, so 1 gives FAILURE; any
	 * code outside 0 to 5 gives null.
	 */
	public static TransactionStatus getTransactionStatus(int value){
		for(TransactionStatus txStatus: TransactionStatus.values()){
			if (txStatus.getValue() == value){
				return txStatus;
			}
		}
		return null;
	}

}
