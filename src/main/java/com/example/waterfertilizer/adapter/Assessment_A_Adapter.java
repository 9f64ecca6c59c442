/*
 * Lists Assessment items, each row showing the name, a start time formatted by Http_tools.getDate
 * behind a "考核时间：" label, and the enrollment count behind "报名人数:". Tapping a row's line_view
 * starts Business_Students_Activity from the stored context. It passes the tapped item's id as
 * "work_id" and the id given to the constructor as "id", so the next screen gets both the
 * assessment and the id this list was built for. The adapter keeps the caller's list by reference
 * and reads it on every bind.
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
import com.example.manufactor.Business_Students_Activity;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

import java.text.SimpleDateFormat;
import java.util.List;

public class Assessment_A_Adapter extends RecyclerView.Adapter<Assessment_A_Adapter.MyViewHolder1> {
    private Context mContext;

    private List<Assessment> imgList;
    private static SimpleDateFormat sf = null;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;

    /**
     * id is forwarded unchanged as the "id" extra on every row tap.
     */
    public Assessment_A_Adapter(Context applicationContext, List<Assessment> list, int id) {
        this.mContext = applicationContext;
        this.imgList = list;
        Log.e("reac", "" + list);
        this.id = id;
        this.asyncImageLoader = new AsyncImageLoader_Circle();
    }

    /**
     * Caches the three text views and the clickable line_view once per inflated row.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        LinearLayout line_view;
        public TextView start_time_text;
        public TextView stuNum_num;
        public TextView work_name;

        public MyViewHolder1(View view) {
            super(view);
            this.work_name = (TextView) view.findViewById(R.id.work_name);
            this.stuNum_num = (TextView) view.findViewById(R.id.stuNum_num);
            this.start_time_text = (TextView) view.findViewById(R.id.start_time_text);
            this.line_view = (LinearLayout) view.findViewById(R.id.line_view);
        }
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assessment_a_item, viewGroup, false);
        return new Assessment_A_Adapter.MyViewHolder1(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 myViewHolder1, final int position) {
        String name = imgList.get(position).getName();
        myViewHolder1.work_name.setText(name);
        // getStartTime's value is passed straight to Http_tools.getDate, so its unit has to be the
        // one that helper expects.
        myViewHolder1.start_time_text.setText("考核时间：" + Http_tools.getDate(imgList.get(position).getStartTime()));
        // String concatenation works whatever type getStuNum returns; a count of 12 shows as
        // "报名人数:12".
        myViewHolder1.stuNum_num.setText("报名人数:" + imgList.get(position).getStuNum());
        // The listener captures position from this bind, so a tap opens the entry at that index in
        // imgList.
        myViewHolder1.line_view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Business_Students_Activity.class);
                        intent.putExtra("work_id", imgList.get(position).getId());
                        intent.putExtra("id", id);
                        // The activity is started from the stored context.
                        mContext.startActivity(intent);


                    }
                }
        );

    }


    @Override
    public int getItemCount() {
        // Row count equals the size of the shared list.
        return this.imgList.size();
    }
}
