/*
 * Holds one company position as read-only fields: id and name, two money values, area and city,
 * the required education and years, and a state value. Gson fills them; an absent int stays 0 and
 * an absent string stays null.
 */
package com.example.waterfertilizer.base;

/**
 * One position of the company position lists, read by Gson.
 */
public class RecruitBen {
    private int id;
    private String name;
    private int moneyDown;
    private int moneyUp;
    private String area;
    private String city;
    private String educationName;
    private String years;
    private int state;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMoneyDown() {
        return moneyDown;
    }

    public int getMoneyUp() {
        return moneyUp;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getYears() {
        return years;
    }

    public int getState() {
        return state;
    }
}
