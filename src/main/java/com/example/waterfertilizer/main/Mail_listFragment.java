/*
 * A fragment that only inflates fragment_mail_list. Its click handler has no cases, so any click
 * routed to it does nothing.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.waterfertilizer.R;

public class Mail_listFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mail_list, container, false);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
