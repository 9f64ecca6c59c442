/*
 * Feeds a RecyclerView with one card per More_ActivityBen from the list passed in, each showing a
 * title, two dates, a join count and an image. onCreateViewHolder inflates
 * more_sctivity_have_in_hand_item, and ViewHolder looks up its views once per inflated row.
 * onBindViewHolder fills those views for a position, and getItemCount reports the list size. Times
 * from the bean are in seconds and pass through getDate before display. Tapping the image opens
 * Activity_Info_Activity with the item's id as a string extra.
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

public class More_Activity_Have_in_HandAdapter extends RecyclerView.Adapter<More_Activity_Have_in_HandAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so getItemCount and every bind read it
     * directly.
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
    /**
     * The context is kept for Picasso loads and for starting the detail screen, so it must be able
     * to start an activity.
     */
    public More_Activity_Have_in_HandAdapter(List<More_ActivityBen> fruitList, Context context) {
        mFruitList = fruitList;
        this.context = context;

    }
    @Override
    public More_Activity_Have_in_HandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.more_sctivity_have_in_hand_item, parent, false);
        More_Activity_Have_in_HandAdapter.ViewHolder holder = new More_Activity_Have_in_HandAdapter.ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        fruit = mFruitList.get(position);
        holder.user_name.setText(fruit.getTitle());
        // The activity start time is shown under the sign-up label and the end time under the
        // start label, each as yyyy-MM-dd.
        holder.startTime.setText("报名时间："+getDate(fruit.getActivityStartTime()));
        holder.end_time.setText("开始时间："+getDate(fruit.getEndTime()));
        // The count comes before the text, e.g. 12 gives "12人已报名".
        holder.num.setText(fruit.getActivityJoinNum()+"人已报名");
        Picasso.with(context).load(fruit.getActivityContent()).into(holder.activty_img);
        holder.activty_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again from the list at the position captured when this row was
                // bound, and sent as a string, e.g. 42 becomes "42".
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
    /**
     * time is in seconds. It is scaled to milliseconds and formatted in the device's default time
     * zone.
     */
    private String getDate(long time){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // Multiplying by 1000 in long arithmetic turns seconds into milliseconds: 86400 becomes
        // 86,400,000, one day after the epoch.
        calendar.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
}
