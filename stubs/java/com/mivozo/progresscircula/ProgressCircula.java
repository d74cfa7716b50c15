/*
 * Stand-in for the ProgressCircula library (not served): a View that draws its ring with the
 * attributes read through the library's R. An indeterminate ring turns while it is drawn.
 */
package com.mivozo.progresscircula;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircula extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final boolean indeterminate;
    private final boolean showProgress;
    private final float progress;
    private final float speed;
    private float startAngle;

    public ProgressCircula(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircula);
        indeterminate = a.getBoolean(R.styleable.ProgressCircula_pgc_indeterminate, true);
        progress = a.getFloat(R.styleable.ProgressCircula_pgc_progress, 0);
        rimPaint.setColor(a.getColor(R.styleable.ProgressCircula_pgc_rimColor, Color.BLUE));
        rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressCircula_pgc_rimWidth, 8));
        showProgress = a.getBoolean(R.styleable.ProgressCircula_pgc_showProgress, false);
        speed = a.getFloat(R.styleable.ProgressCircula_pgc_speed, 6);
        textPaint.setColor(a.getColor(R.styleable.ProgressCircula_pgc_textColor, Color.BLACK));
        a.recycle();
        rimPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (indeterminate) {
            canvas.drawArc(ring, startAngle, 270, false, rimPaint);
            startAngle = (startAngle + speed) % 360;
            postInvalidateOnAnimation();
        } else {
            // pgc_progress is a percentage.
            canvas.drawArc(ring, -90, 3.6f * progress, false, rimPaint);
            if (showProgress) {
                canvas.drawText(Math.round(progress) + "%", getWidth() / 2f, (getHeight() + textPaint.getTextSize()) / 2, textPaint);
            }
        }
    }
}
