/*
 * Lists RecruitBen job entries as rearuit_item rows, each showing a job name, a salary range, a
 * line with location and requirements, and a state marker. The constructor takes an id, name, url,
 * introduction and hasJoin that are the same for every row. onBindViewHolder fills the row from
 * the item at the position. Tapping a row starts Position_info_Activity with the row's id as
 * work_id plus those shared values, and MyViewHolder1 caches the five views once per inflated row.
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

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Position_info_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecruitAdapter extends RecyclerView.Adapter<RecruitAdapter.MyViewHolder1> {
    private Context mContext;
    private List<RecruitBen> imgList;
    private static SimpleDateFormat sf = null;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;
    String name, introduction, url;
    int hasJoin;
    /**
     * The five extra arguments are stored as they are and only used when a row is tapped.
     */
    public RecruitAdapter(Context context, List<RecruitBen> list, int id, String name,
                          String url, String introduction, int hasJoin) {
        mContext = context;
        this.imgList = list;
        Log.e("reac", imgList + "");
        this.id = id;
        this.name = name;
        this.introduction = introduction;
        this.url = url;
        this.hasJoin = hasJoin;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public RecruitAdapter.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.rearuit_item, parent, false);
        RecruitAdapter.MyViewHolder1 holder = new RecruitAdapter.MyViewHolder1(view);
        return holder;
    }

    @Override

    public void onBindViewHolder(RecruitAdapter.MyViewHolder1 holder, int position) {

        // This local variable shadows the field name, so the row shows the job's own name.
        String name = imgList.get(position).getName();
        int moneyDown = imgList.get(position).getMoneyDown();
        int moneyUp = imgList.get(position).getMoneyUp();
        String city = imgList.get(position).getCity();
        String area = imgList.get(position).getArea();
        int state = imgList.get(position).getState();
        String years = imgList.get(position).getYears();
        String educationName = imgList.get(position).getEducationName();
        Log.e("fvg", name + "");
        holder.work_name.setText(name);
        // The bounds are joined with a dash, e.g. 3000 and 5000 show "3000-5000".
        holder.mobey.setText(moneyDown + "-" + moneyUp);
        // The parts are separated by two spaces, and string concatenation prints a null part as
        // "null".
        holder.address.setText(city + "  " + area + "  "+ years + "  "+ educationName);
        // Both branches are needed because rows are recycled: only state 0 shows tv_state, and any
        // other value hides it and removes its space with GONE.
        if (state == 0) {
            holder.tv_state.setVisibility(View.VISIBLE);
        } else {
            holder.tv_state.setVisibility(View.GONE);
        }
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Position_info_Activity.class);
                intent.putExtra("work_id", imgList.get(position).getId());
                intent.putExtra("id", id);
                // RecruitAdapter.this.name picks the name passed to the constructor, not the row's
                // name held in the local variable.
                intent.putExtra("name", RecruitAdapter.this.name);
                intent.putExtra("introduction", introduction);
                intent.putExtra("url", url);
                intent.putExtra("hasJoin", hasJoin);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {

       return imgList.size();
    }



    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public MyViewHolder1(View itemView) {
            super(itemView);
            /**
             * 拿到布局里的控件
             */
            work_name = itemView.findViewById(R.id.work_name);
            mobey = itemView.findViewById(R.id.mobey);
            address = itemView.findViewById(R.id.address);
            tv_state = itemView.findViewById(R.id.tv_state);
            line_view = (LinearLayout) itemView.findViewById(R.id.line_view);
        }

        public TextView work_name;
        public TextView mobey;
        public TextView address;
        LinearLayout line_view;
        public TextView tv_state;

    }

}
