package com.example.manufactor;

/** One choice of the working-years picker. */
public class YearBen {
    private int id;
    private String years;

    public int getId() { return id; }
    public String getYears() { return years; }
}
