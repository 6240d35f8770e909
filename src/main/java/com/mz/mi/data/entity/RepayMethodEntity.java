package com.mz.mi.data.entity;

/**
 * One repayment option held in PayMethodEntity.repayMethods.
 */
public class RepayMethodEntity extends BaseEntity {

	/**
	 * @Fields msg : 支付方式标题
	 */
	public String msg;
	
	public String repayType;

	public String imageStuts;
	
	/**
	 * @Fields description : 支付方式说明
	 */
	public String description;
	/**
	 * @Fields status : 状态
	 */
	public int status;
	/**
	 * @Fields bankcode : 银行卡签约码
	 */
	public String bankcode;
	
}
