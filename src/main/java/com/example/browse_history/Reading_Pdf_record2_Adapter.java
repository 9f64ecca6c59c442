/*
 * Binds a list of Reading1Ben records into rows that show a title and a day label, and opens
 * WenZhangInfo_Pdf_Activitys when a row is tapped. Today's date is formatted once in the
 * constructor. Each bind formats the record's creation time the same way and shows 今天 when the two
 * strings match, otherwise the date itself. The tap passes the record id and a moduleId of 6 in
 * the Intent.
 */
package com.example.browse_history;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.WenZhangInfo_Pdf_Activitys;
import com.f69952604.sje.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Reading_Pdf_record2_Adapter extends RecyclerView.Adapter<Reading_Pdf_record2_Adapter.MyViewHolder1> {
    private int mposition = -1;
    private List<Reading1Ben> imgList;
    private Context mContext;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * Today as yyyy-MM-dd, fixed when the adapter is built; rows bound after midnight are still
     * compared against the day the adapter was created.
     */
    String curDate;
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView title_view,time_view;
        RelativeLayout line_view;
        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);

            title_view = (TextView) itemView.findViewById(R.id.title_view);
            time_view = (TextView) itemView.findViewById(R.id.time_view);
            line_view = (RelativeLayout) itemView.findViewById(R.id.line_view);
        }
    }
    public Reading_Pdf_record2_Adapter(Context context, List<Reading1Ben> imgList) {
        this.mContext = context;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter",""+imgList);
        curDate = getDayTime();
    }
    @SuppressLint("ResourceAsColor")
    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reading_records, parent, false);
        MyViewHolder1 vh = new MyViewHolder1(view);
        return vh;
    }
    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 holder,  int position) {

        // A null or empty title is set to an empty string so a recycled row does not keep the
        // previous record's title.
        if (imgList.get(position).getTitleInfo() != null && !imgList.get(position).getTitleInfo().equals("")) {
            holder.title_view.setText(imgList.get(position).getTitleInfo());
        } else {
            holder.title_view.setText("");
        }

        if(!TextUtils.isEmpty(""+imgList.get(position).getCreateTimeRaw())){
            // Both strings are yyyy-MM-dd in the device's default time zone, so equal strings mean
            // the same local calendar day.
            if(getDate(imgList.get(position).getCreateTimeRaw()).equals(curDate)){

                holder.time_view.setText("今天");
            }else{
                holder.time_view.setText(""+getDate(imgList.get(position).getCreateTimeRaw()));
            }

        }

        // A new listener replaces the one from the row's earlier binding, so a tap uses the
        // position from the latest bind.
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,WenZhangInfo_Pdf_Activitys.class);
                intent.putExtra("id",imgList.get(position).getId());
                intent.putExtra("moduleId",6);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Formats the current time with ICU SimpleDateFormat in the default time zone; called once,
     * from the constructor.
     */
    private String getDayTime() {
        SimpleDateFormat s_format = new SimpleDateFormat("yyyy-MM-dd");
        s_format.setTimeZone(TimeZone.getDefault());
        String date = s_format.format(new Date(System.currentTimeMillis()));
        return date;

    }
    /**
     * Takes seconds since the epoch and multiplies by 1000 for Calendar, e.g. 90 becomes 90000 ms,
     * so a millisecond value passed in would land far in the future. Locale.ENGLISH only selects
     * the calendar; the zone stays the device default, matching getDayTime.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private String getDate(long data) {
        String cur_date = "yyyy-MM-dd";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(data*1000);

        return DateFormat.format(cur_date, calendar).toString();

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }


}
