/*
 * Holds one address (contact name and phone, province, city and county, the detail line and a
 * default flag) that the address list and detail screens read and fill in. Every String getter
 * passes its field through notNull, so an unset field reads as "" rather than null. The detail
 * screen's request parameters and the list's joined address text both rely on that.
 */
package com.mi.mz_account.model;

import com.mz.mi.common_base.model.BaseEntity;

public class AddressEntity extends BaseEntity {
    private String id;
    private String name;
    private String phone;
    private String address;
    private String province;
    private String city;
    private String county;
    /**
     * Starts false. The detail screen forces it to true when it was opened with "first_address".
     */
    private boolean defaultAddress;

    public String getId ()
    {
        return notNull(id);
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getName ()
    {
        return notNull(name);
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getPhone ()
    {
        return notNull(phone);
    }

    public void setPhone (String phone)
    {
        this.phone = phone;
    }

    public String getAddress ()
    {
        return notNull(address);
    }

    public void setAddress (String address)
    {
        this.address = address;
    }

    public String getProvince ()
    {
        return notNull(province);
    }

    public void setProvince (String province)
    {
        this.province = province;
    }

    public String getCity ()
    {
        return notNull(city);
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    public String getCounty ()
    {
        return notNull(county);
    }

    public void setCounty (String county)
    {
        this.county = county;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    @Override
    public String toString() {
        return "AddressEntity{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", icon_address='" + address + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", defaultAddress=" + defaultAddress +
                '}';
    }

    /**
     * Maps null to "" and returns any other value unchanged.
     */
    private String notNull(String src) {
        return src == null ? "" : src;
    }
}
