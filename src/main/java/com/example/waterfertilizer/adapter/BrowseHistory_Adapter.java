/*
 * Shows the user's browsing history as rows of browsehistoryitem: video title, watched percentage,
 * a date and a cover image loaded with Picasso. Tapping a row starts Curriculum_VideoActivity2
 * with the video id both as an intent extra and saved through SPUtils under the same key. The
 * private getDate turns the stored creation time, counted in seconds, into a yyyy-MM-dd string.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.BrowseHistoryBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.Curriculum_VideoActivity2;
import com.example.waterfertilizer.utils.SPUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 学习中心——我的浏览
 */
public class BrowseHistory_Adapter extends RecyclerView.Adapter<BrowseHistory_Adapter.MyViewHolder1> {
    private Context mContext;
    private List<BrowseHistoryBen> imgList;
    private int mposition = -1;
    AsyncImageLoader_Circle asyncImageLoader;

    public BrowseHistory_Adapter(Context mContext, List<BrowseHistoryBen> imgList) {
        this.mContext = mContext;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter", "" + imgList);
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached; RecyclerView
        // adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browsehistoryitem, parent, false);   //这里就是把你的item布局加载进来；
        return new MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 holder, int position) {
        holder.title_view.setText(imgList.get(position).getVideoTitle());
        // The percentage is shown as getPercent returns it, after a label meaning watched up to,
        // with no further formatting.
        holder.articelBrowse.setText("观看至：" + imgList.get(position).getPercent());
        holder.createTimeRaw.setText(getDate(imgList.get(position).getCreateTime()));
        String videoImage = imgList.get(position).getVideoImage();
        // A null or empty image URL skips loading.
        if (!TextUtils.isEmpty(videoImage)) {
            Picasso.with(mContext).load(videoImage).into(holder.hot_image);
        } else {
            // Cancelling first stops a load started for an earlier row that reused this view from
            // landing here; the image is then cleared so the old cover does not stay.
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        holder.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Curriculum_VideoActivity2.class);
                // The id becomes a String by concatenation with an empty string, and the same text
                // is saved through SPUtils, so readers of either source get identical values.
                intent.putExtra("video_id", imgList.get(position).getId() + "");
                SPUtils.put(mContext, "video_id", imgList.get(position).getId() + "");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * timeline is in seconds: 86400 becomes 86,400,000 ms, which formats as 1970-01-02 when the
     * device zone is UTC. The calendar uses the default time zone, so the date shown depends on
     * the device.
     */
    private String getDate(long timeline) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeline * 1000L);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * Holds views found once per inflated row, so binds avoid repeated lookups.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView hot_image;
        TextView time, createTimeRaw, articelBrowse;
        TextView title_view;
        LinearLayout hpt_linear;

        public MyViewHolder1(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            hot_image = (ImageView) itemView.findViewById(R.id.hot_image);
            title_view = (TextView) itemView.findViewById(R.id.title_view);
            articelBrowse = (TextView) itemView.findViewById(R.id.articelBrowse);
            createTimeRaw = (TextView) itemView.findViewById(R.id.createTimeRaw);
            hpt_linear = (LinearLayout) itemView.findViewById(R.id.hpt_linear);
        }
    }

}
