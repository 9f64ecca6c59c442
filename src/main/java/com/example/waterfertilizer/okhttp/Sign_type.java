package com.example.waterfertilizer.okhttp;

/**
 * Request body of home/tourists/recommended ({"page": ...}), sent as JSON by Gson.
 */
public class Sign_type {
    private String page;

    public void setPage(String page) {
        this.page = page;
    }
}
