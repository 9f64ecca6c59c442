/*
 * Binds a list of Video_ben items into browsehistoryitem rows, each showing the video title and a
 * cover image loaded with Picasso. Tapping a row's hpt_linear container copies that item's id,
 * introduction, study time, URL, image, duration and title into a JSONObject. It then posts the
 * object's string form as a MessageClient on the default EventBus, so the reaction to a tap
 * happens in whichever subscriber handles that event, not in the adapter. The list is held by
 * reference, so the caller's later changes to it show up once the adapter is notified.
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

import com.example.manufactor.Video_ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class All_Train_Fragment_Adapter extends RecyclerView.Adapter<All_Train_Fragment_Adapter.MyViewHolder1> {
    private Context mContext;

    /**
     * The caller's list, held without copying; getItemCount and every bind read it directly.
     */
    private List<Video_ben> imgList;
    private int mposition = -1;

    int id;
    AsyncImageLoader_Circle asyncImageLoader;

    /**
     * The context is kept for the Picasso calls made in onBindViewHolder.
     */
    public All_Train_Fragment_Adapter(Context context, List<Video_ben> list, int id) {
        this.mContext = context;
        this.imgList = list;
        this.id = id;
        this.asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter", "" + list);
    }

    /**
     * Looks each child view up once per inflated row, so binding a recycled row does not repeat
     * the findViewById calls.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView articelBrowse;
        TextView createTimeRaw;
        public ImageView hot_image;
        LinearLayout hpt_linear;
        TextView time;
        TextView title_view;

        public MyViewHolder1(View view) {
            super(view);
            this.time = (TextView) view.findViewById(R.id.time);
            this.hot_image = (ImageView) view.findViewById(R.id.hot_image);
            this.title_view = (TextView) view.findViewById(R.id.title_view);
            this.articelBrowse = (TextView) view.findViewById(R.id.articelBrowse);
            this.createTimeRaw = (TextView) view.findViewById(R.id.createTimeRaw);
            this.hpt_linear = (LinearLayout) view.findViewById(R.id.hpt_linear);
        }
    }

    @NonNull
    @Override
    public MyViewHolder1 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so the XML root's layout params apply, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.browsehistoryitem, viewGroup, false);
        return new All_Train_Fragment_Adapter.MyViewHolder1(inflate);
    }

    @Override
    public void onBindViewHolder(All_Train_Fragment_Adapter.MyViewHolder1 myViewHolder1, final int i) {
        myViewHolder1.title_view.setText(imgList.get(i).getVideoTitle());
        String videoImage = imgList.get(i).getVideoImage();
        // With an empty or null URL, Picasso is not called; any pending load is cancelled and the
        // ImageView is cleared.
        if (!TextUtils.isEmpty(videoImage)) {
            Picasso.with(mContext).load(videoImage).into(myViewHolder1.hot_image);
        } else {
            Picasso.with(mContext).cancelRequest(myViewHolder1.hot_image);
            myViewHolder1.hot_image.setImageDrawable(null);
        }
        // A new listener is set on every bind and captures i, so the payload is built from the
        // list entry at the index this holder was last bound to.
        myViewHolder1.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys here are the field names any subscriber has to read back out of the
                // MessageClient string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", imgList.get(i).getId());
                    jsonObject.put("courseIntroduction", imgList.get(i).getCourseIntroduction());
                    jsonObject.put("studyTime", imgList.get(i).getStudyTime());
                    jsonObject.put("videoUrl", imgList.get(i).getVideoUrl());
                    jsonObject.put("videoImage", imgList.get(i).getVideoImage());
                    jsonObject.put("videoTime", imgList.get(i).getVideoTime());
                    jsonObject.put("videoTitle", imgList.get(i).getVideoTitle());
                    // 发送消息
                    EventBus.getDefault().post(new MessageClient("" + jsonObject));

                } catch (JSONException e) {
                    // When put throws, the event is never posted and the tap has no visible
                    // effect.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Treats j as seconds since the epoch and formats the date in the default time zone; for
     * example, j = 86400 becomes 86,400,000 ms, one day after the epoch.
     */
    private String getDate(@NonNull long j) {
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        instance.setTimeInMillis(j * 1000);
        return DateFormat.format("yyyy-MM-dd", instance).toString();
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the shared list, so a list emptied by the caller gives
        // zero rows.
        return this.imgList.size();
    }
}
