/*
 * Plain holder of seven public String fields with no logic; any of them may be null.
 */
package com.mz.mi.data.entity;

public class BuySuccessEntity extends BaseEntity {
    public String order_id;
    public String orderNumber;
    public String amount;
    public String name;
    public String mobile;
    public String mPayNumber;
    public String mPayGate;
}
