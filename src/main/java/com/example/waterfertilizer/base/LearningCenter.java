package com.example.waterfertilizer.base;

/**
 * One course type of home/tourists/courseTypeList, read by Gson.
 */
public class LearningCenter {
    private int id;
    private String typeName;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }
}
