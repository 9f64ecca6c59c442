package com.example.waterfertilizer.crcle;

/**
 * One comment of home/content/replyList as the video screens read it: the same response item as
 * Text_Comment_Ben.
 */
public class Video_Comment_Ben extends Text_Comment_Ben {
}
