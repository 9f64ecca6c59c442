/*
 * Check_Lovtion is a plain data holder for one item record: an id, the creating user, two creation
 * timestamps, title, content, cover URL, a type code and a browse count. Every field is public and
 * also has a getter and setter, so callers can use either; the class runs no logic of its own.
 */
package com.example.waterfertilizer.main;

public class Check_Lovtion {

    public int id;
    public int createUser;
    /**
     * Boxed, so it stays null after the no-arg constructor until a value is set.
     */
    public Long createTime;
    public Long createTimeRaw;
    public String titleInfo;
    public String contentInfo;
    public String coverInfoUrl;
    public int infoType;
    public int articleBrowse;

    public Check_Lovtion() {
    }

    /**
     * createTime comes in as a primitive long and is boxed into the field, so this constructor
     * never leaves it null.
     */
    public Check_Lovtion(int id, int createUser, long createTime, Long createTimeRaw, String titleInfo, String contentInfo, String coverInfoUrl, int infoType, int articleBrowse) {
        this.id = id;
        this.createUser = createUser;
        this.createTime = createTime;
        this.createTimeRaw = createTimeRaw;
        this.titleInfo = titleInfo;
        this.contentInfo = contentInfo;
        this.coverInfoUrl = coverInfoUrl;
        this.infoType = infoType;
        this.articleBrowse = articleBrowse;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    /**
     * Unboxes the Long field, so calling it while createTime is still null (for example straight
     * after the no-arg constructor) throws NullPointerException.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getCreateTimeRaw() {
        return createTimeRaw;
    }

    public void setCreateTimeRaw(Long createTimeRaw) {
        this.createTimeRaw = createTimeRaw;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public String getCoverInfoUrl() {
        return coverInfoUrl;
    }

    public void setCoverInfoUrl(String coverInfoUrl) {
        this.coverInfoUrl = coverInfoUrl;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getArticleBrowse() {
        return articleBrowse;
    }

    public void setArticleBrowse(int articleBrowse) {
        this.articleBrowse = articleBrowse;
    }

    @Override
    public String toString() {
        // createTime is printed inside single quotes like the string fields, while createTimeRaw
        // is printed bare; a null createTimeRaw prints as "null".
        return "Check_Lovtion{" +
                "id=" + id +
                ", createUser=" + createUser +
                ", createTime='" + createTime + '\'' +
                ", createTimeRaw=" + createTimeRaw +
                ", titleInfo='" + titleInfo + '\'' +
                ", contentInfo='" + contentInfo + '\'' +
                ", coverInfoUrl='" + coverInfoUrl + '\'' +
                ", infoType=" + infoType +
                ", articleBrowse=" + articleBrowse +
                '}';
    }
}
