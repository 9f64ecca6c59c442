/*
 * Renders video chapters as a list where only one chapter is open at a time: each row shows a
 * chapter name over a nested RecyclerView of its sections, and only the row at mposition keeps
 * that nested list visible. A title tap records the tapped row's index in mposition and calls
 * notifyDataSetChanged, so every row rebinds and the old open row hides its sections. A holder's
 * section list and its Videp_Chapter_Adapter2 are created once and reused across binds.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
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
import java.util.List;

public class Video_Chapter_Adapter_zj extends RecyclerView.Adapter<Video_Chapter_Adapter_zj.MyViewHolder1> {
    private Context mContext;
    private List<Video_ChapterBen.Video_ChapterBens> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * Starts at 0 so the first chapter is open; only the title click listener below changes it.
     */
    private int mposition = 0;
    public Video_Chapter_Adapter_zj(Context mContext, List<Video_ChapterBen.Video_ChapterBens> imgList, int position) {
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
        // Both visibilities are set on every bind because holders are recycled between rows.
        if (position != mposition) {
            holder.rvItemItem.setVisibility(View.GONE);
        } else {
            holder.rvItemItem.setVisibility(View.VISIBLE);
        }
        holder.title_view.setText(imgList.get(position).getChapterName());

        holder.list.clear();
        holder.list.addAll(imgList.get(position).getSections());
        Log.e("imagList",imgList.get(position).getSections()+"");
        // On the first bind, the nested adapter and its layout manager are created over
        // holder.list. On later binds, the same adapter gets setPosition(0) and a refresh, which
        // relies on holder.list having been refilled in place just above.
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
                // The holder's position is read at tap time, so the stored index is right even if
                // rows moved after binding; a tap on the already open row keeps it open.
                mposition=holder.getAdapterPosition();
                notifyDataSetChanged();
                Log.e("mposition_data",mposition+"");
            }
        });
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
