/*
 * Binds Assessment records to assessment_user_c_item rows, one per element of the caller's list.
 * onCreateViewHolder inflates the layout and MyViewHolder1 resolves the company, name and
 * start-time views plus the row container. onBindViewHolder copies the element's company name,
 * assessment name and formatted start time into them. Because the list is held by reference, any
 * change the caller makes needs an adapter notification to show up.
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

public class Assessment_User_C_Adapter extends RecyclerView.Adapter<Assessment_User_C_Adapter.MyViewHolder1>{
    private Context mContext;
    private List<Assessment> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    private static SimpleDateFormat sf;
    String id;

    /**
     * The list is kept as the same object the caller passed, not copied.
     */
    public Assessment_User_C_Adapter(Context mContext, List<Assessment> imgList,String id) {
        this.mContext = mContext;
        this.imgList = imgList;
        Log.e("reac", ""+imgList);
        this.id=id;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @NonNull
    @Override
    public Assessment_User_C_Adapter.MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assessment_user_c_item, parent, false);   //这里就是把你的item布局加载进来；
        return new Assessment_User_C_Adapter.MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Assessment_User_C_Adapter.MyViewHolder1 holder, int position) {
        holder.manufactor_name.setText(imgList.get(position).getCompanyName());
        holder.work_name.setText(imgList.get(position).getName());
        // Http_tools.getDate turns the start time into display text, shown after a label meaning
        // start time.
        holder.start_time_text.setText("开始时间:"+Http_tools.getDate(imgList.get(position).getStartTime()));
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero elements give zero rows.
        return imgList.size();
    }
    /**
     * Finds the row's views once when the holder is created, so binding only sets text.
     */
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
