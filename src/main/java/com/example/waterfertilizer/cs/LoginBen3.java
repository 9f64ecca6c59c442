/*
 * Setter-only holder: values leave the app only when this object is serialized, so these five
 * fields are the whole reply body.
 */
package com.example.waterfertilizer.cs;

/**
 * Request body of a new reply (article/team/replyTeamPage), sent as JSON by Gson.
 */
public class LoginBen3 {
    private String content;
    private int pageId;
    private int replyId;
    /**
     * This id is a String, unlike the others, so it is serialized as a JSON string.
     */
    private String replyUserId;
    private int teamId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
