/*
 * Holds one student of the user's student list: user id, name, icon, company id and join flag, all
 * read through getters only.
 */
package com.example.waterfertilizer.base;

/**
 * One student of user/myStudentsList, read by Gson. hasJoin 1 means joined.
 */
public class Student_Ben {
    private int userId;
    private String userName;
    private String userIcon;
    private int companyId;
    private int hasJoin;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getCompanyId() {
        return companyId;
    }

    /**
     * Gson leaves this at 0 when the field is absent from the JSON.
     */
    public int getHasJoin() {
        return hasJoin;
    }
}
