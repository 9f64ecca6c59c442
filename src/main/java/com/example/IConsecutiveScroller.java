/*
 * Contract for a view that exposes its scrolling list plus the views that follow that list's
 * scroll.
 */
package com.example;

import android.view.View;

import java.util.List;

public interface IConsecutiveScroller {

    /**
     * @return 当前滚动列表的View
     */
    View getCurrentScrollerView();
    /**
     * @return 返回一组将跟随滚动的View
     */
    List<View> getScrolledViews();

}
