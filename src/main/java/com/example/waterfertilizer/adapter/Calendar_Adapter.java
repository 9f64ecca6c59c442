/*
 * Binds a list of CalendarBen entries to RecyclerView rows inflated from calendar_adapter_item.
 * onBindViewHolder fills each row's title, a yyyy-MM-dd start date from getDate, a sign-up count
 * and a Picasso-loaded image. A tap on the sign-up view opens Activity_Info_Activity for that
 * entry. The list and Context from the constructor are held by reference for every bind, count and
 * click.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.CalendarBen;
import com.example.waterfertilizer.main.Activity_Info_Activity;
import com.example.waterfertilizer.utils.ShowBottomDialog3;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Calendar_Adapter extends RecyclerView.Adapter<Calendar_Adapter.ViewHolder> {

    /**
     * Overwritten by every onBindViewHolder call, so it holds whichever entry was bound last, not
     * the entry of any particular row.
     */
    CalendarBen fruit;
    private Context context;
    private List<CalendarBen> mFruitList;
    private ShowBottomDialog3 showBottomDialog3=new ShowBottomDialog3();
    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView title;
        ImageView hot_image;
        TextView time;
        TextView num;
        TextView sign_up;
        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            hot_image=view.findViewById(R.id.hot_image);
            time=view.findViewById(R.id.time);
            num=view.findViewById(R.id.num);
            sign_up=view.findViewById(R.id.sign_up);
            fruitView = view;
        }
    }

    public Calendar_Adapter(List<CalendarBen> calendarList, Context context) {
        mFruitList = calendarList;
        this.context = context;
    }

    @Override
    public Calendar_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        fruit = mFruitList.get(position);
        holder.title.setText(fruit.getTitle());
        holder.time.setText(getDate(fruit.getStartTime()));
        // Appends the text "people have signed up" (人已参与报名) to the join count.
        holder.num.setText(fruit.getActivityJoinNum()+"人已参与报名");
        holder.sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again when the tap happens, using the position captured at bind
                // time. The id is sent as a String extra under "id".
                int id=mFruitList.get(position).getId();
                Intent intent=new Intent(context, Activity_Info_Activity.class);
                intent.putExtra("id",""+id);
                context.startActivity(intent);
            }
        });
        Picasso.with(context).load(fruit.getActivityContent()).into(holder.hot_image);
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }
    /**
     * Takes the start time in seconds and scales it to milliseconds, then formats it in the
     * device's default time zone. For example, 86400 becomes 86,400,000 ms and shows as 1970-01-02
     * on a device set to UTC. The multiplication happens in long, so large second counts cannot
     * overflow int.
     */
    private String getDate(long star){
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(star*1000);
        String date = DateFormat.format("yyyy-MM-dd", cal).toString();
        return  date;
    }
}
