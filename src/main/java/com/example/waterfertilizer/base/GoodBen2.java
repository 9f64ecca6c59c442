/*
 * Holds operateFlag, teamId and replyId as public int fields with matching accessors and a
 * toString; unlike GoodBen, it has no pageId.
 */
package com.example.waterfertilizer.base;

public class GoodBen2 {
    public int operateFlag;
    public int teamId;
    public int replyId;

    public GoodBen2() {
    }

    /**
     * The order is operateFlag, teamId, replyId; all are int, so passing them in the wrong order
     * still compiles.
     */
    public GoodBen2(int operateFlag, int teamId, int replyId) {
        this.operateFlag = operateFlag;
        this.teamId = teamId;
        this.replyId = replyId;
    }

    public int getOperateFlag() {
        return operateFlag;
    }

    public void setOperateFlag(int operateFlag) {
        this.operateFlag = operateFlag;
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
     * Prints all three fields in the same order as the constructor.
     */
    @Override
    public String toString() {
        return "GoodBen2{" +
                "operateFlag=" + operateFlag +
                ", teamId=" + teamId +
                ", replyId=" + replyId +
                '}';
    }
}
