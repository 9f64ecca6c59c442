/*
 * Works as a single-select list of EstablisBen area names in a RecyclerView. Tapping a row stores
 * its adapter position and refreshes all rows; binding then styles the selected row as checked and
 * every other row as default. When the selected row is bound, it posts an EventBus MessageClient
 * whose JSON payload holds type 100 and the item's id. The type value is the only difference from
 * RecyclerGridAdapter2, which posts type 1.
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

public class RecyclerGridAdapter3 extends RecyclerView.Adapter<RecyclerGridAdapter3.MyViewHolder1> {

    private List<EstablisBen> imgList;
    private Context mContext;
    /**
     * Selected position, -1 until the first tap; it is compared against each bound position in
     * onBindViewHolder.
     */
    private int mposition = -1;


    public RecyclerGridAdapter3(Context mContext, List<EstablisBen> imgList) {
        this.mContext = mContext;
        this.imgList = imgList;
    }

    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int i) {

        View mView;
        mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.case36_hottype_hor, viewGroup, false);
        final MyViewHolder1 holder = new MyViewHolder1(mView);
        holder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获得点击位置
                mposition = holder.getAdapterPosition();
                Log.e("posed",""+mposition);
                //刷新RecyclerView
                notifyDataSetChanged();

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 myViewHolder1, final int i) {
        myViewHolder1.tv.setText(imgList.get(i).getAreaName());


        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the other state's style.
        if (i != mposition) {
            //默认时背景色及字体颜色
            myViewHolder1.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck));
            myViewHolder1.tv.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));
        } else {

            //被点击时背景色及字体颜色
            myViewHolder1.text_check.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_ckeck2));
            myViewHolder1.tv.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));

            Log.e("is",""+imgList.get(i).getId());
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("type",100);
                jsonObject.put("id",""+ imgList.get(i).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posting from the bind repeats the event for the same id whenever the selected row is
            // bound again; for id 12 the message text is {"type":100,"id":"12"}.
            EventBus.getDefault().post(new MessageClient(jsonObject+""));
        }

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }


    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView tv;
        public TextView text_check;
        public LinearLayout line;


        public MyViewHolder1(View view) {
            super(view);
            this.text_check = (TextView) view.findViewById(R.id.text_check);
            this.tv = (TextView) view.findViewById(R.id.case35_tv);
            this.line = (LinearLayout) view.findViewById(R.id.line);

        }
    }
}
