/*
 * Holds a teamId and pageId pair with getters, setters and a toString; it has no other behaviour.
 */
package com.example.waterfertilizer.base;

public class EssenceBen {
    private int teamId;
    private int pageId;

    public EssenceBen() {
    }

    /**
     * Both arguments are int, so passing them in the wrong order still compiles.
     */
    public EssenceBen(int teamId, int pageId) {
        this.teamId = teamId;
        this.pageId = pageId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        return "EssenceBen{" +
                "teamId=" + teamId +
                ", pageId=" + pageId +
                '}';
    }
}
