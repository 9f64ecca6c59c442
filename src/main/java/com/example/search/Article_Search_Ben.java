package com.example.search;

/** One article found by search. sourceId is the article's id; createTime is in seconds. */
public class Article_Search_Ben {
    private int sourceId;
    private int moduleId;
    private String title;
    private String coverInfoUrl;
    private int articleBrowse;
    private long createTime;

    public int getSourceId() { return sourceId; }
    public int getModuleId() { return moduleId; }
    public String getTitle() { return title; }
    public String getCoverInfoUrl() { return coverInfoUrl; }
    public int getArticleBrowse() { return articleBrowse; }
    public long getCreateTime() { return createTime; }
}
