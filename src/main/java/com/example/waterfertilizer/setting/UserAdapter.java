/*
 * Shows a list of UserBen entries as rows with a user name and a round icon. onCreateViewHolder
 * inflates user_item, and the ViewHolder looks up the name and icon views once per row view.
 * onBindViewHolder then fills those cached views for each position. The icon is loaded through
 * Picasso with a CircleTransform.
 */
package com.example.waterfertilizer.setting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.CircleTransform;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    /**
     * Stored by reference from the constructor. Item count and row data come from this same list,
     * so a caller who changes it must notify the adapter.
     */
    private List<UserBen> mFruitList;
    private Context context;
    static class ViewHolder extends RecyclerView.ViewHolder {

        View fruitView;
        TextView user_name;
        NiceImageView creat_user_icon;

        public ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView = fruitView;

            user_name = fruitView.findViewById(R.id.user_name);
            creat_user_icon = fruitView.findViewById(R.id.creat_user_icon);
        }
    }

    public UserAdapter(List<UserBen> fruitList, Context context) {
        this.mFruitList = fruitList;
        this.context = context;
    }
    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item, parent, false);
        UserAdapter.ViewHolder holder = new UserAdapter.ViewHolder(view);
        return holder;
    }
    //对子项以及子项的数据进行赋值
    UserBen fruit;
    @Override
    public void onBindViewHolder(UserAdapter.ViewHolder holder, int position) {

        //获得实例的具体位置
        fruit = mFruitList.get(position);

        // Any exception while binding is logged. The icon is then cleared, so the recycled
        // holder does not keep showing the previous row's icon.
        try {

            holder.user_name.setText(fruit.getUserName());
            // Picasso cancels any earlier request on the same target view before starting this
            // one. This keeps a recycled row from receiving a stale icon.
            Picasso.with(context).load(fruit.getUserIcon()).transform(new CircleTransform()).into(holder.creat_user_icon);



        }catch (Exception e){
            Log.w("UserAdapter", "Failed to bind user at position " + position, e);
            Picasso.with(context).cancelRequest(holder.creat_user_icon);
            holder.creat_user_icon.setImageDrawable(null);
        }

    }

    //返回列表中子项的总数
    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so it matches whatever the list holds
        // at that moment.
        return mFruitList.size();
    }


}
