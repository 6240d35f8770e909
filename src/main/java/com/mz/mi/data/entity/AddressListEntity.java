/*
 * Carries the user's address list together with max. The list is returned by reference and is null
 * if it was never set.
 */
package com.mz.mi.data.entity;

import java.util.List;

/**
 * 地址列表: max is the most addresses a user may keep.
 */
public class AddressListEntity extends BaseEntity {
    /**
     * Zero until set; this class does not check the list length against it.
     */
    private int max;
    private List<AddressEntity> address;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public List<AddressEntity> getAddress() {
        return address;
    }

    public void setAddress(List<AddressEntity> address) {
        this.address = address;
    }
}
