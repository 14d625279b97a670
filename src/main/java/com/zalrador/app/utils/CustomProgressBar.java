/*
 * A view that draws a track and a filled share of it in onDraw. The three setters change their
 * field and call invalidate. setCurProgress can also move the value through a ValueAnimator whose
 * every update redraws the bar.
 */
package com.zalrador.app.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar: a gray rounded track with the share curProgress / maxProgress filled in the
 * progress color; setCurProgress animates to the new value over the given milliseconds.
 */
public class CustomProgressBar extends View {

    private int maxProgress = 100;
    /**
     * A float, so animation frames between whole values draw smoothly.
     */
    private float curProgress;
    private int progressColor = Color.RED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurProgress(int progress, long duration) {
        // A zero or negative duration jumps straight to the value and creates no animator.
        if (duration <= 0) {
            curProgress = progress;
            invalidate();
            return;
        }
        // The animation starts from the value currently shown, so a call made mid-animation begins
        // where the bar is at that moment.
        ValueAnimator animator = ValueAnimator.ofFloat(curProgress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                curProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends of the track and of the fill semicircles.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(Color.LTGRAY);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        if (maxProgress > 0 && curProgress > 0) {
            paint.setColor(progressColor);
            // Only rect.right changes here; with a width of 400, curProgress 25 and max 100 the
            // fill ends at 100 px, and values above max stay at full width.
            rect.right = w * Math.min(1f, curProgress / maxProgress);
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }
}
