package com.example.waterfertilizer.setting;

/**
 * One member of a circle (article/team/members, article/relation/getUsers), read by Gson.
 */
public class UserBen {
    private int userId;
    private String userName;
    private String userIcon;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
