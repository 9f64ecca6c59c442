package com.example.waterfertilizer.utils;

import android.content.Context;

import com.example.waterfertilizer.base.OkhttpUrl;

import org.json.JSONObject;

/**
 * Education picker: lists data.education of user/tourists/getBasicSelect. Picking one posts
 * {"type":4,"id","text":educationName} and closes the sheet.
 */
public class EducationYearDialog {

    public void BottomDialog(Context context) {
        PickSheet.load(context, OkhttpUrl.USER_INFO_EDIO, "user/tourists/getBasicSelect", new JSONObject(), "",
                "education", "educationName", 4);
    }
}
