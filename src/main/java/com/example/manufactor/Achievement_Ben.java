package com.example.manufactor;

/** One exam result of the user (user/myExaminationList row). updateTime is in seconds. */
public class Achievement_Ben {
    private String companyName;
    private String positionName;
    private String result;
    private long updateTime;

    public String getCompanyName() { return companyName; }
    public String getPositionName() { return positionName; }
    public String getResult() { return result; }
    public long getUpdateTime() { return updateTime; }
}
