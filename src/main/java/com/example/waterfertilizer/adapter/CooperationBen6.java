package com.example.waterfertilizer.adapter;

/** One discount of a circle: type 0 discount, 1 price cut, 2 free; times in seconds. */
public class CooperationBen6 {
    private int id;
    private String name;
    private double num;
    private int type;
    private long startTime;
    private long endTime;

    public int getId() { return id; }
    public String getName() { return name; }
    public double getNum() { return num; }
    public int getType() { return type; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
