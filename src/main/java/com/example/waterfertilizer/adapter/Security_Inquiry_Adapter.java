/*
 * Lists security types by name, marks one as selected and posts the selected item's id as a
 * MessageClient string on the default EventBus. Selection starts at row 0 with a post pending, so
 * the first item is selected and announced as soon as it is bound. A tap on a title stores the new
 * position, re-arms mPostPending and calls notifyDataSetChanged. The rebind of that position then
 * paints it blue and makes the post.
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
import com.example.waterfertilizer.base.Security_Inquiry;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Security_Inquiry_Adapter extends RecyclerView.Adapter<Security_Inquiry_Adapter.MyViewHolder1>{

	private List<Security_Inquiry> imgList;
	private Context mContext;
	/**
	 * Selected position; starting at 0 picks the first item without a tap, and an empty list
	 * simply never binds it, so nothing is posted.
	 */
	private int mposition = 0;
	/** True for the first bind and after each tap, so a rebind of the same selection does not post it again. */
	private boolean mPostPending = true;
	
	AsyncImageLoader_Circle asyncImageLoader;

	

	public Security_Inquiry_Adapter(Context mContext, List<Security_Inquiry> imgList) {

		this.mContext = mContext;
		this.imgList = imgList;


		asyncImageLoader = new AsyncImageLoader_Circle();

		
	}

	
	

	public static class MyViewHolder1 extends RecyclerView.ViewHolder {
	    public	TextView title,title_type;

		public MyViewHolder1(View view) {
			super(view);
		    title_type = (TextView) view.findViewById(R.id.title_type);
			title = (TextView) view.findViewById(R.id.title);
		}
	}

	@Override
	public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_inquiry,
				parent, false);
		final MyViewHolder1 holder = new MyViewHolder1(view);



		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A holder that has been removed yields NO_POSITION (-1), which matches no bind,
				// so the pending flag stays set until a tap with a valid position.
				mposition = holder.getAdapterPosition();
				Log.e("posed", mposition +"");
				mPostPending = true;
				notifyDataSetChanged();

			}
		});

		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder1 holder, final int position) {

		holder.title.setText(imgList.get(position).getSecurityTypeName());

		if  (position != mposition) {
			// Each non-selected row is reset to white because holders are reused and may still
			// carry the blue from an earlier selection.
			holder.title_type.setBackgroundResource(R.color.white);
			holder.title.setTextColor(mContext.getResources().getColor(R.color.color_customerAdd));



		}else {
			holder.title_type.setBackgroundResource(R.color.bottom_font_blue);
			holder.title.setTextColor(mContext.getResources().getColor(R.color.bottom_font_blue));
			Log.e("is", ""+imgList.get(position).getId());
			if (mPostPending) {
				mPostPending = false;
				EventBus.getDefault().post(new MessageClient(imgList.get(position).getId()+"" ));
			}
		}


	}


	@Override
	public int getItemCount() {
		return imgList.size();
	}

	

}
