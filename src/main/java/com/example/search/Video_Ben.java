/*
 * Holds one video found by search as private fields that are read only through getters; no setters
 * exist, so nothing in this class changes the values after creation.
 */
package com.example.search;

/** One video found by search. */
public class Video_Ben {
    private int id;
    private int sourceId;
    private int moduleId;
    private String title;
    private String description;
    private String videoImage;

    public int getId() { return id; }
    public int getSourceId() { return sourceId; }
    public int getModuleId() { return moduleId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getVideoImage() { return videoImage; }
}
