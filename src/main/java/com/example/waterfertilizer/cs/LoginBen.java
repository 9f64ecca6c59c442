package com.example.waterfertilizer.cs;

/**
 * Request body sent as JSON by Gson. Unset fields stay null and are left out of the body, so it
 * carries only the fields named in the signed parameter string.
 */
public class LoginBen {
    private String id;
    private String page;
    private String pageSize;
    private String reportTypeCate;
    private String reportTypeId;
    private Integer roleId;
    private Integer teamId;
    private Integer typeId;

    public void setId(String id) {
        this.id = id;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setReportTypeCate(String reportTypeCate) {
        this.reportTypeCate = reportTypeCate;
    }

    public void setReportTypeId(String reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
