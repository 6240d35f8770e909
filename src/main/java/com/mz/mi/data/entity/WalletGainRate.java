/*
 * Holds one day of wallet yield: the date as a string, the income per ten thousand as a number,
 * and the annual rate as a string. Because incomeRateOfTenThousand is a primitive, it reads 0.0
 * when never set.
 */
package com.mz.mi.data.entity;

/**
 * 钱包的一天收益: income per ten thousand and the annual rate.
 */
public class WalletGainRate extends BaseEntity {
    private String date;
    private double incomeRateOfTenThousand;
    private String rate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getIncomeRateOfTenThousand() {
        return incomeRateOfTenThousand;
    }

    public void setIncomeRateOfTenThousand(double incomeRateOfTenThousand) {
        this.incomeRateOfTenThousand = incomeRateOfTenThousand;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
