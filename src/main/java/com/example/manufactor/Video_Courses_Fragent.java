/*
 * Shows a video's title and course introduction in two text views. The two-argument constructor
 * keeps both strings in the arguments Bundle, and onCreateView reads them back from there rather
 * than from the fields. As a result the text is kept when the system recreates the fragment
 * through the no-argument constructor.
 */
package com.example.manufactor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.f69952604.sje.R;

public class Video_Courses_Fragent extends Fragment {
    String videoTitles;
    String courseIntroductions;
    TextView info;
    TextView name;
    public Video_Courses_Fragent() {
    }
    public  Video_Courses_Fragent(String videoTitle,String courseIntroduction) {
        super();
        this.videoTitles = videoTitle;
        this.courseIntroductions = courseIntroduction;
        Bundle args = new Bundle();
        args.putString("videoTitle", videoTitle);
        args.putString("courseIntroduction", courseIntroduction);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This reads the arguments Bundle, so it depends on the two-argument constructor having
        // been used to create the fragment.
        videoTitles = getArguments().getString("videoTitle");
        courseIntroductions = getArguments().getString("courseIntroduction");
        View view = inflater.inflate(R.layout.video_courses_fragent, container, false);
        name = view.findViewById(R.id.name);
        info = view.findViewById(R.id.info);
        name.setText(videoTitles);
        info.setText(courseIntroductions);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
