/*
 * Binds reading records to rows that show a title and a date, and opens the article screen when a
 * row is tapped. Each row's creation time, in epoch seconds, is formatted as yyyy-MM-dd and shown
 * as "今天" when it equals the date taken when the adapter was built. A tap starts
 * WenZhangInfoActivity with the record's id and a moduleId of 3.
 */
package com.example.browse_history;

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

import com.example.waterfertilizer.base.ReadingrecordsBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.WenZhangInfoActivity;
import com.f69952604.sje.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Reading_record1_Adapter extends RecyclerView.Adapter<Reading_record1_Adapter.MyViewHolder1> {

    private List<ReadingrecordsBen> imgList;
    private Context mContext;
    private int mposition=-1;
    AsyncImageLoader_Circle asyncImageLoader ;
    String curDate;
    public Reading_record1_Adapter( Context mContext,List<ReadingrecordsBen> imgList){

        this.mContext = mContext;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
        // Today's date is computed once, in the device's zone. Rows compare against the day this adapter was
        // built, not the day they are bound.
        curDate=getDayTime();
        Log.e("LearningCenter",""+imgList);

    }
    //获取当前日期
    private String getDayTime() {
        // This is the android.icu SimpleDateFormat, which needs API 24; its pattern must match the
        // one in getDate for the equality test to work.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        sDateFormat.setTimeZone(TimeZone.getDefault());
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }
    @Override
    public Reading_record1_Adapter.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                //从上下文获取对象
                .from(parent.getContext())
                .inflate(R.layout.reading_records, parent, false);
        //创建viewHolder对象
        MyViewHolder1 viewHolder = new MyViewHolder1(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Reading_record1_Adapter.MyViewHolder1 holder, int position) {

        holder.title_view.setText(imgList.get(position).getTitleInfo());
        // The concatenation never yields an empty string, so this check always passes and every
        // row gets a date.
        if(!TextUtils.isEmpty(imgList.get(position).getCreateTimeRaw()+"")){
            // Both sides are yyyy-MM-dd strings in the device zone, so a match means the same
            // calendar day.
            if(getDate(imgList.get(position).getCreateTimeRaw()).equals(curDate)){
                holder.time_view.setText("今天");
            }else{
                holder.time_view.setText(getDate(imgList.get(position).getCreateTimeRaw()));
            }


        }

        // The listener keeps the position it was bound with and reads the record at that index
        // when tapped.
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, WenZhangInfoActivity.class);
                intent.putExtra("id",imgList.get(position).getId());
                intent.putExtra("moduleId",3);
                mContext.startActivity(intent);
            }
        });

    }

    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Converts seconds to milliseconds, for example 1700000000 becomes 1700000000000; the
        // Calendar uses the default time zone.
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", cal).toString();
        return date;
    }
    //处理实体类中的列表有几个数据
    @Override
    public int getItemCount() {
        return imgList.size();
    }
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView title_view,time_view;
        RelativeLayout line_view;
        public MyViewHolder1(View view) {
            super(view);
            title_view=(TextView)view.findViewById(R.id.title_view);
            time_view=(TextView)view.findViewById(R.id.time_view);
            line_view=(RelativeLayout) view.findViewById(R.id.line_view);

        }
    }
}
