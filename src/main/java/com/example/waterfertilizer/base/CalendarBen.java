package com.example.waterfertilizer.base;

/**
 * One activity of the calendar and activity search lists, read by Gson.
 * startTime is in epoch seconds.
 */
public class CalendarBen {
    private int id;
    private int sourceId;
    private String title;
    private String activityContent;
    private int activityJoinNum;
    private long startTime;

    public int getId() {
        return id;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public int getActivityJoinNum() {
        return activityJoinNum;
    }

    public long getStartTime() {
        return startTime;
    }
}
