/*
 * Shows video items as rows with a title and cover picture, and a tap on a row opens
 * Business_Courses_VideoActivity with that video's fields as extras. Rows are bound from the list
 * passed to the constructor, which the adapter keeps by reference. Picasso loads each cover, and a
 * row without an image URL has its picture cleared.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Video_ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.Business_Courses_VideoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class All_Train_Adapter extends RecyclerView.Adapter<All_Train_Adapter.MyViewHolder1> {
    private List<Video_ben> imgList;
    private Context mContext;
    AsyncImageLoader_Circle asyncImageLoader;
    int id;
    private int mposition = -1;

    /**
     * The list is stored as given, so later changes the caller makes to it show on the next bind
     * or count.
     */
    public All_Train_Adapter(Context context, List<Video_ben> list,int id) {
        this.mContext = context;
        this.imgList = list;
        this.id=id;
        asyncImageLoader=new AsyncImageLoader_Circle();
        Log.e("LearningCenter",""+list);
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browsehistoryitem, parent, false);
        MyViewHolder1 holder = new MyViewHolder1(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, int position) {
        holder.title_view.setText(imgList.get(position).getVideoTitle());
        String url = imgList.get(position).getVideoImage();
        // An empty or null URL cancels any load still pending for this reused ImageView and clears
        // it, so the cover from an earlier row cannot appear.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(url).into(holder.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        holder.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(mContext, Business_Courses_VideoActivity.class);
                }
                // the video screen is only opened on Android 8.0 and later
                if (intent == null) {
                    return;
                }
                // Every extra is read from the item at the position captured when the row was
                // bound. The opened screen finds these values only under these exact keys.
                intent.putExtra("id",imgList.get(position).getId());
                intent.putExtra("courseIntroduction",imgList.get(position).getCourseIntroduction());
                intent.putExtra("studyTime",imgList.get(position).getStudyTime());
                intent.putExtra("videoUrl",imgList.get(position).getVideoUrl());
                intent.putExtra("videoImage",imgList.get(position).getVideoImage());
                intent.putExtra("videoTime",imgList.get(position).getVideoTime());
                Log.e("videoTime_11111",""+imgList.get(position).getVideoTime());
                intent.putExtra("videoTitle",imgList.get(position).getVideoTitle());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list size.
        return imgList.size();
    }

    /**
     * Finds the row views once per holder. hpt_linear is the tap target that opens the video.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView hot_image;
        TextView time,title_view,articelBrowse,createTimeRaw;
        LinearLayout hpt_linear;

        public MyViewHolder1(View view) {
            super(view);
            time=view.findViewById(R.id.time);
            hot_image=view.findViewById(R.id.hot_image);
            title_view=view.findViewById(R.id.title_view);
            articelBrowse=view.findViewById(R.id.articelBrowse);
            createTimeRaw=view.findViewById(R.id.createTimeRaw);
            hpt_linear=view.findViewById(R.id.hpt_linear);


        }
    }
}
