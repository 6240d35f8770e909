package com.mi.mz_money.model;

public class DepositInfo {

    public static class CustodyAccount {
    }
}
