/*
 * Shows a list of comment replies in a RecyclerView, one row per entry. Each row shows the single
 * name given to the constructor, the reply user's name, a creation date built from seconds since
 * the epoch, the content text and a round avatar loaded with Picasso. The adapter keeps the
 * caller's list object, and both binding and the item count read it directly.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.crcle.Video_Comment_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Video_Comment_Adapter2 extends RecyclerView.Adapter<Video_Comment_Adapter2.MyViewHolder1> {
    private static SimpleDateFormat sf = null;

    private Context mContext;
    private List<Video_Comment_Ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * One label passed to the constructor and written into every row's name view, whatever the
     * position.
     */
    String name;

    /**
     * The list is stored as given, not copied, so changes the caller makes show up on the next
     * bind or count.
     */
    public Video_Comment_Adapter2(Context context, List<Video_Comment_Ben> data,String name) {
        this.mContext = context;
        this.imgList = data;
        this.name=name;
        Log.e("video",""+this.imgList);
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_comment_item2,
                parent, false);
        MyViewHolder1 holderImg = new MyViewHolder1(view);
        return holderImg;
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, int position) {
        holder.name.setText(name);
        Log.e("videodddd",""+imgList.get(position).getReplyUserName());
        holder.fruit_name.setText(imgList.get(position).getReplyUserName());
        // getDate treats createTime as seconds; the value must not be null, because longValue() is
        // called on it.
        holder.frult_time.setText(getDate(imgList.get(position).getCreateTime().longValue())+"");
        String useriicon=imgList.get(position).getUserIcon();
        Log.e("uslPath",""+imgList.get(position).getUserIcon());
        holder.frult_content.setText(imgList.get(position).getContent());
        // An empty icon clears the image view and any pending load, so no earlier bind's picture
        // remains.
        if (TextUtils.isEmpty(useriicon)){
            Picasso.with(mContext).cancelRequest(holder.fruit_image);
            holder.fruit_image.setImageDrawable(null);
        }else {
            // The CircleTransform crops the avatar before Picasso places it in the view; a new
            // load into the same view takes the place of any request still pending for it.
            Picasso.with(mContext).load(useriicon).transform(new CircleTransform()).
                    into(holder.fruit_image);
        }
    }

    /**
     * Multiplies by 1000 to turn seconds into milliseconds, then formats as year-month-day in the
     * default time zone. For example, 86400 becomes 86,400,000 ms, which is "1970-01-02" in UTC.
     */
    private String getDate(long l) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        long time = l * 1000;
        cal.setTimeInMillis(time);
        return DateFormat.format("yyyy-MM-dd", cal).toString();
    }
    @Override
    public int getItemCount() {
        return imgList.size();
    }
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        private Videp_Chapter_Adapter2 mRvAdapter;
        private List<Video_Comment_Ben> list = new ArrayList<>();
        public TextView name;
        public TextView frult_time;
        LinearLayout line_view;
        public TextView fruit_name;
        public ImageView fruit_image;
        public TextView frult_content;

        /**
         * Each view is looked up once per holder and reused whenever the holder is rebound.
         */
        public MyViewHolder1(View view) {
            super(view);
            name=view.findViewById(R.id.name);
            frult_time=view.findViewById(R.id.frult_time);
            line_view=view.findViewById(R.id.line_view);
            fruit_name=view.findViewById(R.id.fruit_name);
            fruit_image=view.findViewById(R.id.fruit_image);
            frult_content=view.findViewById(R.id.frult_content);
        }


    }
}
