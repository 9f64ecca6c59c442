package com.example.waterfertilizer.crcle;

/**
 * One comment of home/content/replyList (also the sub-replies of a circle post), read by Gson.
 * createTime is in epoch seconds; praiseFlag "1" means praised by the user.
 */
public class Text_Comment_Ben {
    private int id;
    private String content;
    private Long createTime;
    private int createUser;
    private int moduleId;
    private String praiseFlag;
    private int replyUserId;
    private String replyUserName;
    private int sourceId;
    private String userIcon;
    private String userName;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(String praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }
}
