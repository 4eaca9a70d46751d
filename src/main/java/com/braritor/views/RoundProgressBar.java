/*
 * Draws a full background ring in one color and, on top, an arc in another color that sweeps from
 * the top in proportion to progress over max. Each setter stores its value and invalidates, so the
 * next onDraw shows it.
 */
package com.braritor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.braritor.slidemenuframe.R;

/**
 * A ring that fills clockwise with the progress.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one eighth of the width, and the oval is inset by that amount. For
        // example, width 80 gives stroke 10 and an oval from 10 to 70.
        float stroke = getWidth() / 8f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(getResources().getColor(R.color.panels_ring));
        canvas.drawOval(oval, paint);
        paint.setColor(getResources().getColor(R.color.panels_on));
        // The sweep starts at -90 degrees, the top. For example, progress 25 of max 100 sweeps 90
        // degrees; a max of zero or less draws no arc and avoids dividing by zero.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
