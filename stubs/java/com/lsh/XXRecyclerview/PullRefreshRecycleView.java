package com.lsh.XXRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for XXRecyclerview's PullRefreshRecycleView (com.lsh.XXRecyclerview.PullRefreshRecycleView): a
 * RecyclerView that starts a refresh when it is pulled down by more than 60 dp while at its top.
 */
public class PullRefreshRecycleView extends RecyclerView {
    public interface OnRefreshListener {
        void onRefresh();

        void refreshEnd();
    }

    private OnRefreshListener onRefreshListener;
    private boolean pullRefreshEnabled;
    private boolean refreshing;
    private float downY = -1;

    public PullRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        if (onRefreshListener != null) onRefreshListener.refreshEnd();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean atTop = !canScrollVertically(-1);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop ? e.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop) downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pull = e.getY() - downY;
                if (downY >= 0 && atTop && pull > 60 * getResources().getDisplayMetrics().density
                        && pullRefreshEnabled && !refreshing && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
