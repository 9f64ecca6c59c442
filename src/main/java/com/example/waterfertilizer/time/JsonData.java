/*
 * Pulls nested values out of JSON response text. getInfoData and getLogInfoData read "info", parse
 * it as JSON and return its "data". getCityInfoData returns the top-level "data", and
 * getLogInfosData returns "info". Each method prints a JSONException and returns null when a key
 * is missing or the text does not parse.
 */
package com.example.waterfertilizer.time;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {

    public static String getInfoData(String data){

        String s = null;
        String returnData = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            s = jsonObject.getString("info");
            // "info" must hold JSON object text, so {"info":"{\"data\":\"x\"}"} returns "x". If
            // the inner parse fails, returnData stays null.
            returnData = new JSONObject(s).getString("data");
            Log.e("returnData", returnData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnData;
    }


    public static String getCityInfoData(String data){
        String s = null;
        try {
            s = new JSONObject(data).getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }


    public static String getLogInfoData(String data){

        String s = null;
        String returnData = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            s = jsonObject.getString("info");
            returnData = new JSONObject(s).getString("data");
            Log.e("returnData", returnData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnData;
    }


    public static String getLogInfosData(String data){

        String s = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            s = jsonObject.getString("info");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

}
