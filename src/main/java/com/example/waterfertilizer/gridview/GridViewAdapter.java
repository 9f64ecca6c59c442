/*
 * Binds a list of GridViewData2 items to a GridView, one inflated gridview_item cell per position
 * showing a cover image, title, play count and price. Each cell is tagged with its position before
 * the image request starts. The loader callback looks the cell up by that tag, so a result only
 * lands on a cell still showing the same position. The list is held by reference, not copied.
 */
package com.example.waterfertilizer.gridview;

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

public class GridViewAdapter extends BaseAdapter {
    Activity activity;
    List<GridViewData2> datas = new ArrayList<>();

    LayoutInflater inflater;
    GridView gridview;
    AsyncImageLoader asyncImageLoader;


    public GridViewAdapter(Activity activity, List<GridViewData2> datas, GridView gridview){
        this.activity = activity;
        this.datas = datas;
        this.gridview = gridview;

        inflater = activity.getLayoutInflater();
        asyncImageLoader = new AsyncImageLoader() ;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public GridViewData2 getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int arg0) {
          // The position doubles as the item id, so ids shift whenever items are inserted or
          // removed.
          return arg0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
       try {
           if (convertView == null) {
               convertView = inflater.inflate(R.layout.gridview_item, null);
           }
           // Recycled cells are re-tagged here. A late callback for their former position then
           // finds no matching view, or finds the cell now showing that position.
           convertView.setTag(position);
           GridViewData2 data2=getItem(position);

               asyncImageLoader.loadDrawable(position, data2.getVideoImage(), new AsyncImageLoader.ImageCallback() {
                   @Override
                   public void onImageLoad(Integer t, Bitmap bitmap) {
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
                           ((ImageView) view.findViewById(R.id.img_url)).setBackgroundResource(R.mipmap.no_img);
                       }
                   }
               });

           TextView titl = convertView.findViewById(R.id.txt_name);
           TextView nume = convertView.findViewById(R.id.num);
           TextView price = convertView.findViewById(R.id.price);
           titl.setText(data2.getVideoTitle());
           nume.setText(data2.getVideoPlayNum()+" 次播放量");
           // A price of exactly 0 shows the free label. Any other value is appended to a ¥ sign as
           // Java formats it.
           if(data2.getPrice()==0){
               price.setText("免费");
           }else {
               price.setText("¥" + data2.getPrice());
           }


       }catch (Exception e){
       }

        // Exceptions thrown during binding are swallowed above, so the cell is returned with
        // whatever fields were set before the failure.
        return convertView;
    }
}
