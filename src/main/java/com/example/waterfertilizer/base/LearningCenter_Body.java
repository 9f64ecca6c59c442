/*
 * Mutable data holder for one course listing in the learning center, carrying its id, listing
 * time, name, description, category id, price and cover image address. It offers an empty
 * constructor for field-by-field filling, an all-fields constructor, a getter and setter per
 * field, and a toString that prints all seven values.
 */
package com.example.waterfertilizer.base;

public class LearningCenter_Body {

    private int id; //id
    /**
     * Kept as a raw long with no unit conversion or formatting in this class; toString prints the
     * bare number.
     */
    private long createTime; //上架时间
    private String courseName; //商品名称
    private String courseIntroduction; //商品描述
    private int typeId; // 商品分类ID
    /**
     * Stored as a whole int, so no fractional amount can be held here.
     */
    private int coursePrice; //商品金额
    private String coverInfoUrl; //图片地址

    //無參构造
    public LearningCenter_Body() {
    }

    //有參构造
    public LearningCenter_Body(int id, long createTime, String courseName, String courseIntroduction, int typeId, int coursePrice, String coverInfoUrl) {
        // Parameters are assigned in declaration order; typeId and coursePrice are both int, so
        // swapped arguments at a call site would compile and silently store the wrong values.
        this.id = id;
        this.createTime = createTime;
        this.courseName = courseName;
        this.courseIntroduction = courseIntroduction;
        this.typeId = typeId;
        this.coursePrice = coursePrice;
        this.coverInfoUrl = coverInfoUrl;
    }

    //get ， set 函數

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

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCoverInfoUrl() {
        return coverInfoUrl;
    }

    public void setCoverInfoUrl(String coverInfoUrl) {
        this.coverInfoUrl = coverInfoUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not; a null string field
        // prints as null inside the quotes.
        return "LearningCenter_Body{" +
                "id=" + id +
                ", createTime=" + createTime +
                ", courseName='" + courseName + '\'' +
                ", courseIntroduction='" + courseIntroduction + '\'' +
                ", typeId=" + typeId +
                ", coursePrice=" + coursePrice +
                ", coverInfoUrl='" + coverInfoUrl + '\'' +
                '}';
    }
}
