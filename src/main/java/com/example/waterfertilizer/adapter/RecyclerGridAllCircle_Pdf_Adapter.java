/*
 * Shows articles in a RecyclerView with their title, cover image, view count and creation date,
 * and opens an article screen when a row is tapped. Binding reads each Check_Lovtion from imgList,
 * loads its cover with Picasso and formats createTime through getDate. The click intent carries
 * the article id and the cover URL, plus the moduleId and maidian given to the constructor.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.Check_Lovtion;
import com.example.waterfertilizer.main.WenZhangInfo_Pdf_Activitys;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RecyclerGridAllCircle_Pdf_Adapter extends RecyclerView.Adapter<RecyclerGridAllCircle_Pdf_Adapter.MyViewHolder1> {
    AsyncImageLoader_Circle asyncImageLoader;
    private Context mContext;
    private List<Check_Lovtion> imgList;
    private static SimpleDateFormat sf;
    private int moduleId;
    private int maidian;

    public RecyclerGridAllCircle_Pdf_Adapter(Context mContext, List<Check_Lovtion> imgList, int moduleId, int maidian) {
        this.mContext = mContext;
        this.imgList = imgList;
        this.moduleId = moduleId;
        this.maidian = maidian;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loginfo_list_item2, parent, false);
        MyViewHolder1 holder = new MyViewHolder1(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, final int position) {

        holder.url.setText(imgList.get(position).getTitleInfo());
        final String uslPath = imgList.get(position).getCoverInfoUrl();
        // An empty path cancels any pending Picasso load into this recycled ImageView and clears
        // it, so the previous row's cover does not remain.
        if (!uslPath.isEmpty()) {
            Picasso.with(mContext).load(uslPath).into(holder.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        // The count follows the label directly, with no space; for example, 120 shows 浏览量120.
        holder.articelBrowse.setText("浏览量" + imgList.get(position).getArticleBrowse());
        holder.createTimeRaw.setText(getDate(imgList.get(position).getCreateTime()));
        // The id is read from imgList at the bound position when tapped, while uslPath is the
        // value captured at bind time.
        holder.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = imgList.get(position).getId();

                Intent intent = new Intent(mContext, WenZhangInfo_Pdf_Activitys.class);
                intent.putExtra("id", id);
                intent.putExtra("moduleId", moduleId);
                intent.putExtra("maidian", maidian);
                intent.putExtra("img_path", uslPath);

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * time is in seconds, so it is scaled to milliseconds, e.g. 86400 becomes 86,400,000. It is
     * formatted as yyyy-MM-dd in the device's default time zone.
     */
    private String getDate(long time) {
        // The locale affects only calendar rules such as the first day of the week; the time zone
        // stays the device default.
        Calendar date = Calendar.getInstance(Locale.ENGLISH);
        date.setTimeInMillis(time * 1000L);
        String sd = "yyyy-MM-dd";
        return DateFormat.format(sd, date).toString();
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * Holds one row's views; url displays the article title, not a URL.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView url;
        public TextView articelBrowse;
        public TextView createTimeRaw;
        public ImageView hot_image;
        public LinearLayout hpt_linear;


        public MyViewHolder1(View view) {
            super(view);
            url = (TextView) view.findViewById(R.id.url);
            articelBrowse = (TextView) view.findViewById(R.id.articelBrowse);
            createTimeRaw = (TextView) view.findViewById(R.id.createTimeRaw);
            hot_image = (ImageView) view.findViewById(R.id.hot_image);
            hpt_linear = (LinearLayout) view.findViewById(R.id.hpt_linear);
        }
    }
}
