/*
 * Holds one circle post as read-only fields: its author, text, images and creation time, plus
 * counters and flags for praise, replies and favourites. Only getters exist, so every value stays
 * as it was created.
 */
package com.example.waterfertilizer.adapter;

/**
 * One circle post for the Fruit* post adapters. pageImage holds the comma-separated image URLs;
 * createTime is in seconds.
 */
public class CooperationBen {
    private int id;
    private int userId;
    private int typeId;
    private String userName;
    private String userIcon;
    private String content;
    /**
     * Several URLs share this one string; splitting on commas gives the list, e.g. "a.jpg,b.jpg"
     * splits into two URLs.
     */
    private String pageImage;
    private long createTime;
    private int praiseFlag;
    private int praiseNums;
    private int replyNums;
    private int favoriteFlag;
    private int published;

    public int getId() { return id; }
    public int getUserId() { return userId; }
    public int getTypeId() { return typeId; }
    public String getUserName() { return userName; }
    public String getUserIcon() { return userIcon; }
    public String getContent() { return content; }
    public String getPageImage() { return pageImage; }
    /**
     * Seconds, so 1,600,000,000 must become 1,600,000,000,000 milliseconds before it goes into
     * java.util.Date.
     */
    public long getCreateTime() { return createTime; }
    public int getPraiseFlag() { return praiseFlag; }
    public int getPraiseNums() { return praiseNums; }
    public int getReplyNums() { return replyNums; }
    public int getFavoriteFlag() { return favoriteFlag; }
    public int getPublished() { return published; }
}
