package com.example.waterfertilizer.base;

/**
 * One follower of user/fansList, read by Gson.
 * createTime is in epoch seconds; followType 2 means both follow each other.
 */
public class FansBen {
    private int fansId;
    private String userName;
    private String userIcon;
    private String userDescription;
    private Long createTime;
    private int followType;

    public int getFansId() {
        return fansId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getFollowType() {
        return followType;
    }
}
