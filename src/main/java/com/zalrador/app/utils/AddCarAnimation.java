/*
 * Each doAnim call adds a temporary picture view to the activity's decor. The view moves from
 * start to end while shrinking and removes itself when it arrives, so repeated calls can overlap.
 */
package com.zalrador.app.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画: the goods picture flies from start to end (window coordinates) over the
 * activity's decor view and is removed when it lands.
 */
public class AddCarAnimation {

    private Activity activity;

    public AddCarAnimation(Activity activity) {
        this.activity = activity;
    }

    public void doAnim(Bitmap bitmap, int[] start, int[] end) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView iv = new ImageView(activity);
        iv.setImageBitmap(bitmap);
        // This is 60 dp in pixels; at density 3 the box is 180 px square.
        int size = (int) (60 * activity.getResources().getDisplayMetrics().density);
        decor.addView(iv, new FrameLayout.LayoutParams(size, size));
        iv.setX(start[0]);
        iv.setY(start[1]);
        // The 0.3 scale pivots on the view's centre, so end is where the corner of the full box
        // lands, and the 54 px picture (at density 3) sits centred in that box.
        iv.animate().x(end[0]).y(end[1]).scaleX(0.3f).scaleY(0.3f).setDuration(600)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(iv);
                    }
                }).start();
    }
}
