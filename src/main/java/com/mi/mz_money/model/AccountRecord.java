/*
 * Holds one entry of the money record list: its subject, status, direction, amount, the balance
 * after it and its finish time, plus an optional month label that lets entries be grouped by
 * month.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

/**
 * 资金记录的一条
 */
public class AccountRecord extends BaseEntity {
    private String subject;
    private String status;
    private int sign; // 1 收入，-1 支出
    /**
     * Direction comes from sign, not from this value: sign -1 with amount 50.0 is an outflow of
     * 50.0, and sign 1 with the same amount is an inflow.
     */
    private double amount;
    private double balance;
    private long finishTime;
    private String month; // 所在月份，同月的第一条才设置

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
