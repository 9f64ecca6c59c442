package com.example.waterfertilizer.main;

/**
 * One company or company type of the company lists, read by Gson.
 */
public class ManufactorBen {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
