/*
 * Shows a list of Text_Comment_Ben comments in a RecyclerView, using the same video_comment_item2
 * row layout as Text_Comment_Adapter2. Each row gets the constructor's fixed name, the entry's
 * user name, its creation date in yyyy-MM-dd form, its content and a circle-cropped icon loaded
 * with Picasso. The list is held by reference, so its current size decides how many rows are
 * bound.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.crcle.Text_Comment_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Text_Comment_Adapter3 extends RecyclerView.Adapter<Text_Comment_Adapter3.MyViewHolder1> {
    private List<Text_Comment_Ben> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    private Context mContext;
    private static SimpleDateFormat sf;
    String name;
    /**
     * The caller's list and label are stored as given. Later edits to that list reach the rows
     * only after the adapter is notified.
     */
    public Text_Comment_Adapter3(Context context, List<Text_Comment_Ben> imgList, String name) {
        mContext = context;
        this.imgList = imgList;
        this.name = name;
        Log.e("video", "" + this.name);
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_comment_item2, viewGroup, false);
        MyViewHolder1 holder = new MyViewHolder1(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder1 myViewHolder, int i) {
        myViewHolder.name.setText(name);
        Log.e("videodddd", "" + imgList.get(i).getReplyUserName());
        // Unlike Text_Comment_Adapter2, the row is labelled with getUserName. The reply user name
        // is only logged.
        myViewHolder.fruit_name.setText(imgList.get(i).getUserName());
        // getDate expects createTime in seconds, not milliseconds.
        myViewHolder.frult_time.setText(""+getDate(imgList.get(i).getCreateTime()));
        String userIcon;
        userIcon = imgList.get(i).getUserIcon();
        Log.e("uslPath",""+imgList.get(i).getUserIcon());
        myViewHolder.frult_content.setText(imgList.get(i).getContent());
        // With no icon URL nothing is loaded, and a reused holder's previous image is cleared.
        if (!TextUtils.isEmpty(userIcon)) {
            // CircleTransform crops the downloaded bitmap before it is placed into fruit_image.
            Picasso.with(mContext).load(userIcon).transform(new CircleTransform()).into(myViewHolder.fruit_image);
        } else {
            Picasso.with(mContext).cancelRequest(myViewHolder.fruit_image);
            myViewHolder.fruit_image.setImageDrawable(null);
        }
    }
    // time is in seconds
    private String getDate(long time) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // Seconds are converted to milliseconds as a long. For example, 3600 becomes 3,600,000 ms.
        // The day is computed in the device's default time zone.
        c.setTimeInMillis(time * 1000);
        String date = DateFormat.format("yyyy-MM-dd", c).toString();
        return date;
    }
    @Override
    public int getItemCount() {
        // The row count tracks the list's current size, so an empty list shows no rows.
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView name,fruit_name;
        public ImageView fruit_image;
        public  TextView frult_content;
        public  TextView frult_time;
        private List<Text_Comment_Ben> list = new ArrayList<>();
        LinearLayout line_view;
        private  Text_Comment_Adapter3 mRvAdapter;


        /**
         * All row views are resolved once when the holder is created. The ids must exist in
         * video_comment_item2, or the fields stay null.
         */
        public MyViewHolder1(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            frult_time= (TextView) itemView.findViewById(R.id.frult_time);
            line_view= (LinearLayout) itemView.findViewById(R.id.line_view);
            fruit_name= (TextView) itemView.findViewById(R.id.fruit_name);
            fruit_image= (ImageView) itemView.findViewById(R.id.fruit_image);
            frult_content = (TextView) itemView.findViewById(R.id.frult_content);
        }
    }
}
