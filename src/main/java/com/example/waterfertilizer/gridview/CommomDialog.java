/*
 * Shows a dialog holding one image, fetched asynchronously from img_url, with a caption from
 * setTitle beneath it. Setters only store values, and onCreate reads them once when the dialog is
 * first shown: it inflates the layout, looks up the two views, then starts the image load and sets
 * the caption. Tapping the image closes the dialog, and touches outside it do not.
 */
package com.example.waterfertilizer.gridview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.waterfertilizer.R;

public class CommomDialog extends Dialog implements
        View.OnClickListener {
    private Context mContext;
    private ImageView image_url;
    private String img_url,title;
    private TextView textview_name;
    int position;
    AsyncImageLoader asyncImageLoader;
    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomDialog(Context context, int themeResId ,String img_url) {
        super(context, themeResId);
        this.mContext = context;
        this.img_url=img_url;
    }
    /**
     * Only this constructor creates asyncImageLoader, which initData needs. Position is handed to
     * the loader and comes back as the callback's first argument.
     */
    public CommomDialog(Context context, int position, int themeResId, String img_url, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.position = position;
        this.img_url=img_url;
        this.listener=listener;
        asyncImageLoader = new AsyncImageLoader();
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Overloads Dialog.setTitle for String arguments. It only keeps the text for textview_name and
     * returns this for chaining, so it must be called before the dialog is first created, because
     * initData reads title once.
     */
    public CommomDialog setTitle(String title) {

        this.title = title;
        return this;
    }


    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;


    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgae_view);
        setCanceledOnTouchOutside(false);
        // initView must run after setContentView, since findViewById searches the inflated layout.
        // It must also run before initData, which writes into the views it finds.
        initView();
        initData();
    }

    private void initData() {
        asyncImageLoader.loadDrawable(position, img_url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void onImageLoad(Integer t, Bitmap bitmap) {
                image_url.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Integer t) {
                // On a failed load the image view shows R.mipmap.my as its background instead.
                image_url.setBackgroundResource(R.mipmap.my);
            }
        });

        textview_name.setText(title);
    }

    private void initView() {
        image_url = findViewById(R.id.image_url);
        textview_name = findViewById(R.id.textview_name);
        image_url.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.image_url){
            dismiss();
        }

    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
