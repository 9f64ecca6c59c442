package com.example.waterfertilizer.base;

/**
 * One option of user/tourists/getBasicSelect, read by Gson:
 * an education (educationName) or a job (jobName).
 */
public class EducationBen {
    private int id;
    private String educationName;
    private String jobName;

    public int getId() {
        return id;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getJobName() {
        return jobName;
    }
}
