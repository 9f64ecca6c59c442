/*
 * Lists Assessment records for a user in assessment_user_a_item rows, showing company name,
 * assessment name and start time. On a tap it either refuses or opens
 * Start_Administration_Activity. onBindViewHolder reads the submit flag once when the row is
 * bound, and the click handler decides from that captured value, so a flag changed later takes
 * effect only after the row is rebound. The String id from the constructor is forwarded with each
 * launch together with the row's assessment id.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.manufactor.Start_Administration_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class Assessment_User_A_Adapter extends RecyclerView.Adapter<Assessment_User_A_Adapter.MyViewHolder1>{
    private Context mContext;
    private List<Assessment> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    private static SimpleDateFormat sf;
    String id;

    /**
     * id is a String here, unlike the int id of the grade-viewing adapter, so the started screen
     * must read it as a string extra.
     */
    public Assessment_User_A_Adapter(Context mContext, List<Assessment> imgList,String id) {
        this.mContext = mContext;
        this.imgList = imgList;
        Log.e("reac", ""+imgList);
        this.id=id;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @NonNull
    @Override
    public Assessment_User_A_Adapter.MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached; RecyclerView
        // adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assessment_user_a_item, parent, false);   //这里就是把你的item布局加载进来；
        return new Assessment_User_A_Adapter.MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Assessment_User_A_Adapter.MyViewHolder1 holder, int position) {
        holder.manufactor_name.setText(imgList.get(position).getCompanyName());
        holder.work_name.setText(imgList.get(position).getName());
        holder.start_time_text.setText("开始时间:"+Http_tools.getDate(imgList.get(position).getStartTime()));
        // Captured at bind time; the listener below uses this copy, not a fresh read of the list.
        int submit = imgList.get(position).getSubmit();
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a value of exactly 1 blocks the exam, showing a toast that the paper was
                // already handed in and cannot be retaken; any other value, including 0, launches
                // the exam screen.
                if (submit==1){
                    ToastUtils.showToast(mContext,"已经交卷不能重复考试",1).show();
                }else {
                    Intent intent=new Intent(mContext, Start_Administration_Activity.class);
                    // work_id is the tapped row's assessment id, taken from the list at the bound
                    // position, and id is the constructor's String.
                    intent.putExtra("work_id", imgList.get(position).getId());
                    intent.putExtra("id",id);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size; an empty list shows nothing.
        return imgList.size();
    }
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView manufactor_name;
        public TextView work_name;
        public TextView start_time_text;
        LinearLayout line_view;
        public MyViewHolder1(View itemView) {
            super(itemView);
            manufactor_name = (TextView) itemView.findViewById(R.id.manufactor_name);
            work_name = (TextView) itemView.findViewById(R.id.work_name);
            start_time_text = (TextView) itemView.findViewById(R.id.start_time_text);
            line_view = (LinearLayout) itemView.findViewById(R.id.line_view);
        }
    }

}
