/*
 * Holds a list of account records as public fields. Each record has a subject, status, sign,
 * amount, balance, operation, finish time, an isFlag defaulting to false, a month string, and a
 * list of sub-items that each carry their own subject, sign and amount.
 */
package com.mi.mz_money.model;

import com.mz.mi.common_base.model.BaseEntity;

import java.util.List;

public class AccountRecordEntity extends BaseEntity {
    public List<RecordBean> record;


    public static class RecordBean {
        public String subject;
        public String status;
        public int sign;
        public double amount;
        public double balance;
        public String operation;
        public String finishTime;
        /**
         * Starts false and is not set from any code here.
         */
        public boolean isFlag=false;

        public String month;

        public List<RecordDetailBean> recordDetail;

        public static class RecordDetailBean {
            public String subSubject;
            public int sign;
            public double amount;
        }


    }

}
