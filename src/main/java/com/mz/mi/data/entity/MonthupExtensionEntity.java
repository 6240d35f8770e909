/*
 * Bean of two period strings and a list of Float rates. Each getter reads its field directly, with
 * no default, so it returns null until its setter runs.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class MonthupExtensionEntity extends BaseEntity {
	
	private String lockoutPeriod;
    private String redemptionPeriod;
    private List<Float> interestRate;
    
	public String getLockoutPeriod() {
		return lockoutPeriod;
	}
	public void setLockoutPeriod(String lockoutPeriod) {
		this.lockoutPeriod = lockoutPeriod;
	}
	public String getRedemptionPeriod() {
		return redemptionPeriod;
	}
	public void setRedemptionPeriod(String redemptionPeriod) {
		this.redemptionPeriod = redemptionPeriod;
	}
	public List<Float> getInterestRate() {
		return interestRate;
	}
	/**
	 * Keeps the caller's list reference without copying it.
	 */
	public void setInterestRate(List<Float> interestRate) {
		this.interestRate = interestRate;
	}

}
