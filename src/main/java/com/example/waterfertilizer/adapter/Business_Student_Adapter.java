/*
 * Lists students as business_student_item rows, each with a Picasso-loaded avatar passed through
 * CircleTransform and the student's name, and opens User_All_PositionActivity on tap.
 * onBindViewHolder builds both the image request and the click handler from the element at the
 * bound position. The click forwards that element's user id and company id. The list is the
 * caller's own object, so the adapter must be notified when it changes.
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

import com.example.manufactor.User_All_PositionActivity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.Student_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.CircleTransform;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class Business_Student_Adapter extends RecyclerView.Adapter<Business_Student_Adapter.MyViewHolder1>{
    private Context mContext;
    private List<Student_Ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    private static SimpleDateFormat sf;
    int id;
    String name;

    public Business_Student_Adapter(Context mContext, List<Student_Ben> imgList,int id,String name) {
        this.mContext = mContext;
        this.imgList = imgList;
        Log.e("reac", ""+imgList);
        this.id=id;
        this.name=name;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but left unattached, because
        // RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_student_item, parent, false);   //这里就是把你的item布局加载进来；
        return new MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 holder, int position) {
        // Every bind issues a new request into fruitImage; Picasso replaces any earlier request
        // for the same target, so a recycled row does not end up with the previous student's
        // avatar.
        Picasso.with(mContext).load(imgList.get(position).getUserIcon())
                .transform(new CircleTransform())
                .into(holder.fruitImage);
        holder.student_name.setText(imgList.get(position).getUserName());
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, User_All_PositionActivity.class);
                // user_id and companyId come from the tapped student element, not from the
                // constructor's id and name.
                intent.putExtra("user_id",imgList.get(position).getUserId());
                intent.putExtra("companyId",imgList.get(position).getCompanyId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows for an empty list.
        return imgList.size();
    }
    /**
     * Caches the avatar view, name view and tappable container, found once per inflated row.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        NiceImageView fruitImage;
        public TextView student_name;
        LinearLayout line_view;
        public MyViewHolder1(View itemView) {
            super(itemView);
            fruitImage = (NiceImageView) itemView.findViewById(R.id.fruit_image);
            student_name = (TextView) itemView.findViewById(R.id.student_name);
            line_view = (LinearLayout) itemView.findViewById(R.id.line_view);
        }
    }

}
