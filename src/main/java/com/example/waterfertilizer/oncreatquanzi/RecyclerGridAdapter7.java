/*
 * Backs a single-choice EstablisBen list like its siblings, but it starts with the first row
 * selected. It posts type-108 events at most once per change of selection. mposition holds the
 * highlighted row, and mPostedPosition the row last announced. Binding the selected row posts only
 * when the two differ, then records the posted row.
 */
package com.example.waterfertilizer.oncreatquanzi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RecyclerGridAdapter7 extends RecyclerView.Adapter<RecyclerGridAdapter7.MyViewHolder1> {
    private List<EstablisBen> imgList;
    /**
     * Starting at 0 highlights and announces the first row on its first bind, without any tap.
     */
    private int mposition = 0;
    /**
     * -1 ensures the first bind of the selected row always posts.
     */
    private int mPostedPosition = -1;
    private Context mContext;
    public RecyclerGridAdapter7(Context context, List<EstablisBen> list) {
        this.mContext = context;
        this.imgList = list;
    }
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.case36_hottype_hor, parent, false);
        final MyViewHolder1 holder = new MyViewHolder1(view);
        holder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION (-1) here clears the highlight, and mPostedPosition keeps its old
                // value.
                mposition = holder.getAdapterPosition();
                Log.e("posed",""+mposition);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, int position) {
        holder.tv.setText(imgList.get(position).getAreaName());
        if (position!= mposition) {
            holder.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck));
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {
            holder.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck2));
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
            // Trace: the first bind of row 0 posts and sets 0; scrolling back to row 0 returns
            // here; tapping row 2 posts and sets 2; tapping row 0 again posts, because 2 differs
            // from 0. The return comes after styling, so the highlight is still applied.
            if (mPostedPosition == position) {
                return;
            }
            mPostedPosition = position;
            Log.e("is", "" + imgList.get(position).getId());
            JSONObject jsonParam = null;
            try {
                jsonParam = new JSONObject();
                jsonParam.put("type", 108);
                // The id is sent as a string, for example {"type":108,"id":"5"}.
                jsonParam.put("id", ""+imgList.get(position).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            MessageClient messageClient = new MessageClient("" + jsonParam);
            EventBus.getDefault().post(messageClient);
        }
    }
    @Override
    public int getItemCount() {
        // With an empty list no row is bound, so nothing is posted even though mposition is 0.
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView  text_check;
        public TextView tv;
        public LinearLayout line;
        public MyViewHolder1(View itemView) {
            super(itemView);
            text_check = ((TextView) itemView.findViewById(R.id.text_check));
            tv=itemView.findViewById(R.id.case35_tv);
            line=itemView.findViewById(R.id.line);
        }
    }

}
