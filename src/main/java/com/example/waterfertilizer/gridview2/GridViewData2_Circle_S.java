/*
 * Holds one circle entry in sixteen public fields, each with a plain getter and setter, plus a
 * toString for logging. Callers fill it either all at once through the full constructor or field
 * by field after the empty constructor. Only sourceId, moduleId and isFree are ints; every other
 * field is a String. No method checks or converts a value.
 */
package com.example.waterfertilizer.gridview2;

public class GridViewData2_Circle_S {
        /**
         * The fields are public, so callers can write them directly and the setters are not the
         * only way a value changes.
         */
        public String id;
        public int sourceId;
        public int moduleId;
        public String userId;
        public String teamName;
        public String teamDescription;
        public String  teamArea;
        public String teamImage;
        public String createTime;
        public String published;
        public String totalMembers;
        public String userName;
        /**
         * hasJoin and roleId are kept as text, so comparing them needs equals rather than ==.
         */
        public String hasJoin;
        public String roleId;
        public String userIcon;
        /**
         * isFree is the only int that comes last in the constructor; the class gives its values no
         * meaning of its own.
         */
        public int isFree;
        /**
         * Leaves every String null and every int 0 until the fields are set.
         */
        public GridViewData2_Circle_S(){
        }
        /**
         * Parameters follow the field order. Because most neighbours are Strings, swapped
         * arguments still compile and silently fill the wrong field.
         */
        public GridViewData2_Circle_S(String id, int sourceId, int moduleId,
                                      String userId, String teamName,
                                      String teamDescription, String  teamArea,
                                      String teamImage, String createTime,
                                      String published, String totalMembers,
                                      String userName, String hasJoin,
                                      String roleId, String userIcon,
                                       int isFree){
            this.id=id;
            this.sourceId=sourceId;
            this.moduleId=moduleId;
            this.userId=userId;
            this.teamName=teamName;
            this.teamDescription=teamDescription;
            this.teamArea=teamArea;
            this.teamImage=teamImage;
            this.createTime=createTime;
            this.published=published;
            this.totalMembers=totalMembers;
            this.userName=userName;
            this.hasJoin=hasJoin;
            this.roleId=roleId;
            this.userIcon=userIcon;
            this.isFree=isFree;
        }

        /**
         * Each getter returns the stored value unchanged, with no null handling.
         */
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
     * Accessors for the int isFree, which defaults to 0 when the empty constructor is used.
     */
    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * Logs under the label "GridViewData2_Circle", without "_S". String fields are wrapped in
     * single quotes and ints are not; a null String prints as 'null'.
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
                ", isFree=" + isFree +
                '}';
    }
}
