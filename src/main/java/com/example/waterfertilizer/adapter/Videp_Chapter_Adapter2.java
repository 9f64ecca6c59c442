/*
 * Lists the sections of a course chapter, numbered from 1, with the section name and a
 * minutes/seconds duration parsed from each section's JSON video string. One row counts as
 * selected, tracked by mPosition. That row is coloured blue, and each time it is bound it posts an
 * EventBus MessageClient carrying its video data. Tapping a row's title makes it the selected row
 * and rebinds every row, so the new selection posts its event. The fields video and jsonObject are
 * overwritten on every bind, so they only hold the most recent row's data.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.Video_ChapterBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Videp_Chapter_Adapter2 extends
        RecyclerView.Adapter<Videp_Chapter_Adapter2.ViewHolder> {
    AsyncImageLoader_Circle asyncImageLoader;
    private Context mContext;
    private List<Video_ChapterBen.Video_ChapterBens.Sections> mList;
    private List<String> mList_video;
    /**
     * Index of the selected row; it starts at 0 and is changed by setPosition or a tap.
     */
    private int mPosition = 0;
    String video;
    int mposition;
    JSONObject jsonObject;

    /**
     * The stored mposition comes from the saved preference under key "mposition" (default 0), not
     * from the constructor argument.
     */
    public Videp_Chapter_Adapter2(Context context, List<Video_ChapterBen.Video_ChapterBens.Sections> mList, int mposition) {
        mContext = context;
        this.mList = mList;
        this.mposition = (int) SPUtils.get(mContext, "mposition", 0);
        Log.e("mposition",""+this.mposition);
        for (int i = 0; i < mList.size(); i++) {
            if (i==this.mposition){
            }else {

            }
        }
        Log.e("item_211",""+mList);
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    //初始化位置
    public void setPosition(int i) {
        mPosition = i;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                item_detail_option, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 final int position) {
        Log.e("item_2",""+mList.get(position).getSectionName());
        // The number comes from the holder's adapter position plus one, so the first row shows
        // "1".
        String rowNumber = "" + (holder.getAdapterPosition() + 1);
        holder.tv_num.setText(rowNumber);
        holder.tvOption.setText(mList.get(position).getSectionName());
        video = mList.get(position).getVideo();
        // Reset first, so that a parse failure leaves null here rather than the JSON of the
        // previous row.
        jsonObject = null;
        try {
            jsonObject=new JSONObject(video);
            // videoTime is split into whole minutes and leftover seconds. For example, 120 shows
            // "2分钟" and 125 shows "2分钟5秒".
            if (jsonObject.getInt("videoTime")%60==0){
                holder.time.setText(jsonObject.getInt("videoTime")/60+"分钟");
            }else {
                int minute=jsonObject.getInt("videoTime")/60;
                int second=jsonObject.getInt("videoTime")%60;
                holder.time.setText(minute+"分钟"+second+"秒");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("dfgv", "" + video);
        if (position != mPosition) {
            Log.e("mPosition_info", "" + mPosition);
            // Rows that are not selected get the normal colour.
            holder.tvOption.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {
            // For the selected row, the section ids are read before the JSON so they can go into
            // the event payload.
            int courseId=mList.get(position).getCourseId();
            int chapterId=mList.get(position).getChapterId();
            int videoId=mList.get(position).getVideoId();
            int id=mList.get(position).getId();
            holder.tvOption.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
            try {
                // If parsing failed above, jsonObject is null; this throws inside the try and no
                // event is posted.
                String video_url=jsonObject.getString("videoUrl");
                String videoTitle=jsonObject.getString("videoTitle");
                String videoImage=jsonObject.getString("videoImage");
                String videoTime=jsonObject.getString("videoTime");
                JSONObject object=new JSONObject();
                // The payload has type 3 and copies the video fields, with videoTime sent as a
                // string.
                object.put("type",3);
                object.put("videoUrl",video_url);
                object.put("videoTitle",videoTitle);
                object.put("videoImage",videoImage);
                object.put("courseId",courseId);
                object.put("chapterId",chapterId);
                object.put("videoId",videoId);
                object.put("videoTime",videoTime);
                object.put("Id",id);
                // Posted on every bind of the selected row, so a rebind, such as the one a tap
                // triggers, posts it again.
                EventBus.getDefault().post(new MessageClient(""+object));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        holder.tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it follows any moves of the row.
                mPosition = holder.getAdapterPosition();
                // Rebinds every row so that the old selection loses its highlight and the new one
                // posts its event.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView type;
        TextView tv_num;
        TextView tvOption;
        TextView time;

        ViewHolder(View view) {
            super(view);
            this.fruitView = view;
            type = (TextView) view.findViewById(R.id.type);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tvOption = (TextView) view.findViewById(R.id.tv_option);
            time= (TextView) view.findViewById(R.id.time);
        }
    }
}
