/*
 * Shows a viewing-history list: each row has a video title, the watched progress after "观看至：", a
 * creation date from a seconds timestamp, and a Picasso thumbnail. Tapping a row opens
 * Business_Courses_VideoActivity with that entry's course and video fields, but only on Android
 * 8.0 (API 26) and later. All data is read from the list passed to the constructor at the position
 * given to onBindViewHolder.
 */
package com.example.waterfertilizer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Learning_Ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.Business_Courses_VideoActivity;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Learning_Adapter extends RecyclerView.Adapter<Learning_Adapter.MyViewHolder1> {
    private Context mContext;
    /**
     * Kept by reference; item count and every bind read this list directly.
     */
    private List<Learning_Ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    int id;
    private int mposition = -1;


    public Learning_Adapter(Context context, List<Learning_Ben> imgList, int id) {
        this.mContext = context;
        this.imgList = imgList;
        this.id = id;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter", imgList + "");
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.browsehistoryitem, parent, false);
        return new MyViewHolder1(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder1, @SuppressLint("RecyclerView") final int position) {
        String title = imgList.get(position).getVideoTitle();
        holder1.title_view.setText(title);
        String articelBrowse = imgList.get(position).getPercent();
        holder1.articelBrowse.setText("观看至：" + articelBrowse);
        // getCreateTime returns a boxed number, so a null value would throw here when it is
        // unboxed; the value is in seconds and getDate converts it.
        holder1.createTimeRaw.setText(getDate(imgList.get(position).getCreateTime().longValue()));
        String url = imgList.get(position).getVideoImage();
        // A null or empty url skips loading and clears the image view, so a recycled row shows no picture.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(url).into(holder1.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder1.hot_image);
            holder1.hot_image.setImageDrawable(null);
        }

        holder1.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = null;
                // Below API 26 mIntent stays null and the click returns without doing anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mIntent = new Intent(mContext, Business_Courses_VideoActivity.class);
                }
                if (mIntent == null) {
                    return;
                }
                // Extras are read through the position captured when the row was bound, so they
                // describe the item that was at that index then.
                mIntent.putExtra("id", imgList.get(position).getId());
                mIntent.putExtra("courseIntroduction", imgList.get(position).getCourseIntroduction());
                mIntent.putExtra("studyTime", imgList.get(position).getStudyTime());
                mIntent.putExtra("videoUrl", imgList.get(position).getVideoUrl());
                mIntent.putExtra("videoImage", imgList.get(position).getVideoImage());
                mIntent.putExtra("videoTime", imgList.get(position).getVideoTime());
                mIntent.putExtra("videoTitle", imgList.get(position).getVideoTitle());
                mContext.startActivity(mIntent);

            }
        });

    }

    /**
     * Treats time as seconds and multiplies by 1000 for milliseconds; 86400 becomes 86,400,000 ms,
     * one day after the epoch. The date uses the device's default time zone, and the English
     * locale has no visible effect on this numeric pattern.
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
     * Looks up the row's views once, so each bind only sets their values.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView hot_image;
        TextView createTimeRaw, articelBrowse, title_view, time;
        LinearLayout hpt_linear;

        public MyViewHolder1(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            hot_image = itemView.findViewById(R.id.hot_image);
            title_view = itemView.findViewById(R.id.title_view);
            articelBrowse = itemView.findViewById(R.id.articelBrowse);
            createTimeRaw = itemView.findViewById(R.id.createTimeRaw);
            hpt_linear = itemView.findViewById(R.id.hpt_linear);

        }

    }


}
