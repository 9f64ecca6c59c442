/*
 * Fragment that only inflates the fragment_cooperation layout and returns it; the click handler it
 * declares does nothing.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.waterfertilizer.R;

public class CooperationFragment extends Fragment implements View.OnClickListener{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View views = inflater.inflate(R.layout.fragment_cooperation, container, false);
          return views;
    }
    @Override
    public void onClick(View view) {
    }
}
