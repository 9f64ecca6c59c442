package com.example.waterfertilizer.cs;

/**
 * Request body of the login and account calls, sent as JSON by Gson. Unset fields stay null and
 * are left out of the body.
 */
public class LoginBens {
    private String userMobileRsa;
    private String userPasswordRsa;
    private String accessToken;
    private String openId;
    private String unionId;
    private String yyAppAccessToken;

    public void setUserMobileRsa(String userMobileRsa) {
        this.userMobileRsa = userMobileRsa;
    }

    public void setUserPasswordRsa(String userPasswordRsa) {
        this.userPasswordRsa = userPasswordRsa;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setYyAppAccessToken(String yyAppAccessToken) {
        this.yyAppAccessToken = yyAppAccessToken;
    }
}
