package com.example.waterfertilizer.base;

/**
 * Mutable holder pairing a submission flag with an explanatory text; its fields, accessors and
 * toString have the same shape as Qualified_Up.
 */
public class Sort_Grades_Up {
    /**
     * The setter accepts any int, so values outside 0 and 1 are stored as given.
     */
    private int qualified; //0 未提交 1 已提交
    private String content; //内容说明

    //无参构造
    public Sort_Grades_Up() {
    }

    //有参构造
    public Sort_Grades_Up(int qualified, String content) {
        this.qualified = qualified;
        this.content = content;
    }

    public int getQualified() {
        return qualified;
    }

    public void setQualified(int qualified) {
        this.qualified = qualified;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Sort_Grades_Up{" +
                "qualified=" + qualified +
                ", content='" + content + '\'' +
                '}';
    }
}
