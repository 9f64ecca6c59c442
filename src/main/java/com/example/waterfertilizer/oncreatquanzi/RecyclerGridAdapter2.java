/*
 * Shows the area names of a list of EstablisBen as RecyclerView rows with single selection, and
 * announces the chosen item through EventBus. A tap stores the row's adapter position in mposition
 * and calls notifyDataSetChanged, which rebinds every visible row. onBindViewHolder then gives the
 * selected row the checked background and blue text and resets all other rows. For the selected
 * row it also posts a MessageClient carrying JSON with type 1 and the item id.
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

public class RecyclerGridAdapter2 extends RecyclerView.Adapter<RecyclerGridAdapter2.MyViewHolder1> {

    private List<EstablisBen> imgList;
    private Context mContext;
    /**
     * -1 means no row is selected; it never equals a bound position, so every row starts with the
     * default style.
     */
    private int mposition = -1;


    public RecyclerGridAdapter2(Context mContext, List<EstablisBen> imgList) {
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
                jsonObject.put("type",1);
                // The id is sent as a string, so an item with id 7 produces {"type":1,"id":"7"}.
                jsonObject.put("id",""+ imgList.get(i).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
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
