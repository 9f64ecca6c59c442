package com.example.waterfertilizer.base;

/**
 * One followed user of user/followList, read by Gson. createTime is in epoch seconds.
 */
public class FollowBen {
    private int followedId;
    private String userName;
    private String userIcon;
    private String userDescription;
    private Long createTime;

    public int getFollowedId() {
        return followedId;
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
}
