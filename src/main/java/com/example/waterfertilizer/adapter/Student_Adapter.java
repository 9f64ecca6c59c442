/*
 * Shows one row per Student_Ben with a circular avatar, the student's name, a yes/no join status
 * and the same work name on every row. Picasso loads the avatar through CircleTransform into the
 * NiceImageView. The name passed to the constructor fills work_name on each bind. The list is held
 * by reference and read by position on every bind.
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
import com.example.waterfertilizer.base.Student_Ben;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.utils.CircleTransform;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class Student_Adapter extends RecyclerView.Adapter<Student_Adapter.MyViewHolder1>{

	private static SimpleDateFormat sf ;


	private List<Student_Ben> imgList;
	private Context mContext;


	int id;
	String name;
	AsyncImageLoader_Circle asyncImageLoader;

	

	public Student_Adapter(Context mContext, List<Student_Ben> imgList,int id,String name) {

		this.mContext = mContext;
		this.imgList = imgList;

		Log.e("reac", imgList+"");
		this.id =id;
		this.name=name;

		asyncImageLoader = new AsyncImageLoader_Circle();

		
	}

	
	

	public static class MyViewHolder1 extends RecyclerView.ViewHolder {
		NiceImageView fruitImage;
	    public	TextView work_name;
		LinearLayout line_view;
		public TextView student_name,hasJoin_text;

		public MyViewHolder1(View view) {
			super(view);

			fruitImage=(NiceImageView)view.findViewById(R.id.fruit_image);
			work_name = (TextView) view.findViewById(R.id.work_name);
			line_view=(LinearLayout) view.findViewById(R.id.line_view);
			student_name=(TextView) view.findViewById(R.id.student_name);
			hasJoin_text=(TextView) view.findViewById(R.id.hasJoin_text);
		}
	}

	@Override
	public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item,
				parent, false);
		final MyViewHolder1 holder = new MyViewHolder1(view);




				return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder1 holder, int position) {

		String userIcon = imgList.get(position).getUserIcon();
		// A null or empty icon is handed to Picasso as null, so an empty path string is never
		// passed to load.
		Picasso.with(mContext).load(userIcon == null || userIcon.isEmpty() ? null : userIcon).transform(new CircleTransform()).into(holder.fruitImage);
		holder.student_name.setText(imgList.get(position).getUserName());

		// Only a hasJoin of 1 shows 是 (yes); 0 or any other value shows 否 (no), so, for example, 2
		// reads as 否.
		if (imgList.get(position).getHasJoin()==1){
			holder.hasJoin_text.setText("是");
		}else {
			holder.hasJoin_text.setText("否");
		}

		// Set on every bind, including for reused holders, so each row repeats the name given to
		// the constructor.
		holder.work_name.setText(name);

	}


	@Override
	public int getItemCount() {
		return imgList.size();
	}

	

}
