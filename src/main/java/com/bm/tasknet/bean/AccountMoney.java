/*
 * Holds one member's withdrawable balance, with every field stored as a string.
 */
package com.bm.tasknet.bean;

public class AccountMoney {
	public String id;
	// 用户ID
	public String memberID;
	// 可提现余额
	public String balance;
	public AccountMoney(){

	}


}
