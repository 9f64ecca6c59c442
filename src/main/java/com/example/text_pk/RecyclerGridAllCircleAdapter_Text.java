/*
 * Binds a list of article entries to RecyclerView rows, one inflated row per entry, showing the
 * title, author name, author icon, comment count and view count. The list given to the constructor
 * is read again on every bind and count call. Tapping a row starts TextPk_WenZhangInfoActivity
 * with the entry's id, its creator id and a fixed module id.
 */
package com.example.text_pk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Each row's data comes from imgList at the bound position, and each row's views come from the
 * MyViewHolder1 lookups.
 */
public class RecyclerGridAllCircleAdapter_Text extends RecyclerView.Adapter<RecyclerGridAllCircleAdapter_Text.MyViewHolder1> {
    private Context mContext;
    private List<Text_Benssss> imgList;
    AsyncImageLoader_Circle asyncImageLoader;

    public RecyclerGridAllCircleAdapter_Text(Context context, List<Text_Benssss> in) {
        this.mContext = context;
        this.imgList = in;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }


    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so layout params resolve.
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.loginfo_list_item3, parent, false);
        return new MyViewHolder1(itemView1);
    }

    @Override
    public void onBindViewHolder(MyViewHolder1 holder1,  int position) {
            holder1.title_text.setText(imgList.get(position).getTitle());
            String url=imgList.get(position).getUserIcon();
            // TextUtils.isEmpty is true for both null and "", so Picasso is only asked to load a
            // non-empty URL.
            if(!TextUtils.isEmpty(url)){
                if(url.length()>0) {
                    Picasso.with(mContext).load(url).into(holder1.hot_image);
                }
            }
            holder1.name_text.setText(imgList.get(position).getUserName());
             // The numeric counts are turned into text by string concatenation with a fixed
             // suffix.
             holder1.speak.setText(imgList.get(position).getComments()+"评论");
             holder1.look_num.setText(imgList.get(position).getAtrticleBrowse()+"观看");
        holder1.hpt_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and creator id are read when the row is tapped, not when it is bound.
                int ids=imgList.get(position).getId();
                int createUser=imgList.get(position).getCreateUser();
                Intent intent=new Intent(mContext, TextPk_WenZhangInfoActivity.class);
                intent.putExtra("id",ids);
                intent.putExtra("createUser",createUser);
                // The module id is the constant 60 for every row of this adapter.
                intent.putExtra("moduleId",60);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of rows equals the number of list entries.
        return imgList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so onBindViewHolder can set them without
     * calling findViewById again.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView title_text,name_text,speak,look_num;
        public ImageView hot_image;
        public LinearLayout hpt_linear;

        public MyViewHolder1(View view) {
            super(view);
            title_text = (TextView) view.findViewById(R.id.title_text);
            name_text = (TextView) view.findViewById(R.id.name_text);
            speak = (TextView) view.findViewById(R.id.speak);
            look_num = (TextView) view.findViewById(R.id.look_num);
            hot_image = (ImageView) view.findViewById(R.id.hot_image);
            hpt_linear = (LinearLayout) view.findViewById(R.id.hpt_linear);
        }
    }

}
