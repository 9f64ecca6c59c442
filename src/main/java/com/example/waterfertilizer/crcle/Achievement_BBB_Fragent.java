package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Achievement_Ben;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Assessment_BBB_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Achievement_BBB_Fragent extends Fragment implements View.OnClickListener {
    String applyUrl = OkhttpUrl.url + "user/myExaminationList";
    private List<Achievement_Ben> data = new ArrayList<>();
    private List<Achievement_Ben> datas = new ArrayList<>();
    /**
     * Paging starts at page 1, with 15 items per page.
     */
    int page = 1;
    int pageSize = 15;
    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    String id;
    TextView no_more, more;
    LinearLayout data_view, leang_more;
    LoadingDialog loadingDialog;

    public Achievement_BBB_Fragent() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pass false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myss_created_fragent, container, false);


        // Falls back to an empty string when no "manufactor_id" has been stored.
        id = SPUtils.get(getActivity(), "manufactor_id", "").toString();

        loadingDialog = new LoadingDialog(getActivity());
        // Shown as soon as the view is created, before any list data is loaded.
        loadingDialog.show();

        // A grid with a span count of 1 and vertical orientation lays items out as a single-column
        // scrolling list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler_recruit = (RecyclerView) view.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);


        no_more = (TextView) view.findViewById(R.id.no_more);
        more = (TextView) view.findViewById(R.id.more);


        data_view = (LinearLayout) view.findViewById(R.id.data_view);
        leang_more = (LinearLayout) null;
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
