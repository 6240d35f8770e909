/*
 * Holds a public list of RecordBean entries, each with amounts, labels, a sign and a nested list
 * of RecordDetailBean lines; all fields are read and written directly.
 */
package com.mz.mi.data.entity;

import java.util.List;

public class AccountRecordEntry extends BaseEntity{

        public List<RecordBean> record;

        public static class RecordBean {
        public double balance;
        public String month;
        public double amount;
        public String subject;
        public String operation;
        public String status;
        public String finishTime;
        public int sign;
        public List<RecordDetailBean> recordDetail;
        /**
         * isFlag starts false on each new RecordBean.
         */
        public boolean isFlag = false;
        public static class RecordDetailBean  {

            public double amount;
            public int sign;
            public String subSubject;
        }

    }
}
