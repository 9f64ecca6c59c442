/*
 * Holds the data for one course: id, creation time, name, introduction, type id, price, cover URL,
 * play count and module id. Each field is public and also has a getter and setter, so callers can
 * use either one. toString lists all nine fields in declaration order for logging.
 */
package com.example.manufactor;

public class Video_ben2 {
    public int id;
    /**
     * Kept as a long; the code does not define its unit.
     */
    public long createTime;
    public String courseName;
    public String courseIntroduction;
    public int typeId;
    /**
     * The price is a double, so it is stored as a binary fraction rather than an exact decimal.
     */
    public double coursePrice;
    public String coverInfoUrl;
    public int coursePlayNum;
    public int moduleId;

    /**
     * This leaves the strings null and the numbers 0.
     */
    public Video_ben2() {
    }

    /**
     * This sets all nine fields, in the same order as they are declared.
     */
    public Video_ben2(int id, long createTime, String courseName, String courseIntroduction, int typeId, double coursePrice, String coverInfoUrl, int coursePlayNum, int moduleId) {
        this.id = id;
        this.createTime = createTime;
        this.courseName = courseName;
        this.courseIntroduction = courseIntroduction;
        this.typeId = typeId;
        this.coursePrice = coursePrice;
        this.coverInfoUrl = coverInfoUrl;
        this.coursePlayNum = coursePlayNum;
        this.moduleId = moduleId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public double getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(double coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCoverInfoUrl() {
        return coverInfoUrl;
    }

    public void setCoverInfoUrl(String coverInfoUrl) {
        this.coverInfoUrl = coverInfoUrl;
    }

    public int getCoursePlayNum() {
        return coursePlayNum;
    }

    public void setCoursePlayNum(int coursePlayNum) {
        this.coursePlayNum = coursePlayNum;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        return "Video_ben2{" +
                "id=" + id +
                ", createTime=" + createTime +
                ", courseName='" + courseName + '\'' +
                ", courseIntroduction='" + courseIntroduction + '\'' +
                ", typeId=" + typeId +
                ", coursePrice=" + coursePrice +
                ", coverInfoUrl='" + coverInfoUrl + '\'' +
                ", coursePlayNum=" + coursePlayNum +
                ", moduleId=" + moduleId +
                '}';
    }
}
