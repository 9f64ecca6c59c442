/*
 * Models a course's chapters as a list of Video_ChapterBens, each with its own list of Sections,
 * all filled through setters rather than by reflection. A reader walks getDatas, then each
 * chapter's getSections, to reach a section's name, ids and video. The section's video stays raw
 * JSON text, so code that needs its fields must parse it again.
 */
package com.example.waterfertilizer.base;

import java.util.List;

/**
 * Chapters of a course (home/tourists/courseDetail "chapters"), filled by hand from the JSON.
 * Times are in epoch seconds; a section's video is the JSON text of its video object.
 */
public class Video_ChapterBen {
    /**
     * Null until setDatas is called; the setter stores the given list itself, not a copy.
     */
    private List<Video_ChapterBens> datas;

    public List<Video_ChapterBens> getDatas() {
        return datas;
    }

    public void setDatas(List<Video_ChapterBens> datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so a chapter can be created as new Video_ChapterBen.Video_ChapterBens()
     * without an outer object. id, createTime and courseId can be set but have no getters here, so
     * only the name and sections can be read back.
     */
    public static class Video_ChapterBens {
        private int id;
        private long createTime;
        private String chapterName;
        private int courseId;
        /**
         * Like datas, null until setSections is called, and the given list is kept by reference.
         */
        private List<Sections> sections;

        public void setId(int id) {
            this.id = id;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public List<Sections> getSections() {
            return sections;
        }

        public void setSections(List<Sections> sections) {
            this.sections = sections;
        }

        /**
         * Also static nested, created as new Video_ChapterBen.Video_ChapterBens.Sections(). Its
         * courseId and chapterId are stored separately from the enclosing chapter and are not
         * checked against it.
         */
        public static class Sections {
            private int id;
            private long createTime;
            private int courseId;
            private String sectionName;
            private int chapterId;
            private int videoId;
            /**
             * The whole video object as JSON text rather than parsed fields; videoId is a separate
             * int set on its own.
             */
            private String video;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * createTime has a setter but no getter, so the value can be stored but not read back
             * through this class.
             */
            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getSectionName() {
                return sectionName;
            }

            public void setSectionName(String sectionName) {
                this.sectionName = sectionName;
            }

            public int getChapterId() {
                return chapterId;
            }

            public void setChapterId(int chapterId) {
                this.chapterId = chapterId;
            }

            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }
}
