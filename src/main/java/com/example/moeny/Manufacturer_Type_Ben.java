package com.example.moeny;

/** One month (1 to 12) of the month picker. */
public class Manufacturer_Type_Ben {
    private int pageNum;

    public int getPageNum() { return pageNum; }
}
