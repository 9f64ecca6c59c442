package com.example.manufactor;

/**
 * One studied company video (home/companyStudy row): the video fields of Video_ben plus how far
 * it was watched (percent) and when (createTime, in seconds).
 */
public class Learning_Ben extends Video_ben {
    private String percent;
    private Long createTime;

    public String getPercent() { return percent; }
    public Long getCreateTime() { return createTime; }
}
