package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Stand-in for GifView (com.ant.liao.GifView): an ImageView showing the image at a set size. */
public class GifView extends ImageView {
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDimension(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public void setGifImage(int resId) {
        // Shows a still image here, whereas GifView animates the GIF.
        setImageResource(resId);
    }
}
