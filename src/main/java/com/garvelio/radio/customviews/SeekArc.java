/*
 * Circular seek control that draws a grey full-circle track and an orange arc swept clockwise from
 * the top in proportion to progress over max. A touch is turned back into progress from its angle
 * around the centre, and the listener gets start, change and stop calls. Touches are consumed only
 * while a listener is set.
 */
package com.garvelio.radio.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;
    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.LTGRAY);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(8);
        mProgressPaint.set(mTrackPaint);
        mProgressPaint.setColor(Color.rgb(255, 111, 0));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mOnSeekArcChangeListener = listener;
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamps into 0..mMax; setMax does not re-clamp the current progress.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(8, 8, getWidth() - 8, getHeight() - 8, -90, 360, false, mTrackPaint);
        // The sweep is 360 * progress / max in float arithmetic, so 25 of 100 sweeps 90°.
        canvas.drawArc(8, 8, getWidth() - 8, getHeight() - 8, -90, 360f * mProgress / mMax, false, mProgressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a listener leaves the touch to the parent view.
        if (mOnSeekArcChangeListener == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mOnSeekArcChangeListener.onStartTrackingTouch(this);
        }
        // angle clockwise from the top of the arc
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // atan2(dx, -dy) gives 0 at the top, 90 at the right and -90 at the left. Adding 360 and
        // taking the remainder maps this to 0..360, so a touch left of centre gives -90, then 270,
        // then 75 when max is 100.
        setProgress((int) Math.round((angle + 360) % 360 / 360 * mMax));
        // Sent on every touch event, even when the progress did not change, and always with
        // fromUser true.
        mOnSeekArcChangeListener.onProgressChanged(this, mProgress, true);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mOnSeekArcChangeListener.onStopTrackingTouch(this);
        }
        return true;
    }
}
