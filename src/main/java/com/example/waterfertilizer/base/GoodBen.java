/*
 * Holds four int values: operateFlag, pageId, teamId and replyId. The fields are public and also
 * have getters, setters and a toString, so they can be set either directly or through the
 * accessors.
 */
package com.example.waterfertilizer.base;

public class GoodBen {
    public int operateFlag;
    public int pageId;
    public int teamId;
    public int replyId;

    public GoodBen() {
    }

    /**
     * All four parameters are int, so passing them in the wrong order still compiles. The order is
     * operateFlag, pageId, teamId, replyId.
     */
    public GoodBen(int operateFlag, int pageId, int teamId, int replyId) {
        this.operateFlag = operateFlag;
        this.pageId = pageId;
        this.teamId = teamId;
        this.replyId = replyId;
    }

    public int getOperateFlag() {
        return operateFlag;
    }

    public void setOperateFlag(int operateFlag) {
        this.operateFlag = operateFlag;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    /**
     * Prints all four fields in the same order as the constructor.
     */
    @Override
    public String toString() {
        return "GoodBen{" +
                "operateFlag=" + operateFlag +
                ", pageId=" + pageId +
                ", teamId=" + teamId +
                ", replyId=" + replyId +
                '}';
    }
}
