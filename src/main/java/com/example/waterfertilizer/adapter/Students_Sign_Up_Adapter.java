/*
 * Lists RecruitBen names in students_sign_up_item rows and, when a row is tapped, posts a JSON
 * string describing that item on the default EventBus as a MessageClient. The payload has type 6
 * plus the item's id as positionId and its name. The type lets a receiver tell it apart from other
 * MessageClient messages, such as the type 5 ones from Students_Sign_Up_Name_Adapter.
 */
package com.example.waterfertilizer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Students_Sign_Up_Adapter extends RecyclerView.Adapter<Students_Sign_Up_Adapter.MyViewHolder1>{

	private static SimpleDateFormat sf ;

	private int mposition = 0;
	private List<RecruitBen> imgList;
	private Context mContext;


	int id;

	AsyncImageLoader_Circle asyncImageLoader;

	

	public Students_Sign_Up_Adapter(Context mContext, List<RecruitBen> imgList, int id) {

		this.mContext = mContext;
		this.imgList = imgList;

		Log.e("reac", imgList+"");
		this.id =id;

		asyncImageLoader = new AsyncImageLoader_Circle();

		
	}

	
	

	public static class MyViewHolder1 extends RecyclerView.ViewHolder {
	    public	TextView work_name;
		LinearLayout line_view;

		public MyViewHolder1(View view) {
			super(view);
			work_name = (TextView) view.findViewById(R.id.work_name);
			line_view=(LinearLayout) view.findViewById(R.id.line_view);
		}
	}

	@Override
	public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_sign_up_item,
				parent, false);
		final MyViewHolder1 holder = new MyViewHolder1(view);




				return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder1 holder, final int position) {
		String name=imgList.get(position).getName();
		holder.work_name.setText(name);
		// A new listener is attached on every bind, replacing the previous one, so a reused row
		// posts the item it currently shows.
		holder.line_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				JSONObject object=new JSONObject();
				try {
					object.put("type",6);
					// The list is read at click time using the position captured at bind, so it
					// reflects the list's current contents at that index.
					object.put("positionId",imgList.get(position).getId());
					object.put("name",imgList.get(position).getName());
				}catch (Exception e){
					e.printStackTrace();
				}
				// The object is posted even if a put failed, so the receiver may get fewer keys
				// than expected.
				EventBus.getDefault().post(new MessageClient(""+object));
			}
		});
	}


	@Override
	public int getItemCount() {
		return imgList.size();
	}

	

}
