/*
 * Binds a list of Assessment records to rows of the assessment_b_item layout in a RecyclerView,
 * one row per list element. onCreateViewHolder inflates a row and MyViewHolder1 looks up its views
 * once. onBindViewHolder then fills in the name, a start-time label and the enrolled-student count
 * for the given position. The list is shared with the caller, so getItemCount and every bind read
 * it live, and the caller must notify the adapter after changing it.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Assessment;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

import java.text.SimpleDateFormat;
import java.util.List;

public class Assessment_B_Adapter extends RecyclerView.Adapter<Assessment_B_Adapter.MyViewHolder1>{
    private Context mContext;
    private List<Assessment> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    private static SimpleDateFormat sf;
    int id;

    public Assessment_B_Adapter(Context mContext, List<Assessment> imgList,int id) {
        this.mContext = mContext;
        // Keeps the caller's list reference rather than a copy, so the caller's edits appear on
        // the next bind once the adapter is notified.
        this.imgList = imgList;
        Log.e("reac", ""+imgList);
        this.id=id;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @NonNull
    @Override
    public Assessment_B_Adapter.MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it, because RecyclerView adds rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assessment_b_item, parent, false);   //这里就是把你的item布局加载进来；
        return new Assessment_B_Adapter.MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Assessment_B_Adapter.MyViewHolder1 holder, int position) {
        String name = imgList.get(position).getName();
        holder.work_name.setText(name);
        // The start time goes through Http_tools.getDate and is shown after a label meaning start
        // time; the next line prefixes the count with a label for enrolled students.
        holder.start_time_text.setText("开始时间："+ Http_tools.getDate(imgList.get(position).getStartTime()));
        holder.stuNum_num.setText("报名学员:"+imgList.get(position).getStuNum());
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return imgList.size();
    }
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView work_name;
        public TextView start_time_text;
        public TextView stuNum_num;
        LinearLayout line_view;
        public MyViewHolder1(View itemView) {
            super(itemView);
            work_name = (TextView) itemView.findViewById(R.id.work_name);
            stuNum_num = (TextView) itemView.findViewById(R.id.stuNum_num);
            start_time_text = (TextView) itemView.findViewById(R.id.start_time_text);
            line_view = (LinearLayout) itemView.findViewById(R.id.line_view);
        }
    }

}
