/*
 * Shows Video_ben items as RecyclerView rows built from collect_browsehistoryitem, each with a
 * title, a cover image loaded through Picasso and a play count. A tap on a row's hpt_linear layout
 * opens Business_Courses_VideoActivity. The intent carries that item's id, course introduction,
 * study time, video URL, image, video time and title as extras. The list is held by reference, so
 * the row count and every click read its current contents.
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

public class Collect_All_Train_Adapter  extends RecyclerView.Adapter<Collect_All_Train_Adapter.MyViewHolder1>  {
    private List<Video_ben> imgList;
    private Context mContext;
    private int mposition = -1;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;
    public Collect_All_Train_Adapter(Context context, List<Video_ben> structureList,int id) {
        this.mContext = context;
        imgList = structureList;
        this.id=id;
        asyncImageLoader= new AsyncImageLoader_Circle();
        // Logs the whole list's toString at error level under the tag LearningCenter each time an
        // adapter is constructed.
        Log.e("LearningCenter", "" + imgList);
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false leaves attaching the row to the RecyclerView, while parent still supplies
        // the layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collect_browsehistoryitem, viewGroup, false);
        MyViewHolder1 holder1 = new MyViewHolder1(view);
        return holder1;
    }
    @Override
    public void onBindViewHolder(MyViewHolder1 holder1, final int position) {
        holder1.title_view.setText(imgList.get(position).getVideoTitle());
        String imageURl = imgList.get(position).getVideoImage();
        // A null or empty URL skips loading. The row's image is then cleared and any pending load
        // for it is cancelled.
        if (!TextUtils.isEmpty(imageURl)) {
            Picasso.with(mContext).load(imageURl).into(holder1.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder1.hot_image);
            holder1.hot_image.setImageDrawable(null);
        }
        // Prefixes the play count with "play count" (播放量) and a space.
        holder1.articelBrowse.setText("播放量 " + imgList.get(position).getVideoPlayNum());
        holder1.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The target intent is built only on Android 8.0 (API 26) and later. On older
                // versions intent stays null, the check below returns, and the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //跳转页面
                    intent = new Intent(mContext, Business_Courses_VideoActivity.class);
                }
                if (intent == null) {
                    return;
                }
                // Every extra is read from the list at tap time at the position captured during
                // bind, so it reflects the list's contents when the row is tapped. The extras are
                // put under their own field names, which the receiving activity must read back
                // under the same keys.
                intent.putExtra("id", imgList.get(position).getId());
                intent.putExtra("courseIntroduction", imgList.get(position).getCourseIntroduction());
                intent.putExtra("studyTime", imgList.get(position).getStudyTime());
                intent.putExtra("videoUrl", imgList.get(position).getVideoUrl());
                intent.putExtra("videoImage", imgList.get(position).getVideoImage());
                intent.putExtra("videoTime", imgList.get(position).getVideoTime());
                intent.putExtra("videoTitle", imgList.get(position).getVideoTitle());
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Looks up the row's views once per inflated item, so later binds of a recycled row reuse
     * these references instead of searching the view tree again.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {


        TextView time, title_view,
                createTimeRaw,articelBrowse;
        LinearLayout hpt_linear;
        /**
         * Public, unlike the other view fields, so code outside this package can reach the cover
         * image view.
         */
        public ImageView hot_image;
        public MyViewHolder1(View itemView) {
            super(itemView);


            time = (TextView)itemView.findViewById(R.id.time);
            hot_image = (ImageView)itemView.findViewById(R.id.hot_image);
            title_view = (TextView)itemView.findViewById(R.id.title_view);
            articelBrowse = (TextView)itemView.findViewById(R.id.articelBrowse);
            createTimeRaw = (TextView)itemView.findViewById(R.id.createTimeRaw);
            hpt_linear= (LinearLayout) itemView.findViewById(R.id.hpt_linear);

        }
    }
    @Override
    public int getItemCount() {
        return imgList.size();
    }
}
