/*
 * Fills the gridview_my_item cells from a list of GridViewData2_Circle, setting each team name and
 * loading each team image through one shared AsyncImageLoader_Circle. The URL is stored as the
 * image view's tag before loading, and both callbacks check it, so a result that arrives after the
 * holder was rebound to another row is discarded. Tapping the image starts AllCircleActivity with
 * the item's id.
 */
package com.example.waterfertilizer.crcle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.gridview2.GridViewData2_Circle;

import java.util.List;

public class Recycler_My_GridAllCircleAdapter extends RecyclerView.Adapter<Recycler_My_GridAllCircleAdapter.MyViewHolder1> {
    private Context mContext;
    private List<GridViewData2_Circle> imgList;
    /**
     * One loader is created per adapter and reused for every row.
     */
    AsyncImageLoader_Circle asyncImageLoader;

    //一般在其构造函数中传入上下文参数和子项参数
    public Recycler_My_GridAllCircleAdapter(Context context, List<GridViewData2_Circle> myList) {
        mContext = context;
        imgList = myList;
        asyncImageLoader = new AsyncImageLoader_Circle();
    }
    //创建一个静态类并继承自RecycleView.ViewHolder，子布局的实例作为参数传入,并用这个子布局上的实例设置holder里面的内容
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView txt_name;
        public ImageView img_url;
        public MyViewHolder1(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            img_url = (ImageView) itemView.findViewById(R.id.img_url);
        }
    }

    //在onCreateViewHolder()这个方法中加载子布局文件，获取instance，并且将instance实例赋值给MyViewHolder的构造函数参数，返回holder。
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        //通过LayoutInflater的from方法传入上下文参数并加载布子局文件，在inflate方法中，
        // 第一个参数应该传入要加载的布子局文件的id ，第2个参数应该传入ViewGroup，第3个参数通常是是否为根布局的boolean变量，通常传false。
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gridview_my_item, parent, false);
        //创建holder
        return new MyViewHolder1(itemView);
    }

    //在onBindViewHolder方法中获取子布局中控件实例的Holder.setText（）等方法设置内容。
    // 通过参数position，可以得到当前项的GridViewData实例，利用这个实例可以将数据内容设置给holder中的控件。
    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        final String imageUrl = imgList.get(position).getTeamImage();
        // A null or empty URL skips loading, and the image view is left cleared.
        holder.img_url.setImageDrawable(null);
        // Both callbacks check this tag. For example, if a holder waits for URL A and is rebound
        // to URL B, A's bitmap or error is ignored because the tag now reads B.
        holder.img_url.setTag(imageUrl);
        if (imageUrl != null && !imageUrl.equals("")) {
            asyncImageLoader.loadDrawable(position,imageUrl,new AsyncImageLoader_Circle.ImageCallback() {

                @Override
                public void onImageLoad(Integer t, Bitmap drawable) {
                    Log.i("TAG", "加载成功...");
                    // Applies the bitmap only while the holder still expects this URL.
                    if (imageUrl.equals(holder.img_url.getTag())) {
                        holder.img_url.setImageBitmap(drawable);
                    }
                }

                @Override
                public void onError(Integer t) {
                    // On failure the placeholder is set as the image.
                    if (imageUrl.equals(holder.img_url.getTag())) {
                        holder.img_url.setImageResource(R.mipmap.no);
                    }
                }
            });
        }
        holder.txt_name.setText(imgList.get(position).getTeamName());
        //设置监听 穿过来postion 就不用传入imglist.get(position).get***的值了
        holder.img_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(mContext, AllCircleActivity.class);
                // The intent sends the id of the item at the position captured at bind time, under
                // the key "id".
                intent.putExtra("id",imgList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    //返回Recyclerview中子项的数量，一般返回集合的大小
    @Override
    public int getItemCount() {
        // The size comes from the caller's list, held by reference, so changes made to it
        // elsewhere are reflected here.
        return imgList.size();
    }


}
