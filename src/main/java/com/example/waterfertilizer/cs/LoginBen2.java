package com.example.waterfertilizer.cs;

/**
 * Request body of a reply list page (article/tourists/team/replyList), sent as JSON by Gson.
 */
public class LoginBen2 {
    private int page;
    private int pageId;
    private int pageSize;
    private int replyId;
    private int teamId;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
