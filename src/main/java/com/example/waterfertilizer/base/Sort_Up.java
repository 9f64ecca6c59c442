package com.example.waterfertilizer.base;

/**
 * One sort option of the grades screen (sort 1 ascending, 0 descending), read by Gson.
 */
public class Sort_Up {
    private int sort;
    private String content;

    public int getSort() {
        return sort;
    }

    public String getContent() {
        return content;
    }
}
