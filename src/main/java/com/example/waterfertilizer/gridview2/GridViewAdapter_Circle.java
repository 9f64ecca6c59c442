/*
 * Binds GridViewData2_Circle items to a GridView, one gridview_item2 cell per position showing the
 * team image and the user name. Each cell is tagged with its position and its image is cleared
 * before a load is started. The AsyncImageLoader_Circle callback finds the cell again by that tag,
 * so a result only reaches a cell still tagged with that position.
 */
package com.example.waterfertilizer.gridview2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.waterfertilizer.R;

import java.util.ArrayList;
import java.util.List;

/**
 圈子适配器类....
 */
public class GridViewAdapter_Circle extends BaseAdapter {
    Activity activity;
    List<GridViewData2_Circle> datas2 = new ArrayList<>();

    LayoutInflater inflater;
    GridView gridview;
    AsyncImageLoader_Circle asyncImageLoader;


    public GridViewAdapter_Circle(Activity activity, List<GridViewData2_Circle> datas2, GridView gridview){
        this.activity = activity;
        this.datas2 = datas2;
        this.gridview = gridview;

        inflater = activity.getLayoutInflater();
        asyncImageLoader = new AsyncImageLoader_Circle() ;
    }

    @Override
    public int getCount() {
        return datas2.size();
    }

    @Override
    public GridViewData2_Circle getItem(int position) {
        return datas2.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item2, null);
        }
        convertView.setTag(position);
        // The image is cleared right after fetching the item, so a recycled cell never shows the
        // previous row's picture while the new one loads or when no image address is set.
        GridViewData2_Circle data2_circle=getItem(position);
        ((ImageView) convertView.findViewById(R.id.img_url)).setImageBitmap(null);

        // Null or empty addresses are skipped here. The loader calls isEmpty on the address, which
        // cannot be done on null, and it returns without any callback on an empty one.
        if (!(data2_circle.getTeamImage()==null || data2_circle.getTeamImage().equals(""))) {
            asyncImageLoader.loadDrawable(position, data2_circle.getTeamImage(), new AsyncImageLoader_Circle.ImageCallback() {
                @Override
                public void onImageLoad(Integer t, Bitmap bitmap) {
                    // A null bitmap from a failed download also reaches this branch and leaves the
                    // image blank.
                    View view = gridview.findViewWithTag(t);
                    if (view != null) {
                        Log.i("TAG","加载成功...");
                        ((ImageView) view.findViewById(R.id.img_url)).setImageBitmap(bitmap);
                    }

                }

                @Override
                public void onError(Integer t) {
                    View view = gridview.findViewWithTag(t);
                    if (view != null) {
                        Log.i("TAG","加载失败...");
                        ((ImageView) view.findViewById(R.id.img_url)).setBackgroundResource(R.mipmap.no);
                    }
                }
            });
        }


        TextView titl = convertView.findViewById(R.id.txt_name);
        titl.setText(data2_circle.getUserName());

        return convertView;
    }
}
