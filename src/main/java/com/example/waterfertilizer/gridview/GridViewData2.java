/*
 * Read-only holder filled by Gson; with no setters, the fields keep what the JSON gives, and
 * numbers missing from it stay 0, so a missing price reads as free.
 */
package com.example.waterfertilizer.gridview;

/**
 * One course of home/tourists/videoFavoriteList, read by Gson. price 0 means free.
 */
public class GridViewData2 {
    private int id;
    private String videoTitle;
    private String videoImage;
    private int videoPlayNum;
    private int price;

    public int getId() {
        return id;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public int getVideoPlayNum() {
        return videoPlayNum;
    }

    public int getPrice() {
        return price;
    }
}
