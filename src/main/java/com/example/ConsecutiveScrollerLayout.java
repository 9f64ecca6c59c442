/*
 * Vertical scroll container. onMeasure sums the heights of the visible children. onLayout stacks
 * them and records mContentHeight, and maxScroll and the clamping scrollTo derive the scroll range
 * from it. Every scroll change runs updateSticky, which translates the pinned child to the
 * viewport top; getChildDrawingOrder draws it last. onInterceptTouchEvent decides, through
 * takesDrag, when to take a gesture away from the children. onTouchEvent then scrolls by finger
 * movement and starts an OverScroller fling, which computeScroll advances frame by frame. The two
 * touch methods share mDragging, mDownY and mLastY.
 */
package com.example;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * Stacks its children vertically and scrolls them as one column. A drag first scrolls this
 * layout; once a child list is fully in view it scrolls on its own, and a downward drag over a
 * child that can still scroll up is left to that child. A child that implements
 * IConsecutiveScroller names the view that really scrolls. A match_parent child is as tall as this
 * layout. A child whose android:tag is "sticky" stays pinned at the top once scrolled past; the
 * listener hears each change of the pinned child (null = none).
 */
public class ConsecutiveScrollerLayout extends ViewGroup {

    public interface OnStickyChangeListener {
        void onStickyChange(View oldStickyView, View newStickyView);
    }

