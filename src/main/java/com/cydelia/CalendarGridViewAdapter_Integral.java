/*
 * Adapter that renders a list of DateEntity cells as calendar grid items and marks days listed in
 * a JSON array given to the constructor as text. The constructor parses the text once and
 * setDateList supplies the cells; getView then, per cell, formats a date string, checks it against
 * every parsed element and tints the tip view on a match. Today inside the shown month gets a
 * drawable background, and out-of-month cells are whitened afterwards, which overrides any tint.
 * The selected position stored by setSeclection is not read when building views.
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

public class CalendarGridViewAdapter_Integral extends BaseAdapter {

    /**
     * Parsed marked dates; null after a parse failure, in which case no cell is tinted.
     */
    JSONArray jsonArrays;
    private int clickTemp = -1;

    private Context mContext;
    private List<DateEntity> mDataList;
    private int temp ;
    private android.content.res.Resources mRes;
    JSONArray jsonArray ;

    public CalendarGridViewAdapter_Integral(Context context, android.content.res.Resources res, String str){
        mContext = context;
        mRes = res;

        try {
            // Any exception from parsing, including a null input, is caught and logged, so
            // construction always completes.
            jsonArrays = new JSONArray(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("time_data", "" + jsonArrays);
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Builds a six-object sample into jsonArray; getView matches against jsonArrays instead.
     */
    public void pottingJSONArray1(){

        try {
            JSONObject person = new JSONObject();
            person.put("time","2022-02-13");
            person.put("type",1);

            JSONObject person1 = new JSONObject();
            person1.put("time","2022-03-1");
            person1.put("type",2);

            JSONObject person2 = new JSONObject();
            person2.put("time","2023-03-12");
            person2.put("type",3);

            JSONObject person3 = new JSONObject();
            person3.put("time","2023-03-14");
            person3.put("type",3);


            JSONObject person4 = new JSONObject();
            person4.put("time","2023-03-15");
            person4.put("type",1);

            JSONObject person5 = new JSONObject();
            person5.put("time","2023-03-27");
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
        this.mDataList = mDataList;
        Log.e("mDataList",""+this.mDataList);

    }

    @Override
    public int getCount() {
        // Zero cells while no list has been set, which keeps getView from running on a null list.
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
        // Each call inflates a fresh layout, ignoring convertView, so every cell starts from the
        // layout's default colours.
        LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null);
        TextView tv_day = (TextView) mView.findViewById(R.id.calendar_item_tv_day);
        TextView tv_tip = (TextView)mView.findViewById(R.id.calendar_tip);

        if (mDataList != null) {
            tv_day.setText(mDataList.get(position).day+"");


            // Guarding null in the condition lets a failed parse fall through without matching.
            for (int i=0;jsonArrays != null && i<jsonArrays.length();i++){

                try {
                    String day = ""+jsonArrays.get(i);
                    Log.e("day",""+day);
                    String cellDate = "";
                    // Builds year-MM-dd, so 2023, 3, 5 gives "2023-03-05". An element must equal
                    // this text exactly to match.
                    String cellDay = mDataList.get(position).day < 10 ? "0" + mDataList.get(position).day : "" + mDataList.get(position).day;
                    if (mDataList.get(position).month <10 ){
                        String month = "0"+mDataList.get(position).month;
                        cellDate = mDataList.get(position).year+ "-" +month +"-" +cellDay;
                    }else {
                        cellDate = mDataList.get(position).year+ "-" +mDataList.get(position).month +"-" +cellDay;
                    }
                    Log.e("ddddd",""+cellDate);
                    // Exact string equality, so an element in year-M-d form, without zero padding,
                    // never matches.
                    if (cellDate.equals(day)){
                        Log.e("ddddd","1111111111");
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

        if (mDataList.get(position).isNowDate && mDataList.get(position).isSelfMonthDate){
            // Today in the shown month gets a drawable background instead of the coloured text
            // used by the other adapter.
            tv_day.setBackgroundResource(R.drawable.bg_gray_adds);

        }

        // Runs after the match tint, so an out-of-month day never shows as marked even if its date
        // is listed.
        if (!mDataList.get(position).isSelfMonthDate ){
            tv_day.setTextColor(mRes.getColor(R.color.white));
            tv_tip.setBackgroundColor(mRes.getColor(R.color.white));
        }

        // The cell's DateEntity is attached as the tag so click handling can recover the date from
        // the view.
        mView.setTag(mDataList.get(position));

        return mView;
    }


}
