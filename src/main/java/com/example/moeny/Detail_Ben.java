package com.example.moeny;

/** One line of the money details list. price is a decimal string; createTime is in seconds. */
public class Detail_Ben {
    private int type;
    private String price;
    private long createTime;

    public int getType() { return type; }
    public String getPrice() { return price; }
    public long getCreateTime() { return createTime; }
}
