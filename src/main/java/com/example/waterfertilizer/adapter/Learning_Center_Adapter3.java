/*
 * Binds a list of LearningCenter_Body items into security_inquiry3 rows, each showing the course
 * name, a listing date, a price and a cover image loaded with Picasso. onCreateViewHolder inflates
 * a row and MyViewHolder1 looks up its views once. onBindViewHolder fills those views for one
 * position and sets a click listener on the row's linear layout. A tap writes the item's id as a
 * string into the Intent extra "video_id" and into SPUtils under the same key, then starts
 * VideoActivity2. The list is held by reference, so changes made to it by the caller show up in
 * getItemCount and in later binds.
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
import com.example.waterfertilizer.base.LearningCenter_Body;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.VideoActivity2;
import com.example.waterfertilizer.utils.SPUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Learning_Center_Adapter3 extends RecyclerView.Adapter<Learning_Center_Adapter3.MyViewHolder1> {
    private List<LearningCenter_Body> imgList;
    private int mposition = -1;
    private Context mContext;
    AsyncImageLoader_Circle asyncImageLoader;

    public Learning_Center_Adapter3(Context context, List<LearningCenter_Body> imgList) {
        this.mContext = context;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter", "" + imgList);
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_inquiry3, parent, false);
        return new MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        holder.url.setText(imgList.get(position).getCourseName());
        // createTime is taken as seconds since the epoch, and getDate converts it to a yyyy-MM-dd
        // string.
        holder.time.setText("上架时间：" + getDate(imgList.get(position).getCreateTime()));
        holder.articelBrowse.setText("价格：" + imgList.get(position).getCoursePrice() + "  ¥");
        // getCoverInfoUrl must not return null, because isEmpty is called on the result before
        // anything else.
        final String img_url = imgList.get(position).getCoverInfoUrl();
        // An empty URL skips the Picasso load, so any pending load is cancelled and the image view is cleared on this bind.
        if (!img_url.isEmpty()) {
            Picasso.with(mContext).load(img_url).into(holder.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        // A new listener is set on every bind, so a recycled row always opens the item it shows
        // now and never the one it showed before.
        holder.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoActivity2.class);
                intent.putExtra("video_id", "" + imgList.get(position).getId());
                SPUtils.put(mContext, "video_id", "" + imgList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Multiplies seconds by 1000 to get milliseconds, so 90 becomes 90000. The result is formatted
     * as yyyy-MM-dd in the device's default time zone; Locale.ENGLISH only sets the calendar's
     * locale.
     */
    private String getDate(long time_1) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time_1 * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * Looks up the row's views once per inflated row so that binds reuse them without calling
     * findViewById again.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView hot_image;//图片
        TextView time;//时间
        TextView url;//名称
        TextView articelBrowse;//价格
        TextView createTimeRaw;
        LinearLayout hpt_linear;

        public MyViewHolder1(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            hot_image = itemView.findViewById(R.id.hot_image);
            url = itemView.findViewById(R.id.url);
            articelBrowse = itemView.findViewById(R.id.articelBrowse);
            createTimeRaw = itemView.findViewById(R.id.createTimeRaw);
            hpt_linear = itemView.findViewById(R.id.hpt_linear);
        }

    }
}
