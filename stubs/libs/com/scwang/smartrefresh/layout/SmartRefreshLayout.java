// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry here serves: a container whose
// content is dragged by a pull down when it cannot scroll up (refresh) or a pull up when it cannot scroll down
// (load more); past a threshold the listener is called and the content is held open until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private final float trigger;
    private float downX, downY, offset;
    private int dir; // 1 = pulling down, -1 = pulling up, 0 = no pull under way
    private int state = IDLE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        finish(LOADING, delayed);
    }

    private void finish(final int which, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == which) {
                    state = IDLE;
                    animateTo(0);
                }
            }
        }, Math.max(0, delayed));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dir == 0 && state == IDLE) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                // A pull starts only when a listener is set and no view under the finger can
                // scroll further that way. It is decided here in onInterceptTouchEvent, with no
                // nested-scrolling support.
                if (dy > 0 && refreshListener != null && !canScroll(this, downX, downY, -1)) dir = 1;
                else if (dy < 0 && loadMoreListener != null && !canScroll(this, downX, downY, 1)) dir = -1;
                if (dir != 0) downY = ev.getY();
            }
        }
        return dir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dir == 0) {
                    onInterceptTouchEvent(ev);
                } else {
                    float off = (ev.getY() - downY) / 2;
                    setOffset(dir > 0 ? Math.max(0, off) : Math.min(0, off));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dir != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= trigger) {
                    state = dir > 0 ? REFRESHING : LOADING;
                    animateTo(dir * trigger);
                    if (dir > 0) refreshListener.onRefresh(this);
                    else loadMoreListener.onLoadMore(this);
                } else if (dir != 0) {
                    animateTo(0);
                }
                dir = 0;
                break;
        }
        return true;
    }

    /** Whether the view under (x, y), or one of the views holding it, can still scroll vertically in direction. */
    private static boolean canScroll(View v, float x, float y, int direction) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    return canScroll(c, cx, cy, direction);
                }
            }
        }
        return false;
    }

    private void setOffset(float o) {
        offset = o;
        // Only the content is shifted, and the gap it leaves stays empty. The library fills that
        // gap with a header or footer view that shows the pull and the refresh state.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(o);
    }

    private void animateTo(float target) {
        ValueAnimator a = ValueAnimator.ofFloat(offset, target).setDuration(200);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        a.start();
    }
}
