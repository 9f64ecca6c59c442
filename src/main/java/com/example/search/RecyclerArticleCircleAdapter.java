/*
 * Binds a list of Article_Search_Ben search results into loginfo_list_item2 rows. Each row shows
 * the title, a cover image loaded by Picasso, a view count and a date made from the creation time
 * in seconds. Tapping a row opens WenZhangInfoActivity with the item's source id and module id as
 * int extras. The adapter keeps the caller's list by reference, and getItemCount reads its size on
 * every call.
 */
package com.example.search;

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

import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.WenZhangInfoActivity;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RecyclerArticleCircleAdapter extends RecyclerView.Adapter<RecyclerArticleCircleAdapter.MyViewHolder1> {

    private static SimpleDateFormat sf;
    AsyncImageLoader_Circle asyncImageLoader;
    private List<Article_Search_Ben> imgList;

    // 上下文
    private Context mContext;

    // RecyclerArticleCircleAdapter的构造函数
    public RecyclerArticleCircleAdapter(Context context, List<Article_Search_Ben>  imgList) {
        mContext = context;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }


    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loginfo_list_item2, parent, false);
        return new MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        // The layout's "url" TextView holds the article title.
        holder.url.setText(imgList.get(position).getTitle());

        final String imageUrl =imgList.get(position).getCoverInfoUrl();

        // getCoverInfoUrl must not be null. An empty URL skips loading and clears the image
        // left over from the item a recycled row showed before.
        if (!imageUrl.isEmpty()) {
            // Picasso loads the image asynchronously and cancels any earlier request for the same
            // ImageView.
            Picasso.with(mContext).load(imageUrl).into(holder.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(holder.hot_image);
            holder.hot_image.setImageDrawable(null);
        }
        // Prefixes the label text to the raw browse count, so for example a count of 12 shows the
        // label followed directly by "12".
        holder.articelBrowse.setText("浏览量"+imgList.get(position).getArticleBrowse());
        // createTime is in seconds; getDate scales it to milliseconds.
        holder.createTimeRaw.setText(getDate(imgList.get(position).getCreateTime()));

        holder.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are read from the list at click time, using the position captured when
                // the row was bound.
                int id = imgList.get(position).getSourceId();
                int moduleId = imgList.get(position).getModuleId();

                Intent intent = new Intent(mContext, WenZhangInfoActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("moduleId",moduleId);
                mContext.startActivity(intent);
            }
        });

    }


    public static  class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView articelBrowse;
        public TextView url;
        public ImageView hot_image;
        public TextView createTimeRaw;
        public LinearLayout hpt_linear;
        public MyViewHolder1(View fruitView) {
            super(fruitView);
            url = (TextView) fruitView.findViewById(R.id.url);
            articelBrowse=(TextView)fruitView. findViewById(R.id.articelBrowse);
            createTimeRaw=(TextView)fruitView. findViewById(R.id.createTimeRaw);
            hot_image = (ImageView)fruitView. findViewById(R.id.hot_image);
            hpt_linear=fruitView. findViewById(R.id.hpt_linear);
        }
    }
    /**
     * Multiplies seconds by 1000 before formatting, so 90 seconds becomes 90000 ms. The date
     * follows the device's default time zone, so the same value can show a different day in
     * different zones.
     */
    private String  getDate(long time)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date =  DateFormat.format("yyyy-MM-dd", cal).toString();
        return date;
    }




    @Override
    public int getItemCount() {
        return this.imgList.size();
    }


}
