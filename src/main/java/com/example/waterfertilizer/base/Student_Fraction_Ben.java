package com.example.waterfertilizer.base;

/**
 * One exam result of user/stuExaminationList, read by Gson.
 */
public class Student_Fraction_Ben {
    private String userName;
    private String userIcon;
    private int result;

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getResult() {
        return result;
    }
}
