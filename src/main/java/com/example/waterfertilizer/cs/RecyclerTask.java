package com.example.waterfertilizer.cs;

import java.util.List;

/**
 * Holder of the listener that the home and circle fragments implement: one call with the loaded
 * items, one with the position of a tapped banner.
 */
public class RecyclerTask {

    public interface NetBeanListener {
        void getNetBean(List<NetworkJson.DataBean> list);

        void OnBannerClick(int position);
    }
}
