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

import com.example.waterfertilizer.crcle.AllCircleActivity;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.gridview2.GridViewData2_Circle;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Binds GridViewData2_Circle search results into loginfo_list_item2 rows, showing only each
 * circle's team image and team name. Tapping a row opens AllCircleActivity with the circle's
 * source id. The fragment creates a new adapter for each search response and passes in the parsed
 * list, which is kept by reference.
 */
public class RecyclerCircle_Search_Adapter extends RecyclerView.Adapter<RecyclerCircle_Search_Adapter.MyViewHolder1> {

    private static SimpleDateFormat sf;
    AsyncImageLoader_Circle asyncImageLoader;
    private List<GridViewData2_Circle> imgList;

    // 上下文
    private Context mContext;

    // RecyclerCircle_Search_Adapter的构造函数
    public RecyclerCircle_Search_Adapter(Context context, List<GridViewData2_Circle>  imgList) {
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
       final String imageUrl =imgList.get(position).getTeamImage();

       // getTeamImage must not be null. An empty URL skips loading and clears the image, so a
       // recycled row does not show the previous image.
       if (!imageUrl.isEmpty()) {
           // Picasso loads the image asynchronously and cancels any earlier request for this
           // ImageView.
           Picasso.with(mContext).load(imageUrl).into(holder.hot_image);
        } else {
           Picasso.with(mContext).cancelRequest(holder.hot_image);
           holder.hot_image.setImageDrawable(null);
        }
        // The "url" TextView holds the team name. The row's other text views are not filled here.
        holder.url.setText(imgList.get(position).getTeamName());

        holder.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Concatenating with "" turns the int into its decimal text, so 42 becomes "42".
               // The extra is therefore a String, not an int, and the receiving screen has to read
               // it as a String.
               String sourceId = "" + imgList.get(position).getSourceId();
                Intent intent = new Intent(mContext, AllCircleActivity.class);
                intent.putExtra("id",sourceId);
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
    private String  getDate(long time)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        String date =  DateFormat.format("yyyy-MM-dd", cal).toString();
        return date;
    }




    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, so an empty response
        // list gives zero rows.
        return this.imgList.size();
    }


}
