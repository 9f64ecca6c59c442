package com.example.text_pk;

/** One candidate of a vote, with its vote count. */
public class TouPiao_Ben {
    private int id;
    private String userIcon;
    private String userName;
    private int votes;

    public int getId() { return id; }
    public String getUserIcon() { return userIcon; }
    public String getUserName() { return userName; }
    public int getVotes() { return votes; }
}
