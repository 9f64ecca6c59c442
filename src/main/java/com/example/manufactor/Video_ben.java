/*
 * Holds the data for one video: a course introduction, study time, video and image URLs, id,
 * title, video length and play count. Each field is public and also has a getter and setter, so
 * callers can use either one. toString lists every field for logging.
 */
package com.example.manufactor;

public class Video_ben {
    public String courseIntroduction;
    public int studyTime;
    public String videoUrl;
    public String videoImage;
    public int id;
    public String videoTitle;
    public int videoTime;
    public int videoPlayNum;

    /**
     * This leaves the strings null and the numbers 0.
     */
    public Video_ben() {
    }

    /**
     * This sets all eight fields, in the same order as they are declared.
     */
    public Video_ben(String courseIntroduction, int studyTime, String videoUrl, String videoImage, int id, String videoTitle, int videoTime, int videoPlayNum) {
        this.courseIntroduction = courseIntroduction;
        this.studyTime = studyTime;
        this.videoUrl = videoUrl;
        this.videoImage = videoImage;
        this.id = id;
        this.videoTitle = videoTitle;
        this.videoTime = videoTime;
        this.videoPlayNum = videoPlayNum;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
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

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getVideoPlayNum() {
        return videoPlayNum;
    }

    public void setVideoPlayNum(int videoPlayNum) {
        this.videoPlayNum = videoPlayNum;
    }

    @Override
    public String toString() {
        return "Video_ben{" +
                "courseIntroduction='" + courseIntroduction + '\'' +
                ", studyTime=" + studyTime +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoImage='" + videoImage + '\'' +
                ", id=" + id +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoTime=" + videoTime +
                ", videoPlayNum=" + videoPlayNum +
                '}';
    }
}
