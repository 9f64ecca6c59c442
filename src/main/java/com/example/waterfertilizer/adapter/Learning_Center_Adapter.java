/*
 * Shows category tabs and highlights the selected one, which starts as the first row. It announces
 * the selection over EventBus as a MessageClient wrapping JSON with "type" and "pid". Binding the
 * selected row posts type 1, and a user click posts type 2. The click sets type to 2 before
 * redrawing, so the rebind of the clicked row posts nothing and resets type to 1. Later rebinds of
 * that row, for example after scrolling, post type 1 again.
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

public class Learning_Center_Adapter extends RecyclerView.Adapter<Learning_Center_Adapter.MyViewHolder1> {
    private Context mContext;
    private List<LearningCenter> imgList;
    AsyncImageLoader_Circle asyncImageLoader;
    /**
     * 1 lets the bind of the selected row post an event; a click sets it to 2 for one rebind so
     * the same selection is not posted twice.
     */
    int type =1;


    /**
     * Index of the highlighted row; starting at 0 makes the first category selected and announced
     * when it is first bound.
     */
    private int mposition = 0;

    public Learning_Center_Adapter(Context context, List<LearningCenter> imgList) {
        this.mContext = context;
        this.imgList = imgList;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_inquiry_learn, parent, false);
        return new MyViewHolder1(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder1, final int position) {
        String title = imgList.get(position).getTypeName();
        holder1.title.setText(title);

        // Recycled holders may carry the highlight colors, so unselected rows are reset to white
        // and the normal text color.
        if (position != mposition) {
            holder1.title_type.setBackgroundResource(R.color.white);
            holder1.title.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {
            holder1.title_type.setBackgroundResource(R.color.bottom_font_blue);
            holder1.title.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
            Log.e("is", imgList.get(position).getId() + "");
            if (type == 1) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("type", (type));
                    jsonObject1.put("pid", (imgList.get(position).getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Subscribers receive the JSON as a string, for example {"type":1,"pid":7} for a
                // category with id 7.
                EventBus.getDefault().post(new MessageClient(jsonObject1 + ""));
            } else {
                type = 1;
            }


        }

        holder1.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type =2;
                // The highlight uses the holder's current position, while pid comes from the
                // position captured at bind time.
                mposition = holder1.getAdapterPosition();
                Log.e("posed", imgList.get(position).getId() + "");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", (type));
                    jsonObject.put("pid", (imgList.get(position).getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new MessageClient(jsonObject + ""));
                // Redrawing rebinds every row, which moves the highlight to the clicked tab.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView title, title_type;

        public MyViewHolder1(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            title_type = itemView.findViewById(R.id.title_type);

        }

    }


}
