/*
 * Binds a list of RecruitBen records to rows inflated from R.layout.rearuit_item, one row per
 * element. onCreateViewHolder inflates a row, and the holder looks up its text views and container
 * once. onBindViewHolder then reads the record at the given position and writes three things into
 * those views: the job name, a pay range, and a line joining location and requirements.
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

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

import java.text.SimpleDateFormat;
import java.util.List;

public class User_Recruit_Adapter extends RecyclerView.Adapter<User_Recruit_Adapter.MyViewHolder1> {
    private Context mContext;
    private List<RecruitBen> imgList;
    private static SimpleDateFormat sf = null;
    String url;
    String name;
    String introduction;
    AsyncImageLoader_Circle asyncImageLoader;
    int id;

    /**
     * Only mContext and imgList feed the rows. The list is kept as the same object the caller
     * passed, so later changes to it reach the screen only after the caller notifies the adapter.
     */
    public User_Recruit_Adapter(Context mContext, List<RecruitBen> imgList, int id, String name, String url, String introduction) {
        this.mContext = mContext;
        this.imgList = imgList;
        Log.e("reac",imgList+"");
        this.id=id;
        this.name=name;
        this.introduction=introduction;
        this.url=url;
        asyncImageLoader = new AsyncImageLoader_Circle();

    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rearuit_item,parent,false);
        return new MyViewHolder1(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 holder, final int position) {
        final String workName =  imgList.get(position).getName();
        final int moneyDown= imgList.get(position).getMoneyDown();
        final int moneyUp=  imgList.get(position).getMoneyUp();
        final String city=  imgList.get(position).getCity();
        final String area=  imgList.get(position).getArea();
        final String years=  imgList.get(position).getYears();
        final String educationName=  imgList.get(position).getEducationName();
        Log.e("fvg",workName+"");
        holder.work_name.setText(workName);
        // The range is the two integers joined by a hyphen; for example, moneyDown 3000 and
        // moneyUp 5000 show as 3000-5000.
        holder.mobey.setText(moneyDown+"-"+moneyUp);
        // The four values are separated by two spaces each; string concatenation turns a null
        // field into the text null rather than failing.
        holder.address.setText(city+"  "+area+"  "+years+"  " +educationName);
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list on every call, so an empty list shows no rows.
        return imgList.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView work_name;
        public TextView mobey;
        public TextView address;
        LinearLayout line_view;
        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            work_name = (TextView) itemView.findViewById(R.id.work_name);
            mobey = (TextView) itemView.findViewById(R.id.mobey);
            address = (TextView) itemView.findViewById(R.id.address);
            line_view = (LinearLayout) itemView.findViewById(R.id.line_view);
        }
    }

}
