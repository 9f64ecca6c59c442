/*
 * Shows each Sort_Up entry's content as a text row in students_sign_up_item and reports taps
 * through EventBus. Every bind sets the row text and a click listener on line_view. The listener
 * builds a JSON object with type 5 and the entry's sort value, then posts its string form inside a
 * MessageClient on the default EventBus. Subscribers can tell this message apart from others by
 * the type field.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.Sort_Up;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Look_Grades_Adapter extends RecyclerView.Adapter<Look_Grades_Adapter.MyViewHolder1> {
    private List<Sort_Up> imgList;
    private int mposition = 0;
    private Context mContext;
    private static SimpleDateFormat sf = null;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;

    public Look_Grades_Adapter(Context context, List<Sort_Up> imgList, int id) {
        this.mContext = context;
        this.imgList = imgList;
        Log.e("reac", "" + imgList);
        this.id = id;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_sign_up_item, parent, false);
        return new MyViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        String sort = imgList.get(position).getContent();
        holder.work_name.setText(sort);
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                // If a put throws, the stack trace is printed and the partly built object is still
                // posted, so a subscriber may receive type without sort.
                try {
                    jsonObject.put("type", 5);
                    jsonObject.put("sort", imgList.get(position).getSort());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Concatenating with "" calls JSONObject.toString, so a sort value of 3 is posted
                // as {"type":5,"sort":3}.
                EventBus.getDefault().post(new MessageClient("" + jsonObject));
            }
        });
    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView work_name;
        LinearLayout line_view;

        public MyViewHolder1(View itemView) {
            super(itemView);
            work_name = itemView.findViewById(R.id.work_name);
            line_view = itemView.findViewById(R.id.line_view);
        }

    }
}
