/*
 * Post model for the circle lists. Bean wraps a list of DatasBean, and each DatasBean may carry a
 * list of Option. datas starts as an empty ArrayList, so getDatas returns null only after
 * setDatas(null). typeId, published and userId have getters but no setters, so code that fills a
 * DatasBean through its setters leaves them at 0, 0 and null.
 */
package com.belvino;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of circle posts, filled by hand from the JSON rows (CooperationFragment1-3 and the
 * MangCooperationFragments) and shown by the wenda/jinghua adapters.
 */
public class Bean {
    /**
     * Callers add rows to this list through getDatas().add or replace it with setDatas; nothing
     * here copies the list.
     */
    private List<DatasBean> datas = new ArrayList<>();

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /** One post. pageImage holds the comma-separated image URLs; options holds them one by one. */
    public static class DatasBean {
        private int id;
        private String pageImage;
        private String userName;
        private long createTime;
        private String content;
        private String userIcon;
        private String praiseFlag;
        private String praiseNums;
        private String replyNums;
        private int favoriteFlag;
        private int topFlag;
        private int typeId;
        private int published;
        private String userId;
        /**
         * Stays null until setOptions is called, so a post filled without it makes getOptions
         * return null, not an empty list.
         */
        private List<Option> options;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getPageImage() { return pageImage; }
        public void setPageImage(String pageImage) { this.pageImage = pageImage; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getUserIcon() { return userIcon; }
        public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
        public String getPraiseFlag() { return praiseFlag; }
        public void setPraiseFlag(String praiseFlag) { this.praiseFlag = praiseFlag; }
        public String getPraiseNums() { return praiseNums; }
        public void setPraiseNums(String praiseNums) { this.praiseNums = praiseNums; }
        public String getReplyNums() { return replyNums; }
        public void setReplyNums(String replyNums) { this.replyNums = replyNums; }
        public int getFavoriteFlag() { return favoriteFlag; }
        public void setFavoriteFlag(int favoriteFlag) { this.favoriteFlag = favoriteFlag; }
        public int getTopFlag() { return topFlag; }
        public void setTopFlag(int topFlag) { this.topFlag = topFlag; }
        public int getTypeId() { return typeId; }
        public int getPublished() { return published; }
        public String getUserId() { return userId; }
        public List<Option> getOptions() { return options; }
        public void setOptions(List<Option> options) { this.options = options; }

        /** One image URL of the post. */
        public static class Option {
            /**
             * Holds a single URL despite the plural name.
             */
            private String datas;

            public String getDatas() { return datas; }
            public void setDatas(String datas) { this.datas = datas; }
        }
    }
}
