/*
 * Holds one shipping address as read-only fields: recipient name and mobile, province, city, area
 * and street address, plus a sort value.
 */
package com.example.waterfertilizer.base;

/**
 * One shipping address of user/shippingAddressList, read by Gson.
 * sort 1 marks the default address.
 */
public class HarvestBen {
    private int id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String address;
    private int sort;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Gson leaves this at 0 when the JSON has no sort field, so such an address does not read as
     * the default.
     */
    public int getSort() {
        return sort;
    }
}
