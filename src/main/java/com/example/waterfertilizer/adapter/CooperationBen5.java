/*
 * Holds one team record: thirteen public fields, each with a matching getter and setter, an empty
 * constructor, a constructor that sets every field, and toString for logging. The block comment
 * pairs each field with a sample value, 0 for numbers and string for text, which reads like a JSON
 * shape. No method checks or converts anything, so reads return exactly what was last assigned,
 * whether through a setter, a constructor or direct field access.
 */
package com.example.waterfertilizer.adapter;

public class CooperationBen5 {
    /**
     * id : 0
     * teamId : 0
     * teamName : string
     * teamDescription : string
     * teamArea : 0
     * teamImage : string
     * createTime : string
     * published : 0
     * totalMembers : string
     * userName : string
     * hasJoin : 0
     * roleId : string
     * userIcon : string
     */

    public int id;
    /**
     * Because the fields are public, outside code can change them without going through the
     * setters. Any logic added to a setter is skipped by direct writes.
     */
    public int teamId;
    public String teamName;
    public String teamDescription;
    public int teamArea;
    public String teamImage;
    /**
     * Stored as raw text. The class does not parse or validate it, so any date handling is up to
     * the caller.
     */
    public String createTime;
    public int published;
    /**
     * Kept as a String, matching its sample in the block comment. A caller needing a number must
     * parse it and handle text that is not numeric.
     */
    public String totalMembers;
    public String userName;
    public int hasJoin;
    /**
     * Also a String, unlike the int id fields, so comparisons with numeric ids need an explicit
     * conversion.
     */
    public String roleId;
    public String userIcon;

    /**
     * Leaves every int field at 0 and every String at null, so an instance can be created empty
     * and filled field by field afterwards.
     */
    public CooperationBen5() {
    }

    /**
     * Parameters follow field declaration order. Neighbouring parameters of the same type, such as
     * id and teamId, or teamName and teamDescription, can be swapped at a call site without any
     * compile error.
     */
    public CooperationBen5(int id, int teamId, String teamName, String teamDescription, int teamArea, String teamImage, String createTime, int published, String totalMembers, String userName, int hasJoin, String roleId, String userIcon) {
        this.id = id;
        this.teamId = teamId;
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

    /**
     * Each getter returns its field directly, so the result always equals the field's current
     * value, including null for a String that was never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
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

    public int getTeamArea() {
        return teamArea;
    }

    public void setTeamArea(int teamArea) {
        this.teamArea = teamArea;
    }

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

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public String getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(String totalMembers) {
        this.totalMembers = totalMembers;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(int hasJoin) {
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
     * A null String field prints inside quotes, so teamName=null shows as teamName='null' and
     * cannot be told apart from the literal text "null". The output begins with the text
     * CooperationBe5{.
     */
    @Override
    public String toString() {
        return "CooperationBe5{" +
                "id=" + id +
                ", teamId=" + teamId +
                ", teamName='" + teamName + '\'' +
                ", teamDescription='" + teamDescription + '\'' +
                ", teamArea=" + teamArea +
                ", teamImage='" + teamImage + '\'' +
                ", createTime='" + createTime + '\'' +
                ", published=" + published +
                ", totalMembers='" + totalMembers + '\'' +
                ", userName='" + userName + '\'' +
                ", hasJoin=" + hasJoin +
                ", roleId='" + roleId + '\'' +
                ", userIcon='" + userIcon + '\'' +
                '}';
    }
}
