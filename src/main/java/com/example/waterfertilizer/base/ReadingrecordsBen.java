/*
 * Mutable holder for one reading-history entry: its id, the title of what was read and when it was
 * read, with constructors, accessors and a toString.
 */
package com.example.waterfertilizer.base;

public class ReadingrecordsBen {


    private int id; //阅读记录id
    private String titleInfo; //阅读的公告或者规章制度,通讯录,新闻的标题
    /**
     * Stored unformatted; toString prints the raw number, and any conversion to a readable date is
     * left to the caller.
     */
    private long createTimeRaw; //阅读时间

    //無參构造
    public ReadingrecordsBen() {
    }


    //有參构造
    public ReadingrecordsBen(int id, String titleInfo, long createTimeRaw) {
        // Assignment follows parameter order, with no null check on titleInfo.
        this.id = id;
        this.titleInfo = titleInfo;
        this.createTimeRaw = createTimeRaw;
    }


    //get ， set 函數


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public long getCreateTimeRaw() {
        return createTimeRaw;
    }

    public void setCreateTimeRaw(long createTimeRaw) {
        this.createTimeRaw = createTimeRaw;
    }

    @Override
    public String toString() {
        return "ReadingrecordsBen{" +
                "id=" + id +
                ", titleInfo='" + titleInfo + '\'' +
                ", createTimeRaw=" + createTimeRaw +
                '}';
    }
}
