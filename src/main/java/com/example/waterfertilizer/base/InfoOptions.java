package com.example.waterfertilizer.base;

/**
 * The option content of a sign-up form item (Sign_Up_Ben).
 */
public class InfoOptions {
    private String name;

    public String getName() {
        return name;
    }
}
