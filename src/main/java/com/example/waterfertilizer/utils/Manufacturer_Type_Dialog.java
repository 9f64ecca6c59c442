/*
 * Opens the company type picker, with its rows loaded from the flat list that user/companyTypeList
 * returns.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;

import com.example.waterfertilizer.base.OkhttpUrl;

import org.json.JSONObject;

/**
 * Company type picker: lists user/companyTypeList. Picking one posts {"type":5,"id","text":name}.
 */
public class Manufacturer_Type_Dialog {

    public void BottomDialog(Context context) {
        // A null listKey means data itself is the array; the body is empty and there are no signed
        // parameters.
        PickSheet.load(context, OkhttpUrl.MANUfACTURER_TYPE, "user/companyTypeList", new JSONObject(), "",
                null, "name", 5);
    }
}
