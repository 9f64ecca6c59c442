/*
 * Mutable holder for one video's play length and playback state, with public fields, accessors and
 * a toString.
 */
package com.example.waterfertilizer.base;

//视频
public class Videos {


    public long videoTime; //视频播放时长


    /**
     * The setter takes any int, and no check limits it to the three listed states.
     */
    public int hasStudy; //播放标志(0 未开始 1 完成 2 加载中)



    //無參构造
    public Videos() {
    }

    //有參构造
    public Videos(long videoTime, int hasStudy) {
        this.videoTime = videoTime;
        this.hasStudy = hasStudy;
    }

    //get ， set 函數


    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public int getHasStudy() {
        return hasStudy;
    }

    public void setHasStudy(int hasStudy) {
        this.hasStudy = hasStudy;
    }

    //toString() 其他函数构造
    @Override
    public String toString() {
        // The output prefix is Video{, not the class name Videos.
        return "Video{" +
                "videoTime=" + videoTime +
                ", hasStudy=" + hasStudy +
                '}';
    }
}
