package com.example.manufactor;

/** One exam question of a position: its id and text. */
public class Set_Title_Ben {
    private int id;
    private String details;

    public int getId() { return id; }
    public String getDetails() { return details; }
}
