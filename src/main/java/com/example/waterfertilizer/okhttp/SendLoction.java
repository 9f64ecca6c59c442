package com.example.waterfertilizer.okhttp;

/**
 * Request body of a paged list call, sent as JSON by Gson. An unset typeId stays null and is left
 * out of the body.
 */
public class SendLoction {
    private String page;
    private String pageSize;
    private String typeId;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
