/*
 * Shows a list of UserIntegralList entries as point_item rows, each with a points gain and a type
 * label. onBindViewHolder reads the type and points for the position and writes them into the two
 * TextViews cached by MyViewHolder1. A LoadingDialog is built with the adapter's context when the
 * adapter is created.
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
import com.example.waterfertilizer.base.UserIntegralList;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.MyViewHolder1> {
    private Context mContext;
    private List<UserIntegralList> imgList;
    private static SimpleDateFormat sf = null;
    int id;
    AsyncImageLoader_Circle asyncImageLoader;
    String name, introduction, url;
    int hasJoin;
    LoadingDialog loadingDialog;
    public PointAdapter(Context context, List<UserIntegralList> list) {
        mContext = context;
        imgList = list;
        Log.e("reac", imgList + "");
        asyncImageLoader = new AsyncImageLoader_Circle();
        // The dialog is built at construction, so mContext must already be usable for a dialog at
        // this point.
        loadingDialog = new LoadingDialog(mContext);
    }

    @Override
    public PointAdapter.MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.point_item, parent, false);
        PointAdapter.MyViewHolder1 holder = new PointAdapter.MyViewHolder1(view);
        return holder;
    }

    @Override

    public void onBindViewHolder(PointAdapter.MyViewHolder1 holder, int position) {
        int type = imgList.get(position).getType();
        int points = imgList.get(position).getPoints();
        // Points get a plus sign, e.g. 5 shows "+5".
        holder.points_text.setText("+"+points);
        // Only type 0 gets the sign-in label; any other value, 1 or otherwise, falls to the share
        // label.
        if (type == 0) {
            holder.type.setText("签到");
        } else {
            holder.type.setText("分享");
        }
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }



    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public MyViewHolder1(View itemView) {
            super(itemView);
            /**
             * 拿到布局里的控件
             */
            type = itemView.findViewById(R.id.type);
            points_text = itemView.findViewById(R.id.points_text);

        }

        public TextView type;
        public TextView points_text;
    }
    private void no_view() {
        // Calls dismiss and then cancel on the dialog created in the constructor.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
