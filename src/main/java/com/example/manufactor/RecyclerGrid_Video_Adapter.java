/*
 * Binds each Video_ben to a grid cell showing its image and title, and opens
 * Business_Courses_VideoActivity for the tapped cell. Cells are inflated from gridview_item3. The
 * caller's list is kept by reference, so getItemCount follows whatever that list holds.
 */
package com.example.manufactor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.Business_Courses_VideoActivity;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerGrid_Video_Adapter extends RecyclerView.Adapter<RecyclerGrid_Video_Adapter.MyViewHolder1> {

    private Context mContext;
    private List<Video_ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    int id;


    public RecyclerGrid_Video_Adapter(Context mContext, List<Video_ben> list, int id) {
        this.mContext = mContext;
        this.imgList = list;
        this.id = id;
        asyncImageLoader = new AsyncImageLoader_Circle();

    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item3,
                parent, false);
        MyViewHolder1 holder = new MyViewHolder1(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, final int position) {

        // Picasso is called only for a non-null, non-empty URL; otherwise no image load starts for
        // this cell.
        String image = imgList.get(position).getVideoImage();
        if (image != null && !image.equals("")) {
            Picasso.with(mContext).load(image).into(holder.img_url);   //网络链接
        }
        holder.txt_name.setText(imgList.get(position).getVideoTitle());

        // The listener captures the position at bind time and reads that item's fields when the
        // image is tapped.
        holder.img_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent ;
                // Below Android O the intent stays null and the tap returns without opening
                // anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(mContext, Business_Courses_VideoActivity.class);   //获取上下文，开启一个Activity
                }else {
                    intent = null;
                }
                if (intent == null) {
                    return;
                }
                // Each field the video screen reads is sent as an extra taken from the tapped
                // item.
                intent.putExtra("id",imgList.get(position).getId());
                intent.putExtra("courseIntroduction",imgList.get(position).getCourseIntroduction());
                intent.putExtra("studyTime",imgList.get(position).getStudyTime());
                intent.putExtra("videoUrl",imgList.get(position).getVideoUrl());
                intent.putExtra("videoImage",imgList.get(position).getVideoImage());
                intent.putExtra("videoTime",imgList.get(position).getVideoTime());
                intent.putExtra("videoTitle",imgList.get(position).getVideoTitle());
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {

        public TextView txt_name;
        public ImageView img_url;

        public MyViewHolder1(View itemView) {
            super(itemView);

            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            img_url = (ImageView) itemView.findViewById(R.id.img_url);

        }
    }
}
