/*
 * Shows Video_ben2 course items as RecyclerView rows inflated from collect_browsehistoryitem. Each
 * row shows the course name as its title, a Picasso-loaded cover from the cover info URL and the
 * course play count. A tap on a row's hpt_linear layout opens VideoActivity2, passing only the
 * item's id. The list is held by reference, so the row count and every click read its current
 * contents.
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

import com.example.manufactor.Video_ben2;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.VideoActivity2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Collect_All_Train_Adapter2  extends RecyclerView.Adapter<Collect_All_Train_Adapter2.MyViewHolder1>  {
    private List<Video_ben2> imgList;
    private Context mContext;
    private int mposition = -1;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;
    public Collect_All_Train_Adapter2(Context context, List<Video_ben2> structureList, int id) {
        this.mContext = context;
        imgList = structureList;
        this.id=id;
        asyncImageLoader= new AsyncImageLoader_Circle();
        // Logs the whole list's toString at error level under the tag LearningCenter on each
        // construction.
        Log.e("LearningCenter", "" + imgList);
    }
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collect_browsehistoryitem, viewGroup, false);
        MyViewHolder1 holder1 = new MyViewHolder1(view);
        return holder1;
    }
    @Override
    public void onBindViewHolder(MyViewHolder1 holder1, final int position) {
        holder1.title_view.setText(imgList.get(position).getCourseName());
        String coverUrl = imgList.get(position).getCoverInfoUrl();
        // A null or empty cover URL skips loading. A recycled row then has its image cleared.
        if (!TextUtils.isEmpty(coverUrl)){
            Picasso.with(mContext).load(coverUrl)
                    .into(holder1.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder1.hot_image);
            holder1.hot_image.setImageDrawable(null);
        }
        // Prefixes the course play count with "play count" (播放量) and a space.
        holder1.articelBrowse.setText("播放量 " + imgList.get(position).getCoursePlayNum());
        holder1.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // VideoActivity2 is targeted only on Android 8.0 (API 26) and later. On earlier
                // versions intent stays null and the click returns without opening anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //跳转页面
                    intent = new Intent(mContext, VideoActivity2.class);
                }
                if (intent == null) {
                    return;
                }
                // The id is concatenated onto an empty string, so id 42 travels as the String "42"
                // under the key video_id. The receiving activity must read it as a String extra,
                // not an int.
                intent.putExtra("video_id", ""+imgList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Caches the row's views once per inflated item so each rebind of a recycled row reuses them.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {


        TextView time, title_view,
                createTimeRaw,articelBrowse;
        LinearLayout hpt_linear;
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
