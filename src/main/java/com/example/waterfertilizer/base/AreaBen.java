package com.example.waterfertilizer.base;

/**
 * One area of user/tourists/areaList, read by Gson.
 */
public class AreaBen {
    private int id;
    private String cityName;

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
