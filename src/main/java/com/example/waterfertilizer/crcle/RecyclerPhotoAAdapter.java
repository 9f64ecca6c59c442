/*
 * Shows a list of image URLs, loads each one with Picasso, and gives every cell a remove icon.
 * Tapping the icon leaves the list unchanged here. Instead, it posts a MessageClient on the
 * default EventBus carrying a JSON string that names the tapped URL. Any subscriber decides what
 * to change and refresh.
 */
package com.example.waterfertilizer.crcle;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RecyclerPhotoAAdapter extends RecyclerView.Adapter<RecyclerPhotoAAdapter.MyViewHolder1> {
    private Context mContext;
    private List<String> imgList;
    AsyncImageLoader_Circle asyncImageLoader;

    //一般在其构造函数中传入上下文参数和子项参数
    public RecyclerPhotoAAdapter(Context context, List<String> myList) {
        mContext = context;
        imgList = myList;
        Log.e("gh",""+myList);
        asyncImageLoader = new AsyncImageLoader_Circle();
    }
    //创建一个静态类并继承自RecycleView.ViewHolder，子布局的实例作为参数传入,并用这个子布局上的实例设置holder里面的内容
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        public ImageView remove_icon;
        public ImageView img_url;
        public MyViewHolder1(View itemView) {
            super(itemView);
            remove_icon = (ImageView) itemView.findViewById(R.id.remove_icon);
            img_url = (ImageView) itemView.findViewById(R.id.img_url);
        }
    }

    //在onCreateViewHolder()这个方法中加载子布局文件，获取instance，并且将instance实例赋值给MyViewHolder的构造函数参数，返回holder。
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        //通过LayoutInflater的from方法传入上下文参数并加载布子局文件，在inflate方法中，
        // 第一个参数应该传入要加载的布子局文件的id ，第2个参数应该传入ViewGroup，第3个参数通常是是否为根布局的boolean变量，通常传false。
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gridview_photo_item, parent, false);
        //创建holder
        return new MyViewHolder1(itemView);
    }

    //在onBindViewHolder方法中获取子布局中控件实例的Holder.setText（）等方法设置内容。
    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        String imageUrl = imgList.get(position);
        Log.e("gh",imageUrl);
        // Picasso loads into the holder's image view and replaces any earlier request on that view
        // when the holder is reused.
        Picasso.with(mContext).load(imageUrl).into(holder.img_url);
        //设置监听 穿过来postion 就不用传入imglist.get(position).get***的值了
        holder.remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound, reading whatever URL the list
                // holds at that index when tapped.
                Log.e("path_item",imgList.get(position));
                JSONObject jsonObject=new JSONObject();

                String remove_="type";
                String Id="id";

                try {
                    // Produces the message text {"type":1,"id":"<url>"}, with the URL string
                    // itself as the id.
                    jsonObject.put(remove_,1);
                    jsonObject.put(Id,imgList.get(position));

                }catch (Exception e){
                    e.printStackTrace();
                }

//                通知界面更新
                EventBus.getDefault().post(new MessageClient(""+jsonObject));



            }
        });
    }

    //返回Recyclerview中子项的数量，一般返回集合的大小
    @Override
    public int getItemCount() {
        // The count stays the same until the list is changed elsewhere and the adapter is
        // notified.
        return imgList.size();
    }


}
