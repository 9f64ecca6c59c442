package com.example.text_pk;

/** One PK text in the list; atrticleBrowse (spelled as the code reads it) is its view count. */
public class Text_Benssss {
    private int id;
    private String title;
    private String userIcon;
    private String userName;
    private int atrticleBrowse;
    private int comments;
    private int createUser;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getUserIcon() { return userIcon; }
    public String getUserName() { return userName; }
    public int getAtrticleBrowse() { return atrticleBrowse; }
    public int getComments() { return comments; }
    public int getCreateUser() { return createUser; }
}
