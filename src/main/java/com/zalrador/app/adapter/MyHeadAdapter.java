/*
 * Feeds an AdapterView from a list of category beans, one text row per entry; setSelectedPositon
 * moves the highlight and redraws the rows.
 */
package com.zalrador.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrador.app.R;
import com.zalrador.app.entity.CategoryInfo;

import java.util.List;

/**
 * 商品分类列表; the selected row shows red text on white, the others gray.
 */
public class MyHeadAdapter extends BaseAdapter {

    private List<CategoryInfo.CategoryListBean> list;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public MyHeadAdapter(List<CategoryInfo.CategoryListBean> list) {
        this.list = list;
    }

    public void setSelectedPositon(int position) {
        selectedPosition = position;
        // notifyDataSetChanged has the rows rebuilt, so the old row loses the highlight and the
        // new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_category, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_category);
        tv.setText(list.get(position).cateName);
        // Both colors are set on every call because convertView may be a recycled row still
        // painted for the other state. For example, with selectedPosition 2, only row 2 gets red
        // text on white.
        boolean selected = position == selectedPosition;
        tv.setTextColor(selected ? Color.RED : Color.DKGRAY);
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#EEEEEE"));
        return convertView;
    }
}
