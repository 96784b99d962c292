/*
 * Plain mutable holder of payment arguments, with public fields and no validation.
 */
package com.vellalin.common;

/**
 * 支付参数
 */
public class PaymentTO {

	public String uid;
	public String usn;
	public String gid;
	public String sid;
	public String nickname;
	public String eif;
	/** "1" 定额支付, 其他为不定额 */
	public String fixedmoney;
	public String paymoney;
}
