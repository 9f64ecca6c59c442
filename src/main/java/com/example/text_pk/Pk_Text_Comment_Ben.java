package com.example.text_pk;

/** One comment under a PK text. createTime is a number sent as text. */
public class Pk_Text_Comment_Ben {
    private String content;
    private String createTime;
    private String nickname;
    private String userIcon;
    private String userName;

    public String getContent() { return content; }
    public String getCreateTime() { return createTime; }
    public String getNickname() { return nickname; }
    public String getUserIcon() { return userIcon; }
    public String getUserName() { return userName; }
}
