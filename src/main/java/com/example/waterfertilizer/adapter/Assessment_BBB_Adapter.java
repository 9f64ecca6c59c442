/*
 * Shows a read-only list of Achievement_Ben results, one row per entry, with company name,
 * position name, the update time formatted by Http_tools.getDate, and the result followed by "分".
 * Rows have no click handling, and each bind only copies fields from the entry at that position
 * into the cached text views. The list passed in is kept by reference, so the caller changes it
 * and then notifies the adapter for rows to change.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Achievement_Ben;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

import java.text.SimpleDateFormat;
import java.util.List;

public class Assessment_BBB_Adapter extends RecyclerView.Adapter<Assessment_BBB_Adapter.MyViewHolder1> {
    private Context mContext;

    private List<Achievement_Ben> imgList;
    private static SimpleDateFormat sf = null;
    String id;
    AsyncImageLoader_Circle asyncImageLoader;

    /**
     * Stores the context, the caller's list and the id string; none of these are changed by the
     * adapter afterwards.
     */
    public Assessment_BBB_Adapter(Context applicationContext, List<Achievement_Ben> list, String id) {
        this.mContext = applicationContext;
        this.imgList = list;
        Log.e("reac", "" + list);
        this.id = id;
        this.mContext = applicationContext;
        this.asyncImageLoader = new AsyncImageLoader_Circle();

    }

    /**
     * Caches the four text views once per inflated row so rebinding only sets text.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView manufacturer_name;
        public TextView positionName_text;
        public TextView result_text;
        public TextView startTime_text;

        public MyViewHolder1(View view) {
            super(view);
            this.manufacturer_name = (TextView) view.findViewById(R.id.manufacturer_name);
            this.positionName_text = (TextView) view.findViewById(R.id.positionName_text);
            this.startTime_text = (TextView) view.findViewById(R.id.startTime_text);
            this.result_text = (TextView) view.findViewById(R.id.result_text);
        }
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assessment_bbb_item, viewGroup, false);
        return new Assessment_BBB_Adapter.MyViewHolder1(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 myViewHolder1, final int position) {

        myViewHolder1.manufacturer_name.setText(imgList.get(position).getCompanyName());
        myViewHolder1.positionName_text.setText(imgList.get(position).getPositionName());
        // The row shows the update time rather than a start time, in whatever form
        // Http_tools.getDate returns.
        myViewHolder1.startTime_text.setText(Http_tools.getDate(imgList.get(position).getUpdateTime()));
        // The result is concatenated with the "分" suffix, so a result of 85 shows as "85分"; a null
        // result would show as "null分".
        myViewHolder1.result_text.setText(imgList.get(position).getResult() + "分");

    }


    @Override
    public int getItemCount() {
        // Row count equals the size of the shared list.
        return this.imgList.size();
    }
}
