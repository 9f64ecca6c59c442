/*
 * Shows video chapters as an accordion: each row has a chapter title and a nested RecyclerView of
 * that chapter's sections, and only the row whose index equals mposition shows its nested list.
 * Tapping a title stores that row's index in mposition and rebinds every row, so the previously
 * open row collapses. Each holder keeps its own section list and builds a Videp_Chapter_Adapter2
 * over it on first bind. On later binds it refills and refreshes that same pair.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.Video_ChapterBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Video_Chapter_Adapter extends RecyclerView.Adapter<Video_Chapter_Adapter.MyViewHolder1> {
    private Context mContext;
    private List<Video_ChapterBen.Video_ChapterBens> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * Index of the one expanded chapter; it starts at 0, so the first chapter is open on first
     * display.
     */
    private int mposition = 0;
    public Video_Chapter_Adapter(Context mContext, List<Video_ChapterBen.Video_ChapterBens> imgList, int position) {
        this.mContext = mContext;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter",imgList+"");
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_chapter,parent,false);
        return new MyViewHolder1(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder1 holder, final int position) {
        // Visibility is set in both branches because a recycled holder may still carry the open or
        // closed state of another row.
        if (position != mposition) {
            holder.rvItemItem.setVisibility(View.GONE);
        } else {
            holder.rvItemItem.setVisibility(View.VISIBLE);
        }
        holder.title_view.setText(imgList.get(position).getChapterName());

        // The list is cleared and refilled in place instead of replaced, so it stays the same
        // object that was handed to the nested adapter when that adapter was built; the else
        // branch below only notifies.
        holder.list.clear();
        holder.list.addAll(imgList.get(position).getSections());
        Log.e("imagList",imgList.get(position).getSections()+"");
            if (holder.mRvAdapter == null) {
                holder.mRvAdapter = new Videp_Chapter_Adapter2(mContext, holder.list, mposition);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                holder.rvItemItem.setLayoutManager(linearLayoutManager);
                holder.rvItemItem.setAdapter(holder.mRvAdapter);
            } else {
                holder.mRvAdapter.setPosition(0);
                holder.mRvAdapter.notifyDataSetChanged();
            }

        holder.title_view.setOnClickListener(new View.OnClickListener() { // item点击事件
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current place, unlike the captured
                // position; if it returns NO_POSITION (-1), no row matches and every row
                // collapses. Tapping the open row leaves mposition unchanged, so that row stays
                // open.
                mposition=holder.getAdapterPosition();
                notifyDataSetChanged();
                Log.e("mposition_data",mposition+"");
            }
        });
    }

    private String getDate(long time) {

        Calendar calendar=Calendar.getInstance(Locale.ENGLISH);//日历对象
        // time is in seconds and is scaled to milliseconds. The date uses the device's default
        // time zone, so time 0 gives 1970-01-01 only where that zone is at or east of UTC.
        calendar.setTimeInMillis(time*1000);//设置毫秒时间戳

        String date= DateFormat.format("yyyy-MM-dd",calendar).toString();//输出格式
        return date;
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView title_view;
        RelativeLayout line_view;
        private Videp_Chapter_Adapter2 mRvAdapter;
        RecyclerView rvItemItem;
        private List<Video_ChapterBen.Video_ChapterBens.Sections> list = new ArrayList<>();
        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            title_view = (TextView) itemView.findViewById(R.id.title_view);
            line_view = (RelativeLayout) itemView.findViewById(R.id.line_view);
            rvItemItem = (RecyclerView) itemView.findViewById(R.id.rv_item);
        }
    }
}