    private OnStickyChangeListener mStickyListener;
    /**
     * The child currently pinned, or null. updateSticky writes it; getChildDrawingOrder reads it.
     */
    private View mSticky;
    private final OverScroller mScroller;
    /**
     * Obtained lazily in onTouchEvent. It is recycled and set to null on ACTION_UP and
     * ACTION_CANCEL.
     */
    private VelocityTracker mVelocity;
    private final int mTouchSlop, mMinFling, mMaxFling;
    /**
     * mDownY is where the gesture began and is used for the slop test. mLastY is the position
     * already turned into scrolling.
     */
    private float mDownY, mLastY;
    /**
     * Set by either touch method and cleared on up or cancel. While true, onInterceptTouchEvent
     * keeps returning true.
     */
    private boolean mDragging;
    /**
     * Stays 0 until the first layout, so maxScroll is 0 and no scrolling is possible before that.
     */
    private int mContentHeight;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        // Without this call getChildDrawingOrder is never consulted, and the pinned child could be
        // drawn under later siblings.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        mStickyListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int total = 0, maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int margins = lp.topMargin + lp.bottomMargin;
            // A match_parent child gets exactly the layout height minus its own vertical margins:
            // for 800 px with margins of 10 and 10, that is 780. Other children are measured with
            // an unbounded parent, so a wrap_content list reports its whole content height.
            int heightSpec = lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, height - margins), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
            child.measure(getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width), heightSpec);
            total += child.getMeasuredHeight() + margins;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        // resolveSize lets an EXACTLY spec win. Content taller than that height becomes scroll
        // range rather than a taller layout.
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(total + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        // The bottom of the last visible child, including its margin, plus bottom padding. It is
        // measured in content coordinates and used by maxScroll.
        mContentHeight = y + getPaddingBottom();
        // Re-clamps the current offset to the new range. With 2000 px of content shrinking to 1200
        // in an 800 px view, a scrollY of 900 becomes 400.
        scrollTo(0, getScrollY());
        updateSticky();
    }

    /**
     * Example: 2000 px of content in an 800 px view allows offsets from 0 to 1200. Content shorter
     * than the view gives 0.
     */
    private int maxScroll() {
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is always forced to 0. View.scrollBy and the fling both go through here, so every
        // scroll stays within 0 to maxScroll.
        super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    private void updateSticky() {
        View sticky = null;
        // If several tagged children have scrolled past the top, the last one in child order wins,
        // so a later sticky header replaces an earlier one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && "sticky".equals(child.getTag()) && child.getTop() <= getScrollY()) {
                sticky = child;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ("sticky".equals(child.getTag())) {
                // Shifts the pinned child down by the distance scrolled past it. With top 300 and
                // scrollY 450 it moves by 150 and sits at 450, the top of the visible area.
                // Unpinned sticky children go back to 0.
                child.setTranslationY(child == sticky ? getScrollY() - child.getTop() : 0);
            }
        }
        // invalidate and the listener run only when the pinned child changes, not on every scroll
        // step.
        if (sticky != mSticky) {
            View old = mSticky;
            mSticky = sticky;
            invalidate();
            if (mStickyListener != null) {
                mStickyListener.onStickyChange(old, sticky);
            }
        }
    }

    /** Draws the pinned child last, over the children scrolling beneath it. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With 4 children and the pinned one at index 1, draw positions 0, 1, 2, 3 map to children
        // 0, 2, 3, 1.
        int s = mSticky == null ? -1 : indexOfChild(mSticky);
        if (s < 0) return i;
        if (i == childCount - 1) return s;
        return i < s ? i : i + 1;
    }

    /** Whether this layout takes a vertical drag: finger up while not at the end, finger down while not at the top and the child under the finger cannot scroll up itself. */
    private boolean takesDrag(boolean fingerUp, MotionEvent ev) {
        if (fingerUp) return getScrollY() < maxScroll();
        if (getScrollY() <= 0) return false;
        // Touch y is shifted by scrollY into the children's content coordinates. Adding the
        // translation makes the pinned child hit where it is drawn. Scanning from the last child
        // finds the one drawn on top.
        int x = (int) ev.getX(), y = (int) ev.getY() + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() + child.getTranslationY() && y < child.getBottom() + child.getTranslationY()) {
                View scroller = child instanceof IConsecutiveScroller ? ((IConsecutiveScroller) child).getCurrentScrollerView() : child;
                // A scroller of null, from an IConsecutiveScroller with no current view, lets this
                // layout take the drag.
                return scroller == null || !scroller.canScrollVertically(-1);
            }
        }
        // A finger over padding or a gap, with no child under it, also lets the layout take the
        // drag.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // A touch that lands during a fling is intercepted at once. It stops the fling and
                // goes on scrolling the layout instead of reaching a child.
                mDragging = !mScroller.isFinished();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // dy < 0 means the finger moved up. The test runs only after the slop is crossed,
                // and once mDragging is true it stays true until up or cancel.
                if (!mDragging && Math.abs(dy) > mTouchSlop && takesDrag(dy < 0, ev)) {
                    mDragging = true;
                    // Resetting mLastY here keeps the slop distance from being applied as a jump
                    // on the first scroll.
                    mLastY = ev.getY();
                    // Keeps ancestor views from stealing the gesture after this layout has claimed
                    // it.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the child that had it
        // gets ACTION_CANCEL.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // This path starts a drag when no child consumed the down, so events arrive here
                // directly.
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    // Positive when the finger moves up, which scrolls toward the end. Subtracting
                    // only the integer part keeps the fraction: from 100.0 to 97.6, dy is 2 and
                    // mLastY becomes 98.0.
                    int dy = (int) (mLastY - ev.getY());
                    scrollBy(0, dy);
                    mLastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system maximum fling velocity.
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                int v = (int) mVelocity.getYVelocity();
                if (mDragging && Math.abs(v) > mMinFling) {
                    // The velocity is negated because a finger moving up has negative y velocity
                    // but must increase scrollY. The fling is bounded to 0 to maxScroll.
                    mScroller.fling(0, getScrollY(), 0, -v, 0, 0, 0, maxScroll());
                    // Starts the frame loop that drives computeScroll.
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached after ACTION_UP as well, so the tracker is freed at the end of every
                // gesture.
                mDragging = false;
                mVelocity.recycle();
                mVelocity = null;
                break;
        }
        // Always consuming keeps this view receiving the gesture after an unclaimed ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns false once the fling ends, which stops the invalidate loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams, so all generate
        // methods must produce that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes addView convert the params through
        // generateLayoutParams(LayoutParams), which keeps width and height and sets the margins to
        // 0.
        return p instanceof MarginLayoutParams;
    }
}
