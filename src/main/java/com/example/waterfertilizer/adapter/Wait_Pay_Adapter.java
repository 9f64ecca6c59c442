/*
 * Shows orders that are waiting for payment, one row each, with a title, a date built from the
 * creation time and an image loaded with Picasso. Each row's pay button opens the bottom payment
 * dialog for that row's sourceId. One Pay_Type_Dialog instance is created in the constructor and
 * shared by all rows.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.My_Pay_Ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.Pay_Type_Dialog;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class Wait_Pay_Adapter extends RecyclerView.Adapter<Wait_Pay_Adapter.MyViewHolder1> {
    private static SimpleDateFormat sf = null;

    private Context mContext;
    private List<My_Pay_Ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * Created once and reused for every row's pay button.
     */
    Pay_Type_Dialog payTypeDialog;
    int id;
    public Wait_Pay_Adapter(Context context, List<My_Pay_Ben> data,int id) {
        this.mContext = context;
        // Kept by reference, so later changes to the caller's list show up on the next bind or
        // count.
        this.imgList = data;
        Log.e("reac",""+this.imgList);
        this.id=id;
        payTypeDialog = new Pay_Type_Dialog();
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.waiting_payment_item,
                parent, false);
        MyViewHolder1 holderImg = new MyViewHolder1(view);
        return holderImg;
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, final int position) {
        String title=imgList.get(position).getTitle();
        holder.title_name.setText(title);
        // createTime must not be null, because longValue() is called on it; Http_tools.getDate
        // does the formatting.
        holder.time.setText(Http_tools.getDate(imgList.get(position).getCreateTime().longValue()));
        String uri=imgList.get(position).getUrl();
        // An empty url clears hot_image and drops any pending load from an earlier bind.
        if (TextUtils.isEmpty(uri)){
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }else {
            // Unlike the avatars elsewhere, this image is loaded without a transform.
            Picasso.with(mContext).load(uri).into(holder.hot_image);
        }
        // A new listener replaces the old one on each bind, so a recycled button opens the dialog
        // for its current row.
        holder.to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and reads the list again at click time.
                int sourceId=imgList.get(position).getSourceId();
                payTypeDialog.BottomDialog(mContext,sourceId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {

        public TextView title_name;
        public TextView time;
        ImageView hot_image;
        public TextView to_pay;


        public MyViewHolder1(View view) {
            super(view);
            title_name=view.findViewById(R.id.title_name);
            time=view.findViewById(R.id.time);
            hot_image=view.findViewById(R.id.hot_image);
            to_pay=view.findViewById(R.id.to_pay);
        }


    }
}
