/*
 * Shows a list of image URLs, passed in the launching Intent's "list" extra, as a swipeable pager
 * of zoomable PhotoViews, starting at the first image. The list is kept in a static field so the
 * static nested adapter can read it. A second instance therefore replaces the list for both.
 * Picasso loads each page's image, and the zoom attacher is refreshed once the image arrives.
 */
package com.example.waterfertilizer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class Banna_Cs_rActivity extends AppCompatActivity {
    /**
     * Static so SamplePagerAdapter can reach it. The last onCreate to run decides what any adapter
     * shows.
     */
    private static ArrayList list_path_stud;
    private ArrayList list_title_stud;
    private Banner banner_stud;
    ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_bannar);
        list_path_stud = new ArrayList();
        // getStringArrayListExtra returns null when the extra is absent, and getCount would then
        // throw. Callers must pass "list".
        list_path_stud = getIntent().getStringArrayListExtra("list");
        Log.e("fff",list_path_stud+"");
        mViewPager = (HackyViewPager) findViewById(R.id.iv_photo);
        mViewPager.setAdapter(new Banna_Cs_rActivity.SamplePagerAdapter());
        mViewPager.setCurrentItem(0);
    }


    static class SamplePagerAdapter extends PagerAdapter {

        private static final String[] url = {
                "https://images.example/article/1.jpeg",
                "https://images.example/article/2.jpeg",
                "https://images.example/article/3.jpeg",
                "https://images.example/article/4.jpeg"
        };

        @Override
        public int getCount() {
            // There is one page per URL in the list supplied by the Intent.
            return list_path_stud.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            final PhotoView    photoView = new PhotoView(container.getContext());
            // The attacher adds pinch zoom and pan to the view.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            Picasso.with(container.getContext())
                    .load( list_path_stud.get(position)+"")
                    .into(photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Called once the bitmap is in place, so the attacher recomputes its
                            // zoom bounds for the image's real size.
                            attacher.update();
                        }

                        @Override
                        public void onError() {

                        }
                    });
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

    }
}
