package com.example.waterfertilizer.oncreatquanzi;

/**
 * One option of a picker grid ({id, areaName}), read by Gson.
 */
public class EstablisBen {
    private int id;
    private String areaName;

    public int getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }
}
