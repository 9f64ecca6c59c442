/*
 * Mutable holder for a sign-up status flag and its explanatory text, with constructors and
 * accessors.
 */
package com.example.waterfertilizer.base;

public class Sign_Up {
    /**
     * This class declares no toString, so printing an instance gives Object's default form, not
     * the field values.
     */
    private int hasJoin;  //是否报名状态0 未报名 1 已报名
    private String  content; //内容说明

    public Sign_Up() {
    }

    public Sign_Up(int hasJoin, String content) {
        this.hasJoin = hasJoin;
        this.content = content;
    }

    public int getHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(int hasJoin) {
        this.hasJoin = hasJoin;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
