/*
 * Shows reading records as reading_records rows, each with a one-line title and a date that reads
 * "今天" for today. The constructor fixes today's yyyy-MM-dd string once in curDate.
 * onBindViewHolder formats each record's seconds-based create time with getDate and compares the
 * two strings. Tapping a row opens WenZhangInfoActivity with the record's id and a module id of 3,
 * and MyViewHolder1 caches the title, time and clickable row views.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.ReadingrecordsBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.WenZhangInfoActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Reading_records_Adapter extends RecyclerView.Adapter<Reading_records_Adapter.MyViewHolder1> {

    private Context mContext;
    private List<ReadingrecordsBen> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    String curDate;
    private int mposition = -1;
    public Reading_records_Adapter(Context context, List<ReadingrecordsBen> list) {
        mContext = context;
        imgList = list;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter", "" + imgList);
        // curDate is computed once, so the today label stays tied to the day the adapter was
        // built, even if the list is still shown after midnight.
        curDate = getDayTime();
    }

    /**
     * 获取当前日期
     */

    private String getDayTime() {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Today is formatted in the device's default zone, the same zone getDate formats in. The
        // "今天" check compares the two yyyy-MM-dd strings as they are.
        format.setTimeZone(TimeZone.getDefault());
        String time = format.format(date);
        return time;
    }
    @Override
    public Reading_records_Adapter.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.reading_records, parent, false);
        Reading_records_Adapter.MyViewHolder1 holder = new Reading_records_Adapter.MyViewHolder1(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Reading_records_Adapter.MyViewHolder1 holder, int position) {

        /**
         * 标题
         */
        if (!TextUtils.isEmpty(imgList.get(position).getTitleInfo())) {
            // Line breaks are stripped so the title shows as one run of text. A null or empty
            // title clears the text view.
            holder.title_view.setText(imgList.get(position).getTitleInfo().replaceAll("\\n",""));
        } else {
            holder.title_view.setText("");
        }
        // Appending "" gives a string that is never empty, so this branch runs for every row.
        if (!TextUtils.isEmpty( imgList.get(position).getCreateTimeRaw()+"")) {
            String beginTime = getDate(imgList.get(position).getCreateTimeRaw()) ;
            // Equal strings mean the same calendar day in the default zone, so a record created
            // earlier today shows "今天" and a record from any other day shows its formatted date.
            if(beginTime.equals(curDate)){
                holder.time_view.setText("今天");
            }else{
                holder.time_view.setText(getDate(imgList.get(position).getCreateTimeRaw()));
            }
        }
        // The listener is set on every bind and replaces the one from the row's previous item. It
        // reads the id at the position captured now.
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WenZhangInfoActivity.class);
                intent.putExtra("id", imgList.get(position).getId());
                // moduleId is passed as the int 3 on every tap.
                intent.putExtra("moduleId", 3);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * time is in seconds, and multiplying by 1000 in long arithmetic gives milliseconds, e.g. 3600
     * becomes 3,600,000. The Calendar's default zone then picks the day.
     */
    private String getDate(long time){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public MyViewHolder1(View itemView) {
            super(itemView);
            title_view = itemView.findViewById(R.id.title_view);
            time_view = itemView.findViewById(R.id.time_view);
            line_view = itemView.findViewById(R.id.line_view);

        }

        TextView title_view;
        TextView time_view;
        RelativeLayout line_view;
    }

}
