package com.example.waterfertilizer.base;

/**
 * One hot search word of thirdparty/tourists/search/hot, read by Gson.
 */
public class SearchBen {
    private int id;
    private String keyword;

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }
}
