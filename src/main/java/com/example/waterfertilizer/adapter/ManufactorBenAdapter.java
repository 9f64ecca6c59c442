/*
 * Shows ManufactorBen entries as image tiles in manfactor_list_item rows, loading each entry's URL
 * with Picasso. The id passed to the constructor marks one entry, and that entry's hpt_linear is
 * hidden while every other entry's stays visible. Tapping a tile's image starts
 * Manufactor_name_activity with that entry's id in the extra "id". Binds read the list by
 * position, so it has to stay in step with what the RecyclerView was last told.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Manufactor_name_activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.ManufactorBen;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ManufactorBenAdapter extends RecyclerView.Adapter<ManufactorBenAdapter.MyViewHolder1> {
    private List<ManufactorBen> imgList;
    private Context mContext;
    private static SimpleDateFormat sf = null;
    AsyncImageLoader_Circle asyncImageLoader;
    private int moduleId;
    private int maidian;
    int id;

    public ManufactorBenAdapter(Context context, List<ManufactorBen> imgList, int moduleId, int maidian, int id) {
        this.mContext = context;
        this.imgList = imgList;
        this.moduleId = moduleId;
        this.maidian = maidian;
        this.id = id;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manfactor_list_item, parent, false);
        return new MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        // getUrl must not return null, since isEmpty is called on it.
        String picUrl = imgList.get(position).getUrl();//图片
        // An empty URL skips the Picasso load and clears the image view on this bind.
        if (!picUrl.isEmpty()) {
            Picasso.with(mContext).load(picUrl).into(holder.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        // Sets GONE for the matching id and VISIBLE for every other entry.
        if (id == imgList.get(position).getId()) {
            // Both branches are needed because holders are recycled: without the VISIBLE branch, a
            // row reused from the matching entry would stay hidden for another entry.
            holder.hpt_linear.setVisibility(View.GONE);
        } else {
            holder.hpt_linear.setVisibility(View.VISIBLE);
        }

        //跳转页面
        holder.hot_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Manufactor_name_activity.class);
                // The id goes in with getId's own type, so the receiver must read "id" with that
                // same type and not as a string.
                intent.putExtra("id", imgList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }


    //获取日期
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

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView hot_image;//图片
        LinearLayout hpt_linear;

        public MyViewHolder1(View itemView) {
            super(itemView);
            hot_image = itemView.findViewById(R.id.hot_image);
            hpt_linear = itemView.findViewById(R.id.hpt_linear);
        }

    }
}
