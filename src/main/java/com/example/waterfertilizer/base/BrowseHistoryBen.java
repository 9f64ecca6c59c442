/*
 * Plain data holder for one viewing-history entry: a video's id, title, image, durations, study
 * time, creation time and a percent string. It has getters and setters for every field and a
 * toString that prints all of them.
 */
package com.example.waterfertilizer.base;

public class BrowseHistoryBen {
    private int id;
    private String videoTitle;//即视频标题
    private String videoImage;
    private int videoTime;//即视频总时长
    /**
     * No unit is set in this class; the value is stored as supplied.
     */
    private int studyTime;
    private long createTime;
    /**
     * Kept as text, not a number, so any formatting stays as supplied.
     */
    private String percent;
    /**
     * This class does not tie totalTime to videoTime or studyTime; each is stored on its own.
     */
    private int totalTime;

    /**
     * Lets an instance be created empty and filled later through the setters.
     */
    public BrowseHistoryBen() {
    }

    /**
     * The arguments follow the field order. videoTime, studyTime and totalTime are all int, so
     * swapping them still compiles.
     */
    public BrowseHistoryBen(int id, String videoTitle, String videoImage, int videoTime, int studyTime, long createTime, String percent, int totalTime) {
        this.id = id;
        this.videoTitle = videoTitle;
        this.videoImage = videoImage;
        this.videoTime = videoTime;
        this.studyTime = studyTime;
        this.createTime = createTime;
        this.percent = percent;
        this.totalTime = totalTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Prints all eight fields, quoting the three string fields, for log output.
     */
    @Override
    public String toString() {
        return "BrowseHistoryBen{" +
                "id=" + id +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoImage='" + videoImage + '\'' +
                ", videoTime=" + videoTime +
                ", studyTime=" + studyTime +
                ", createTime=" + createTime +
                ", percent='" + percent + '\'' +
                ", totalTime=" + totalTime +
                '}';
    }
}
