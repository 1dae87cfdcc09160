/*
 * Draws a play-or-pause icon in orange, showing two bars while playing and a right-pointing
 * triangle otherwise. setPlaying stores the state and invalidates, so the next onDraw picks the
 * matching shape.
 */
package com.garvelio.radio.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayPauseButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mPlaying;

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(255, 111, 0));
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every coordinate is a fraction of the view size, so the icon scales; a 100x100 view gets
        // bars at x 25–42 and 58–75, spanning y 20–80.
        float w = getWidth(), h = getHeight();
        if (mPlaying) {
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, mPaint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, mPaint);
        } else {
            // The path is reused between draws, so it is reset first or each frame would add
            // another triangle.
            mPath.reset();
            mPath.moveTo(w * 0.3f, h * 0.2f);
            mPath.lineTo(w * 0.8f, h * 0.5f);
            mPath.lineTo(w * 0.3f, h * 0.8f);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
