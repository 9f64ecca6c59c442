/*
 * Fills a GridView with one cell per EstablisBen in the supplied list, showing each item's area
 * name in an inflated establis_item layout. The list is held by reference, so getCount and getItem
 * reflect whatever the caller's list holds at each call. Tapping a cell's name recolours that name
 * to bottom_font_blue.
 */
package com.example.waterfertilizer.oncreatquanzi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;

import java.util.ArrayList;
import java.util.List;

public class EstablisAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Activity activity;
    List<EstablisBen> datas2 = new ArrayList<EstablisBen>();
    GridView gridview;
    AsyncImageLoader_Circle asyncImageLoader;
    private int lastPosition = -1;

    public EstablisAdapter(Activity activity,
                              List<EstablisBen> datas2, GridView gridview) {
        this.activity = activity;
        this.datas2 = datas2;
        this.gridview = gridview;
        inflater = activity.getLayoutInflater();
        asyncImageLoader = new AsyncImageLoader_Circle();
    }


    @Override
    public int getCount() {
        //得到该适配器所暴露的数据的数量。
        return datas2.size();
    }

    public void setSelection(int position) {
        this.lastPosition = position;
    }

    @Override
    public EstablisBen getItem(int position) {
        //获取该适配器所暴露的数据的某个项item。
        return datas2.get(position);
    }

    /**
     * Ids are just positions, so they change if the list is reordered or items are inserted.
     */
    @Override
    public long getItemId(int position) {
        //获取某个项的id。
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //获取并在指定的position位置上显示一个View对象
        if(null == convertView){
            //convertView==null时利用特定的布局文件生成对应的条目视图对象
            convertView = inflater.inflate(R.layout.establis_item, null);
        }
        // The tag records which position this view currently shows.
        convertView.setTag(position);
        final EstablisBen establisBen=getItem(position);
        final TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        txt_name.setText(establisBen.getAreaName());
        // The click only recolours this one TextView; no other cell is changed and no selection is
        // recorded.
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_name.setTextColor(activity.getResources().getColor(R.color.bottom_font_blue));
            }
        });

        return convertView;
    }
}
