/*
 * Plain data holder for one delivery address: contact name and phone, province, city, county and
 * street line, plus whether it is the default. Every getter except getId returns the stored value
 * unchanged, so unset text fields read as null.
 */
package com.mz.mi.data.entity;

/**
 * 收货地址
 */
public class AddressEntity extends BaseEntity {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * False unless set; marks the address to use by default.
     */
    private boolean defaultAddress;

    /** An unset id (a new address) reads as "", as the NEW version's AddressEntity has it: the add call posts it. */
    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * Null may be stored here; getId still reads it as an empty string.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
