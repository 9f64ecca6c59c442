/*
 * Lists My_Pay_Ben records in a RecyclerView, one payment_item row each, with a title, a time and
 * an optional image. onBindViewHolder reads the item at the position, formats its create time
 * through Http_tools.getDate and loads its url with Picasso. MyViewHolder1 looks up the three
 * views once per inflated row.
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
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class Pay_Adapter extends RecyclerView.Adapter<Pay_Adapter.MyViewHolder1> {
    private Context mContext;
    private List<My_Pay_Ben> imgList;
    private static SimpleDateFormat sf = null;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * The list is kept by reference, so getItemCount returns the size of the caller's list at the
     * moment it is called.
     */
    public Pay_Adapter(Context context, List<My_Pay_Ben> list, int id) {
        mContext = context;
        this.imgList = list;
        Log.e("reac", imgList + "");
        this.id = id;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public Pay_Adapter.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.payment_item, parent, false);
        Pay_Adapter.MyViewHolder1 holder = new Pay_Adapter.MyViewHolder1(view);
        return holder;
    }

    @Override

    public void onBindViewHolder(MyViewHolder1 holder, int position) {

        String title = imgList.get(position).getTitle();
        holder.title_name.setText(title);
        holder.time.setText(Http_tools.getDate(imgList.get(position).getCreateTime()));
        String url = imgList.get(position).getUrl();
        // A null or empty url skips loading, and hot_image is cleared. TextUtils.isEmpty
        // covers both null and "".
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(url).into(holder.hot_image);

        } else {
            // Rows are recycled, so a load still pending from an earlier item could land in this
            // ImageView. Cancelling it and clearing the drawable keeps the previous item's picture
            // from showing.
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {

        return imgList.size();
    }



    /**
     * The fields are public or package-level so the adapter can set them directly in
     * onBindViewHolder.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public MyViewHolder1(View itemView) {
            super(itemView);
            /**
             * 拿到布局里的控件
             */
            title_name = itemView.findViewById(R.id.title_name);
            time = itemView.findViewById(R.id.time);
            hot_image = (ImageView) itemView.findViewById(R.id.hot_image);
        }

        public TextView title_name;
        public TextView time;
        ImageView hot_image;
    }
}
