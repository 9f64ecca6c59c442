/*
 * Collects the user's basic profile through setters only, for Gson to write out as the JSON body.
 * Every field is a String, including the birthday and the education and job ids.
 */
package com.example.waterfertilizer.base;

/**
 * Request body of user/saveBasicInfo, sent as JSON by Gson.
 */
public class UserInfoTxtBen {
    /**
     * A field that is never set stays null, and Gson by default leaves null fields out of the JSON
     * it writes.
     */
    private String userName;
    private String sex;
    private String birthday;
    /**
     * Sent as a JSON string, so id 3 goes out as "3", not as a number; jobId below works the same
     * way.
     */
    private String educationId;
    private String jobId;
    private String userDescription;
    private String userIcon;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEducationId(String educationId) {
        this.educationId = educationId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
