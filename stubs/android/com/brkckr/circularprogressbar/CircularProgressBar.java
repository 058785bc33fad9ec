// Stand-in for com.brkckr.circularprogressbar.CircularProgressBar (CircularProgressBar library):
// a ring with an arc from twelve o'clock covering progressValue out of 100.
package com.brkckr.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {
    private static final float MAX = 100f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progressValue;
    private ValueAnimator animator;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width, colours and the starting value are fixed here, and attrs is only passed to
        // View. The library instead reads its own XML attributes for progress, colours and width.
        float width = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(width);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.BLACK);
    }

    public void setProgressValueWithAnimation(float value) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(progressValue, value);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            progressValue = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        float sweep = 360f * Math.max(0f, Math.min(progressValue, MAX)) / MAX;
        canvas.drawArc(bounds, -90f, sweep, false, progressPaint);
    }
}
