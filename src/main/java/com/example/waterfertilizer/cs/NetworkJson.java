package com.example.waterfertilizer.cs;

/**
 * Holder of the item type handed to RecyclerTask.NetBeanListener.getNetBean.
 */
public class NetworkJson {

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
