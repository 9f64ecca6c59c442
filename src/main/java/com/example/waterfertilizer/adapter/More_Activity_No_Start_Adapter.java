/*
 * Feeds a RecyclerView with one card per More_ActivityBen, inflating more_sctivity_no_start_item
 * and filling in a title, two dates, a sign-up count and an image for each position. ViewHolder
 * caches the row's views once per inflation, so binds only set values. Bean times are in seconds
 * and are turned into yyyy-MM-dd text by getDate. Tapping the image starts Activity_Info_Activity
 * with the item's id as a string extra.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.More_ActivityBen;
import com.example.waterfertilizer.main.Activity_Info_Activity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class More_Activity_No_Start_Adapter extends RecyclerView.Adapter<More_Activity_No_Start_Adapter.ViewHolder> {
    /**
     * This is the caller's list itself, and the item count and every bind read it directly.
     */
    private List<More_ActivityBen> mFruitList;
    private static SimpleDateFormat sf = null;
    More_ActivityBen fruit;
    private Context context;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        LinearLayout lint;
        TextView user_name;
        ImageView activty_img;
        TextView startTime;
        TextView end_time;
        TextView num;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            user_name = view.findViewById(R.id.user_name);
            activty_img = view.findViewById(R.id.activty_img);
            startTime = view.findViewById(R.id.startTime);
            end_time = view.findViewById(R.id.end_time);
            num = view.findViewById(R.id.num);
        }
    }
    public More_Activity_No_Start_Adapter(List<More_ActivityBen> fruitList, Context context) {
        mFruitList = fruitList;
        this.context = context;

    }
    @Override
    public More_Activity_No_Start_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.more_sctivity_no_start_item, parent, false);
        More_Activity_No_Start_Adapter.ViewHolder holder = new More_Activity_No_Start_Adapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        fruit = mFruitList.get(position);
        holder.user_name.setText(fruit.getTitle());
        // The activity start time goes under the sign-up label and the end time under the start
        // label.
        holder.startTime.setText("报名时间："+getDate(fruit.getActivityStartTime()));
        holder.end_time.setText("开始时间："+getDate(fruit.getEndTime()));
        // Here the label comes first, e.g. 12 gives "报名人数12".
        holder.num.setText("报名人数"+fruit.getActivityJoinNum());
        Picasso.with(context).load(fruit.getActivityContent()).into(holder.activty_img);
        holder.activty_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, and converts the int id to a string
                // before putting it in the extra.
                int id = mFruitList.get(position).getId();
                Log.e("Activity_id", id + "");
                Intent intent = new Intent(context, Activity_Info_Activity.class);
                intent.putExtra("id",id+"");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {

        return mFruitList.size();
    }
    private String getDate(long time){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // time is in seconds, and multiplying by 1000 in long arithmetic gives milliseconds, e.g.
        // 60 becomes 60,000. The Calendar takes the default time zone, so the printed day follows
        // the device setting.
        calendar.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

}
