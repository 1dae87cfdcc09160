/*
 * Draws a fixed orange quarter circle from the top (-90°) clockwise to the right side, inset 24 px
 * on each side so that the 12 px stroke stays inside the view.
 */
package com.garvelio.radio.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressArc extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(255, 111, 0));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(24, 24, getWidth() - 24, getHeight() - 24, -90, 90, false, mPaint);
    }
}
