package com.lsh.XXRecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXRecyclerview's XXRecycleView (com.lsh.XXRecyclerview.XXRecycleView): shows header views,
 * the adapter's items, then footer views (full rows in a grid); a vertical list unless a layout manager is
 * set; load-more fires when a scroll down reaches the end.
 */
public class XXRecycleView extends PullRefreshRecycleView {
    public interface OnLoadMoreListener {
        void onLoad();

        void loadEnd();
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private Adapter inner;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrapAdapter.notifyItemRangeChanged(start + headers.size(), count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapAdapter.notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapAdapter.notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XXRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (inner != null) inner.registerAdapterDataObserver(observer);
        super.setAdapter(wrapAdapter);
        fullRowSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fullRowSpans();
    }

    /** In a grid, header and footer rows take every span; items keep the grid's own lookup. */
    private void fullRowSpans() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
        if (items instanceof FullRowLookup) return;
        grid.setSpanSizeLookup(new FullRowLookup() {
            @Override
            public int getSpanSize(int position) {
                int i = position - headers.size();
                return i < 0 || inner == null || i >= inner.getItemCount() ? grid.getSpanCount() : items.getSpanSize(i);
            }
        });
    }

    private abstract static class FullRowLookup extends GridLayoutManager.SpanSizeLookup {
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) headers.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) wrapAdapter.notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void stopLoad() {
        loading = false;
        if (onLoadMoreListener != null) onLoadMoreListener.loadEnd();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadMoreEnabled && !loading && onLoadMoreListener != null && !canScrollVertically(1)) {
            loading = true;
            onLoadMoreListener.onLoad();
        }
    }

    /** Holds a header or footer view; the view is put into the holder's frame when bound. */
    private static class FrameHolder extends ViewHolder {
        FrameHolder(FrameLayout frame) {
            super(frame);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int i = position - headers.size();
            if (i < 0) return TYPE_HEADER;
            return i < innerCount() ? inner.getItemViewType(i) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) return inner.onCreateViewHolder(parent, viewType);
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new FrameHolder(frame);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int i = position - headers.size();
            if (!(holder instanceof FrameHolder)) {
                inner.onBindViewHolder(holder, i);
                return;
            }
            View view = i < 0 ? headers.get(position) : footers.get(i - innerCount());
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (view.getParent() == frame) return;
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            frame.removeAllViews();
            frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            if (inner != null) inner.onAttachedToRecyclerView(rv);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView rv) {
            if (inner != null) inner.onDetachedFromRecyclerView(rv);
        }
    }
}
