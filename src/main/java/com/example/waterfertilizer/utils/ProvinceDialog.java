package com.example.waterfertilizer.utils;

import android.content.Context;

import com.example.waterfertilizer.base.OkhttpUrl;

import org.json.JSONObject;

/**
 * Province picker: the top level (pid 0) of user/tourists/areaList, as Area_City_Dialog and
 * AreaDialog list the levels below. Picking one posts {"type":10,"id","text":cityName}.
 */
public class ProvinceDialog {

    public void AreaDialog(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("pid", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PickSheet.load(context, OkhttpUrl.url + "user/tourists/areaList", "user/tourists/areaList", body, "pid=0&",
                null, "cityName", 10);
    }
}
