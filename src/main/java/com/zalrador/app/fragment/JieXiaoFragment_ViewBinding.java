/*
 * Binds the fragment's list field to the XXRecycleView with id xxl in the given view, and unbind
 * clears that field and the held target again.
 */
package com.zalrador.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.app.R;
import com.lsh.XXRecyclerview.XXRecycleView;

public class JieXiaoFragment_ViewBinding<T extends JieXiaoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public JieXiaoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails at once if the layout has no such view.
        target.mXxl_jiexiao = Utils.findRequiredViewAsType(source, R.id.xxl, "field 'mXxl_jiexiao'", XXRecycleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mXxl_jiexiao = null;

        // With the target cleared, a second unbind throws instead of silently running again.
        this.target = null;
    }
}
