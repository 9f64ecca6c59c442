/*
 * Shows Check_Lovtion articles as rows with title, cover image, browse count and creation date.
 * Tapping a row opens WenZhangInfoActivity with the article id, the constructor's moduleId and
 * maidian, and the cover URL.
 */
package com.example.waterfertilizer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.Check_Lovtion;
import com.example.waterfertilizer.main.WenZhangInfoActivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RecyclerGridAllCircleAdapter2 extends RecyclerView.Adapter<RecyclerGridAllCircleAdapter2.MyViewHolder1> {
    private Context mContext;
    private List<Check_Lovtion> imgList;

    /**
     * moduleId and maidian are stored only so they can be forwarded as intent extras when a row is
     * tapped.
     */
    public RecyclerGridAllCircleAdapter2(Context mContext, List<Check_Lovtion> imgList,int moduleId,int maidian) {
        this.mContext = mContext;
        this.imgList = imgList;
        this.moduleId=moduleId;
        this.maidian=maidian;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loginfo_list_item2, viewGroup, false);
        return new MyViewHolder1(root);
    }

    private static SimpleDateFormat sf = null;
    AsyncImageLoader_Circle asyncImageLoader;
    private int moduleId;
    private int maidian;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final MyViewHolder1 myViewHolder1, final int position) {

        myViewHolder1.url.setText(imgList.get(position).getTitleInfo());
        final String uslPath = imgList.get(position).getCoverInfoUrl();

        // getCoverInfoUrl must not return null here, since isEmpty is called on it. An empty
        // string loads nothing and clears the cover.
        if (!uslPath.isEmpty()) {
            Picasso.with(mContext).load(uslPath).into(myViewHolder1.hot_image);
        } else {
            // Cancels any pending Picasso load on this recycled ImageView before clearing it.
            // Otherwise a load started for an earlier item could finish later and fill in the
            // wrong cover.
            Picasso.with(mContext).cancelRequest(myViewHolder1.hot_image);
            myViewHolder1.hot_image.setImageDrawable(null);
        }
        myViewHolder1.articelBrowse.setText("浏览量" + imgList.get(position).getArticleBrowse());
        // createTime is given in seconds. getDate turns it into a yyyy-MM-dd string.
        myViewHolder1.createTimeRaw.setText(getDate(imgList.get(position).getCreateTime()));
        myViewHolder1.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                final int id = imgList.get(position).getId();
                // The id is read when the row is tapped, through the position captured at bind
                // time. The cover URL is passed along so the detail screen gets the same image
                // path.
                final Intent intent = new Intent(mContext, WenZhangInfoActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("maidian",maidian);
                intent.putExtra("img_path", uslPath);
                mContext.startActivity(intent);

            }
        });


    }


    /**
     * time is in seconds and is multiplied into milliseconds as a long, e.g. 1500 becomes 1500000.
     * The day is taken in the device's default time zone; the locale does not change the digits of
     * this pattern.
     */
    private String getDate(long time) {
        String ymd = "yyyy-MM-dd";
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis((time * 1000));
        String date = DateFormat.format(ymd, calendar).toString();
        return date;
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView url;
        public LinearLayout hpt_linear;
        public TextView articelBrowse;
        public TextView createTimeRaw;
        public ImageView hot_image;
        public MyViewHolder1(View v) {
            super(v);
            url = v.findViewById(R.id.url);
            hot_image = v.findViewById(R.id.hot_image);
            articelBrowse = v.findViewById(R.id.articelBrowse);
            createTimeRaw = v.findViewById(R.id.createTimeRaw);
            hpt_linear = v.findViewById(R.id.hpt_linear);
        }
    }
}
