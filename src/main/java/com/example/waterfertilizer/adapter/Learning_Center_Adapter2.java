/*
 * Shows a list of category titles and colors the row whose position equals mposition blue and
 * every other row the normal color. Tapping a title posts {"type":4,"pid":id} wrapped in a
 * MessageClient on the default EventBus. Clicks change neither the highlight nor the list, so
 * whatever reacts to the selection happens in the event subscribers.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.LearningCenter;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Learning_Center_Adapter2 extends RecyclerView.Adapter<Learning_Center_Adapter2.MyViewHolder1> {
    private Context mContext;
    private List<LearningCenter> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * -1 matches no adapter position, so while it holds this value every row binds in the normal
     * color.
     */
    private int mposition = -1;

    public Learning_Center_Adapter2(Context context, List<LearningCenter> imgList) {
        this.mContext = context;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
        Log.e("LearningCenter",imgList+"");
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_inquiry2, parent,false);
        return new MyViewHolder1(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder1, final int position) {
        String title = imgList.get(position).getTypeName();
        holder1.title.setText(title);
        // Both branches set the text color, so a recycled holder never keeps the color of the row
        // it showed before.
        if (position != mposition) {
            holder1.title.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {
            holder1.title.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
            Log.e("is",imgList.get(position).getId()+"");
        }
        holder1.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Type 4 marks events from this list, so subscribers can tell them apart from
                    // the type 1 and type 2 events posted by Learning_Center_Adapter.
                    jsonObject.put("type", (4));
                    jsonObject.put("pid", (imgList.get(position).getId()));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the event is posted; no redraw follows, so the row colors stay as they
                // were.
                EventBus.getDefault().post(new MessageClient(jsonObject + ""));

            }
        });
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView title,title_type;

        /**
         * Only the title view is looked up; the row's click listener and text are set on it in
         * onBindViewHolder.
         */
        public MyViewHolder1(View itemView) {
            super(itemView);
            title= itemView.findViewById(R.id.title);

        }

    }


}
