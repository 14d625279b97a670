package com.lsh.XXRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXRecyclerview's CommonRecyclerAdapter (com.lsh.XXRecyclerview.CommonRecyclerAdapter): one
 * inflated item layout per data item, filled by convert; a tap on an item reports its position.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClickListener(CommonViewHolder holder, int position);
    }

    private final LayoutInflater inflater;
    private final int itemLayoutId;
    private final List<T> datas;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public CommonRecyclerAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas != null ? datas : new ArrayList<T>();
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(CommonViewHolder holder, T item, int position, boolean isScrolling);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(inflater.inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommonViewHolder h = (CommonViewHolder) holder;
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClickListener(h, position);
            }
        });
        boolean scrolling = recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        convert(h, datas.get(position), position, scrolling);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        recyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void replaceAll(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        datas.clear();
        datas.addAll(copy);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void add(T item) {
        datas.add(item);
        notifyDataSetChanged();
    }

    public void setAt(int position, T item) {
        datas.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }
}
