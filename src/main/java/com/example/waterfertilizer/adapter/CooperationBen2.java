/*
 * Holds one reply under a circle post: the post and circle ids it belongs to, its author, text,
 * time in seconds, a praise flag and the id of the user replied to.
 */
package com.example.waterfertilizer.adapter;

/** One reply under a circle post (pageId) of a circle (teamId). createTime is in seconds. */
public class CooperationBen2 {
    private int id;
    private int pageId;
    private int teamId;
    private int userId;
    private String userName;
    private String userIcon;
    private String content;
    private long createTime;
    private int hasPraise;
    private int replyUserId;

    public int getId() { return id; }
    public int getPageId() { return pageId; }
    public int getTeamId() { return teamId; }
    public int getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserIcon() { return userIcon; }
    public String getContent() { return content; }
    public long getCreateTime() { return createTime; }
    public int getHasPraise() { return hasPraise; }
    /**
     * hasPraise is the only field that can change after creation, so a reply's praise state can be
     * switched in place while every other field keeps its value.
     */
    public void setHasPraise(int hasPraise) { this.hasPraise = hasPraise; }
    public int getReplyUserId() { return replyUserId; }
}
