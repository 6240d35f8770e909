/*
 * Bean of three text values whose getters never return null or empty. An empty or null month reads
 * as "", and an empty or null rate or income reads as "0". Setters store their input unchanged.
 */
package com.mz.mi.data.entity;

import android.text.TextUtils;

public class MonthUpRate extends BaseEntity {

	private String month;
	
	private String expectRate;
	
	private String income;
	
	public String getMonth() {
		return TextUtils.isEmpty(month) ? "" : month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getExpectRate() {
		return TextUtils.isEmpty(expectRate) ? "0" : expectRate;
	}

	public void setExpectRate(String expectRate) {
		this.expectRate = expectRate;
	}

	public String getIncome() {
		return TextUtils.isEmpty(income) ? "0" : income;
	}

	public void setIncome(String income) {
		this.income = income;
	}
}
