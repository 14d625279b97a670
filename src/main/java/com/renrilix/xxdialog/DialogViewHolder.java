/*
 * Looks up views under one root by id and keeps each one in a SparseArray, so repeated getView
 * calls for the same id search the view tree only once.
 */
package com.renrilix.xxdialog;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds (and caches) the views of an XXDialog's layout.
 */
public class DialogViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public DialogViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong T fails with a ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }
}
