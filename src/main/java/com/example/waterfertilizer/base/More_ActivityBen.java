package com.example.waterfertilizer.base;

/**
 * One activity of the activity lists, read by Gson. Times are in epoch seconds.
 */
public class More_ActivityBen {
    private int id;
    private String title;
    private String activityContent;
    private int activityJoinNum;
    private Long activityStartTime;
    private Long endTime;

    public int getId() {
        return id;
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

    public Long getActivityStartTime() {
        return activityStartTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
