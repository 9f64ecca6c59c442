/*
 * Binds a list of comment records into RecyclerView rows, where each row shows the commenter's
 * nickname, the comment text and a formatted creation time. The adapter reads the caller's list on
 * every bind and count, so it shows whatever that list holds at the time. A nested holder finds
 * each row's views by id once, so binding only has to set text.
 */
package com.example.text_pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.f69952604.sje.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class Text_Comment_Adapter_sss extends RecyclerView.Adapter<Text_Comment_Adapter_sss.MyViewHolder1> {

    /**
     * The list is kept by reference, so changes the caller makes to it appear once the adapter is
     * notified.
     */
    private List<Pk_Text_Comment_Ben> imgList;
    private Context mContext;
    private SimpleDateFormat sf = null;
    int moduleId;
    AsyncImageLoader_Circle asyncImageLoader;

    public Text_Comment_Adapter_sss(Context mContext, List<Pk_Text_Comment_Ben> imgList, int moduleId) {
        this.mContext = mContext;
        this.imgList = imgList;
        this.moduleId = moduleId;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }

    @Override
    public Text_Comment_Adapter_sss.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {


        return null;
    }

    @Override
    public void onBindViewHolder(Text_Comment_Adapter_sss.MyViewHolder1 holder, final int position) {


        // TextUtils.isEmpty treats null and "" alike, so both fall back to a fixed placeholder
        // name and the name field is never blank.
        if (TextUtils.isEmpty(imgList.get(position).getNickname())) {
            holder.fruit_name.setText("吃瓜群众");
        } else {
            holder.fruit_name.setText(imgList.get(position).getNickname());
        }
        holder.frult_content.setText(imgList.get(position).getContent());
        // The creation time is wrapped as a Long and handed to Http_tools.getDate_text, which
        // builds the displayed time text.
        Long longs = Long.valueOf(imgList.get(position).getCreateTime());
        holder.fruit_time.setText(Http_tools.getDate_text(longs));


    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return imgList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class MyViewHolder1 extends RecyclerView.ViewHolder {


        public TextView fruit_time;
        public TextView fruit_name;
        public TextView frult_content;
        public ImageView fruit_image;
        RecyclerView rvItemItem;


        /**
         * Each view is looked up once per holder, and recycled rows reuse these references instead
         * of searching the view tree on every bind.
         */
        public MyViewHolder1(View view) {
            super(view);
            fruit_time = (TextView) view.findViewById(R.id.fruit_time);
            fruit_name = (TextView) view.findViewById(R.id.fruit_name);
            frult_content = (TextView) view.findViewById(R.id.frult_content);
            rvItemItem = (RecyclerView) view.findViewById(R.id.rv_item);
            fruit_image = (ImageView) view.findViewById(R.id.fruit_image);


        }


    }


}
