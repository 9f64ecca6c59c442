/*
 * Shows a single-choice list of users, each with a name and a circular avatar. Unlike the area
 * lists, it posts the selection event from the click handler. A tap stores the position and
 * rebinds the list to move the highlight. If the position is valid, it then posts a MessageClient
 * whose JSON has type 112 and the user's id as a string. Binding only sets the name, the avatar
 * and the selected or unselected style, so scrolling never posts an event.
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
import com.example.waterfertilizer.setting.UserBen;
import com.example.waterfertilizer.utils.CircleTransform;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//人物
public class RecyclerGridAdapter6 extends RecyclerView.Adapter<RecyclerGridAdapter6.MyViewHolder1> {
    private List<UserBen> imgList;
    /**
     * -1 means no user is highlighted until the first tap.
     */
    private int mposition = -1;
    private Context mContext;

    public RecyclerGridAdapter6(List<UserBen> list, Context context) {
        this.mContext = context;
        this.imgList = list;
    }
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_items, parent, false);
        final MyViewHolder1 holder = new MyViewHolder1(view);
        holder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mposition = holder.getAdapterPosition();
                Log.e("posed",""+mposition);
                // The rebind runs before the post; only the styling depends on it.
                notifyDataSetChanged();
                // Guards the list lookup, because a tap during a pending layout change reports
                // NO_POSITION.
                if (mposition != RecyclerView.NO_POSITION) {
                    Log.e("is", "" + imgList.get(mposition).getUserId());
                    JSONObject jsonParam = null;
                    try {
                        jsonParam = new JSONObject();
                        jsonParam.put("type", 112);
                        // The user id is sent as a string: a userId of 42 gives
                        // {"type":112,"id":"42"}.
                        jsonParam.put("id", ""+imgList.get(mposition).getUserId());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MessageClient messageClient = new MessageClient("" + jsonParam);
                    EventBus.getDefault().post(messageClient);
                }


            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder, int position) {
        holder.tv.setText(imgList.get(position).getUserName());
        // Picasso loads the icon asynchronously and crops it round; a new request on a recycled
        // holder replaces the earlier one for the same view.
        Picasso.with(mContext)
                .load(imgList.get(position).getUserIcon())
                .transform(new CircleTransform())
                .into(holder.creat_user_icon);
        // Styling only; the event was already sent by the click handler.
        if (position!= mposition) {
            holder.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck));
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {
            holder.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck2));
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
        }
    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView  text_check;
        public TextView tv;
        public LinearLayout line;
        /**
         * The view that receives the rounded avatar.
         */
        NiceImageView creat_user_icon;
        public MyViewHolder1(View itemView) {
            super(itemView);
            text_check = ((TextView) itemView.findViewById(R.id.text_check));
            tv=itemView.findViewById(R.id.case35_tv);
            line=itemView.findViewById(R.id.line);
            creat_user_icon=itemView.findViewById(R.id.creat_user_icon);
        }
    }

}
