/*
 * Holds one circle record as fifteen public fields with matching getters and setters, two of them
 * ints and the rest Strings, so values can be read or changed either directly or through
 * accessors. GridViewAdapter_Circle reads only teamImage, as the image address, and userName, as
 * the cell caption. Counts and flags such as totalMembers and hasJoin are kept as text and never
 * parsed here.
 */
package com.example.waterfertilizer.gridview2;

/**
 圈子数据类....
 */
public class GridViewData2_Circle {
    public String id;
    /**
     * sourceId and moduleId are the only numeric fields and default to 0.
     */
    public int sourceId;
    public int moduleId;
    public String  userId;
    public String teamName;
    public String teamDescription;
    public String teamArea;
    /**
     * A null or empty value means the adapter starts no image load for the cell.
     */
    public String teamImage;
    public String createTime;
    public String published;
    /**
     * Kept as text rather than a number, so any arithmetic on it needs the caller to parse it
     * first.
     */
    public String totalMembers;
    public String userName;
    public String hasJoin;
    public String roleId;
    public String userIcon;

    /**
     * Leaves every String field null and both ints 0, for code that fills the fields afterwards
     * through setters or direct assignment.
     */
    public GridViewData2_Circle(){}

    /**
     * Arguments map one-to-one onto fields in declaration order. Thirteen of them are Strings, so
     * swapping two adjacent ones, for example roleId and userIcon, compiles without error and
     * silently stores the wrong values.
     */
    public GridViewData2_Circle(String id, int sourceId, int moduleId, String userId, String teamName,
                                String teamDescription, String teamArea, String teamImage,
                                String createTime, String published, String totalMembers,
                                String userName, String hasJoin,String roleId,String userIcon) {
        this.id = id;
        this.sourceId = sourceId;
        this.moduleId = moduleId;
        this.userId = userId;
        this.teamName = teamName;
        this.teamDescription = teamDescription;
        this.teamArea = teamArea;
        this.teamImage = teamImage;
        this.createTime = createTime;
        this.published = published;
        this.totalMembers = totalMembers;
        this.userName = userName;
        this.hasJoin = hasJoin;
        this.roleId = roleId;
        this.userIcon = userIcon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamDescription() {
        return teamDescription;
    }

    public void setTeamDescription(String teamDescription) {
        this.teamDescription = teamDescription;
    }

    public String getTeamArea() {
        return teamArea;
    }

    public void setTeamArea(String teamArea) {
        this.teamArea = teamArea;
    }

    /**
     * Read by GridViewAdapter_Circle as the image address passed to AsyncImageLoader_Circle.
     */
    public String getTeamImage() {
        return teamImage;
    }

    public void setTeamImage(String teamImage) {
        this.teamImage = teamImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(String totalMembers) {
        this.totalMembers = totalMembers;
    }

    /**
     * Supplies the caption that GridViewAdapter_Circle shows in txt_name.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(String hasJoin) {
        this.hasJoin = hasJoin;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Wraps String fields in single quotes and prints the two ints bare, so a null String appears
     * as 'null', indistinguishable from the text null.
     */
    @Override
    public String toString() {
        return "GridViewData2_Circle{" +
                "id='" + id + '\'' +
                ", sourceId=" + sourceId +
                ", moduleId=" + moduleId +
                ", userId='" + userId + '\'' +
                ", teamName='" + teamName + '\'' +
                ", teamDescription='" + teamDescription + '\'' +
                ", teamArea='" + teamArea + '\'' +
                ", teamImage='" + teamImage + '\'' +
                ", createTime='" + createTime + '\'' +
                ", published='" + published + '\'' +
                ", totalMembers='" + totalMembers + '\'' +
                ", userName='" + userName + '\'' +
                ", hasJoin='" + hasJoin + '\'' +
                ", roleId='" + roleId + '\'' +
                ", userIcon='" + userIcon + '\'' +
                '}';
    }
}
