/*
 * Adapter that turns a list of DateEntity cells into calendar grid items and tints the tip view of
 * any day whose date text appears in a JSON array passed to the constructor as a string. The
 * constructor parses that string once, setDateList supplies the cells and setSeclection the chosen
 * position, and getView reads all three on every call. For each cell it builds a year-MM-dd string
 * and checks it against each array element. It then applies today, out-of-month and selection
 * styling in that order, so later steps overwrite earlier colours.
 */
package com.cydelia;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f69952604.sje.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarGridViewAdapter extends BaseAdapter {

    /**
     * Parsed marked dates; stays null if the constructor string is not valid JSON, which makes
     * getView skip the matching loop.
     */
    JSONArray jsonArrays;
    /**
     * Position of the selected cell; -1 matches no position, so every in-month cell gets a white
     * day background until a selection is set.
     */
    private int clickTemp = -1;

    private Context mContext;
    private List<DateEntity> mDataList;
    private int temp ;
    private Resources mRes;
    JSONArray jsonArray ;

    public CalendarGridViewAdapter(Context context, Resources res, String  str){
        mContext = context;
        mRes = res;

        try {
            // A null or malformed string throws JSONException here, which is caught and logged,
            // leaving jsonArrays null rather than failing construction.
            jsonArrays = new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("time_data", "" + jsonArrays);
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Fills jsonArray, not jsonArrays, with six objects holding time and type keys; getView only
     * reads jsonArrays.
     */
    public void pottingJSONArray1(){

        try {
            JSONObject person = new JSONObject();
            person.put("time","2022-02-13");
            person.put("type",1);

            JSONObject person1 = new JSONObject();
            person1.put("time","2022-02-11");
            person1.put("type",2);

            JSONObject person2 = new JSONObject();
            person2.put("time","2022-11-12");
            person2.put("type",3);

            JSONObject person3 = new JSONObject();
            person3.put("time","2022-11-14");
            person3.put("type",3);


            JSONObject person4 = new JSONObject();
            person4.put("time","2022-11-15");
            person4.put("type",1);

            JSONObject person5 = new JSONObject();
            person5.put("time","2022-11-05");
            person5.put("type",1);

            jsonArray = new JSONArray();
            jsonArray.put(0,person);
            jsonArray.put(1,person1);
            jsonArray.put(2,person2);
            jsonArray.put(3,person3);
            jsonArray.put(4,person4);
            jsonArray.put(5,person5);


            Log.e("CalendarGridViewAdapter","jsonArray:"+jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置变量
     */
    public void setDateList(List<DateEntity> mDataList){
        // Only stores the reference; the grid shows the new list after it next asks for views.
        this.mDataList = mDataList;
        Log.e("mDataList",""+this.mDataList);

    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is not asked for any position before
        // setDateList runs.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item layout is inflated for every position and convertView is not reused, so no
        // colour from an earlier cell carries over.
        LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null);
        TextView tv_day = (TextView) mView.findViewById(R.id.calendar_item_tv_day);
        TextView tv_tip = (TextView)mView.findViewById(R.id.calendar_tip);

        if (mDataList != null) {
             tv_day.setText(mDataList.get(position).day+"");


             // The null check sits in the loop condition, so a failed parse just skips all
             // matching.
             for (int i=0;jsonArrays != null && i<jsonArrays.length();i++){

                    try {
                        // Elements are compared by their string form, so only plain date strings
                        // can match; an object element's text never equals cellDate.
                        String day = ""+jsonArrays.get(i);
                        Log.e("day",""+day);
                        String cellDate = "";
                        // Month and day are zero-padded: year 2022, month 2, day 5 gives
                        // "2022-02-05"; month 11, day 14 gives "2022-11-14".
                        String cellDay = mDataList.get(position).day < 10 ? "0" + mDataList.get(position).day : "" + mDataList.get(position).day;
                        if (mDataList.get(position).month <10 ){
                            String month = "0"+mDataList.get(position).month;
                            cellDate = mDataList.get(position).year+ "-" +month +"-" +cellDay;
                        }else {
                            cellDate = mDataList.get(position).year+ "-" +mDataList.get(position).month +"-" +cellDay;
                        }

                         // A match only recolours the tip; several matching elements set the same
                         // colour.
                         if (cellDate.equals(day)){
                                tv_tip.setBackgroundColor(mRes.getColor(R.color.bottom_font_blue));
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

             }

              if(TextUtils.equals("周六",mDataList.get(position).weekDay)){
              }else if (TextUtils.equals("周日",mDataList.get(position).weekDay)){

              }
          }

          // Today is highlighted only when it falls inside the shown month, so a spill-over copy
          // of today keeps default text.
          if (mDataList.get(position).isNowDate && mDataList.get(position).isSelfMonthDate){
              tv_day.setTextColor(mRes.getColor(R.color.bottom_font_blue1));

          }

        // Out-of-month cells get white text and a white tip, which also hides any match tint
        // applied above.
        if (!mDataList.get(position).isSelfMonthDate ){
          tv_day.setTextColor(mRes.getColor(R.color.white));
          tv_tip.setBackgroundColor(mRes.getColor(R.color.white));
        }else {

            // Only the selected position keeps its layout background; all other in-month cells are
            // reset to white.
            if (clickTemp == position){
                Log.e("position",position+"/////");
            }else {
                Log.e("position",position+"uuuuuu");
                tv_day.setBackgroundResource(R.color.white);

            }
        }

          // The tag carries the cell's DateEntity, so click handlers can read the date from the
          // view itself.
          mView.setTag(mDataList.get(position));

          return mView;
      }


}
