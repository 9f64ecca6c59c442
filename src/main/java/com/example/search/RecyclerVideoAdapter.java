/*
 * Binds Video_Ben search results into video_list_item rows. Each row shows the title, a thumbnail
 * loaded by Picasso and the description, placed in the view named articelBrowse. Tapping a row
 * opens VideoActivity2 and hands over the video id in two ways: as a String intent extra and under
 * the SPUtils key "video_id". The list is kept by reference, and getItemCount reads its size each
 * time.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.VideoActivity2;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RecyclerVideoAdapter extends RecyclerView.Adapter<RecyclerVideoAdapter.MyViewHolder1> {

    private static SimpleDateFormat sf;
    AsyncImageLoader_Circle asyncImageLoader;
    private List<Video_Ben> imgList;

    // 上下文
    private Context mContext;

    // RecyclerVideoAdapter的构造函数
    public RecyclerVideoAdapter(Context context, List<Video_Ben>  imgList) {
        mContext = context;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }


    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        return new MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        // The "url" TextView holds the video title.
        holder.url.setText(imgList.get(position).getTitle());

        final String imageUrl =imgList.get(position).getVideoImage();

        // getVideoImage must not be null. An empty URL skips loading and clears the image.
        if (!imageUrl.isEmpty()) {
            // Picasso loads asynchronously and cancels any earlier request for this ImageView.
            Picasso.with(mContext).load(imageUrl).into(holder.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        // Unlike the article rows, the articelBrowse view shows the description text here, not a
        // view count.
        holder.articelBrowse.setText(imgList.get(position).getDescription());;

        holder.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgList.get(position).getSourceId();
                imgList.get(position).getModuleId();

                Intent intent = new Intent(mContext, VideoActivity2.class);
                // The id becomes decimal text, for example 7 becomes "7". It is passed both as an
                // extra and in SPUtils, so a screen can read it either from the intent or from the
                // saved preference.
                intent.putExtra("video_id",""+imgList.get(position).getId());
                SPUtils.put(mContext,"video_id",""+imgList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

    }


    public static  class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView articelBrowse;
        public TextView url;
        public ImageView hot_image;
        public TextView createTimeRaw;
        public LinearLayout hpt_linear;
        public MyViewHolder1(View fruitView) {
            super(fruitView);
            url = (TextView) fruitView.findViewById(R.id.url);
            articelBrowse=(TextView)fruitView. findViewById(R.id.articelBrowse);
            createTimeRaw=(TextView)fruitView. findViewById(R.id.createTimeRaw);
            hot_image = (ImageView)fruitView. findViewById(R.id.hot_image);
            hpt_linear=fruitView. findViewById(R.id.hpt_linear);
        }
    }
    private String  getDate(long time)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date =  DateFormat.format("yyyy-MM-dd", cal).toString();
        return date;
    }




    @Override
    public int getItemCount() {
        // The count is the current size of the list passed in at construction.
        return this.imgList.size();
    }


}
