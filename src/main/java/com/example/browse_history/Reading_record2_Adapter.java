/*
 * Binds a list of Reading1Ben reading-history entries into RecyclerView rows built from the
 * reading_records layout, showing each entry's title and a date. The date is the entry's creation
 * time, given in seconds and formatted as yyyy-MM-dd in the device's zone. When that text equals
 * curDate, the day string taken once in the constructor, the row shows 今天 instead. Tapping a row
 * opens WenZhangInfoActivity for that entry's id with moduleId 3.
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

import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.WenZhangInfoActivity;
import com.f69952604.sje.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Reading_record2_Adapter extends RecyclerView.Adapter<Reading_record2_Adapter.MyViewHolder1> {
    private Context mContext;
    private List<Reading1Ben> imgList;
    private int mposition = -1;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * Today's date as yyyy-MM-dd, computed once when the adapter is built; every bind compares
     * against this stored value rather than re-reading the clock.
     */
    String curDate;
    public Reading_record2_Adapter(Context mContext, List<Reading1Ben> imgList) {
        this.mContext = mContext;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter", "" + imgList);
        curDate = getDayTime();
    }
    /**
     * Formats the current moment with the same yyyy-MM-dd pattern that getDate uses, so the two
     * strings can be matched with equals.
     */
    private String getDayTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The reference date is formatted in the device's zone, as getDate() does.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reading_records, parent, false);
        return new MyViewHolder1(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, final int position) {
        // A null or empty title clears the TextView.
        if (imgList.get(position).getTitleInfo() != null && !imgList.get(position).getTitleInfo().equals("")) {
            holder.title_view.setText(imgList.get(position).getTitleInfo());
        } else {
            holder.title_view.setText("");
        }
        if (!TextUtils.isEmpty("" + imgList.get(position).getCreateTimeRaw())) {
            // Both sides are yyyy-MM-dd text, so an entry from any hour of the same calendar day
            // matches and shows 今天.
            if (getDate(imgList.get(position).getCreateTimeRaw()).equals(curDate)) {
                holder.time_view.setText("今天");
            } else {
                holder.time_view.setText(getDate(imgList.get(position).getCreateTimeRaw()));
            }
        }
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the entry at the position captured when this row was bound.
                Intent it = new Intent(mContext, WenZhangInfoActivity.class);
                it.putExtra("id", imgList.get(position).getId());
                it.putExtra("moduleId", 3);
                mContext.startActivity(it);
            }
        });
    }
    /**
     * Takes a time in seconds, scales it to milliseconds and formats it in the default zone; for
     * example, 86400 becomes 1970-01-02 on a device set to UTC.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", cal).toString();
        return date;
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * Looks up the title, time and clickable row views once per inflated row, so later binds reuse
     * them.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView title_view, time_view;
        RelativeLayout line_view;

        public MyViewHolder1(View itemView) {
            super(itemView);
            title_view = itemView.findViewById(R.id.title_view);
            time_view = itemView.findViewById(R.id.time_view);
            line_view = itemView.findViewById(R.id.line_view);
        }
    }
}
