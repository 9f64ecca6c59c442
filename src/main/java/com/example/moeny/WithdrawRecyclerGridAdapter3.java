/*
 * Lists payment choices as selectable rows and announces the selected one over EventBus. A tap
 * stores the row's adapter position in mposition and calls notifyDataSetChanged, so every visible
 * row is rebound. onBindViewHolder gives the matching row the checked style and posts a
 * MessageClient with type 100 and the item id. Other rows get the unchecked style. Rows named 微信
 * show the w_pay icon, and all others show their layout's original image background.
 */
package com.example.moeny;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.oncreatquanzi.EstablisBen;
import com.f69952604.sje.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WithdrawRecyclerGridAdapter3 extends RecyclerView.Adapter<WithdrawRecyclerGridAdapter3.MyViewHolder1>{
    private Context mContext;
    private List<EstablisBen> imgList;

    public WithdrawRecyclerGridAdapter3(Context context, List<EstablisBen> imgList) {
        this.mContext = context;
        this.imgList = imgList;
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_hottype_hor, parent, false);
        MyViewHolder1  holder = new MyViewHolder1(view);
        // The listener is attached once per holder, not per bind, so it reads the holder's current
        // adapter position at tap time rather than a captured one.
        holder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the holder has no position, -1 is stored, which matches no row and leaves
                // every row unchecked.
                mposition = holder.getAdapterPosition();
                Log.e("posed",""+mposition);
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        String area_name = imgList.get(position).getAreaName();
        holder.tv.setText(area_name);

        // getAreaName must not return null here, since equals is called on its result.
        if(area_name.equals("微信")){
            holder.img_type.setBackground(mContext.getResources().getDrawable(R.mipmap.w_pay));
        } else {
            // Restoring the background captured in the holder is needed because recycled holders
            // would otherwise keep the w_pay image from an earlier 微信 row.
            holder.img_type.setBackground(holder.defaultBackground);
        }

        // When mposition is -1, as it starts, this branch runs for every row and nothing is
        // checked.
        if(position!= mposition) {
            holder.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck));
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {
            holder.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck2));
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
            Log.e("is",""+imgList.get(position).getId());

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", 100);
                // The id is sent as a string, so id 7 gives {"type":100,"id":"7"}.
                jsonObject.put("id",""+imgList.get(position).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The post happens during binding, so it repeats whenever the selected row is bound
            // again, such as after another tap or after scrolling it back into view.
            EventBus.getDefault().post(new MessageClient(""+jsonObject));
        }
    }

    /**
     * Holds the index of the selected row, or -1 when no row is selected.
     */
    private int mposition=-1;

    @Override
    public int getItemCount() {
        return imgList.size();
    }


    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView text_check;
        public TextView tv;
        ImageView img_type;
        Drawable defaultBackground;
        public LinearLayout line;
        public MyViewHolder1(View view) {
            super(view);

            img_type = (ImageView) view.findViewById(R.id.img_type);
            // Captured before any bind changes it, so it always holds the layout's own background
            // for later restoring.
            defaultBackground = img_type.getBackground();
            text_check = (TextView) view.findViewById(R.id.text_check);
            tv = (TextView) view.findViewById(R.id.case35_tv);
            line = (LinearLayout) view.findViewById(R.id.line);

        }
    }


}
