package com.example.manufactor;

/** One assessment (exam) row of a company. startTime is in seconds. */
public class Assessment {
    private int id;
    private String name;
    private String companyName;
    private long startTime;
    private int stuNum;
    private int submit;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getCompanyName() { return companyName; }
    public long getStartTime() { return startTime; }
    public int getStuNum() { return stuNum; }
    public int getSubmit() { return submit; }
}
