/*
 * Draws a rounded, blood-bar style progress bar whose fill is currentCount/maxCount of the width.
 * onMeasure stores the width and height that onDraw uses, and setCurrentCount clamps the value to
 * maxCount before asking for a redraw. The fill colour turns from green to green-yellow to
 * green-yellow-red as the fraction rises.
 */
package com.fenritec.school.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 血槽样式的进度条。
 */
public class BloodProgress extends View {
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private float maxCount; // 最大计数
    private float currentCount; // 当前计数

    private static final int[] SECTION_COLORS = {
            0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 // 分别是绿、黄、红
    };

    public BloodProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public BloodProgress(Context context,AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }
    public BloodProgress(Context context){
        super(context);
        initView(context);
    }
    private void initView(Context context) {

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is made on each draw, so a shader set in an earlier frame never carries over
        // to the solid-colour case.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        int halfHeight = mHeight / 2;
        mPaint.setColor(Color.rgb(71,76,80));
        RectF borderRect = new RectF(0,0,mWidth,mHeight);
        // The outer grey rounded rect acts as the border; its corner radius is half the height,
        // which gives fully round ends.
        canvas.drawRoundRect(borderRect,halfHeight,halfHeight,mPaint);
        mPaint.setColor(Color.BLACK);

        // The black track is inset by 2 px, leaving a 2 px grey border visible around it.
        RectF trackRect = new RectF(2, 2, mWidth - 2, mHeight - 2);
        canvas.drawRoundRect(trackRect, halfHeight, halfHeight, mPaint);

        float currentProgress = currentCount / maxCount;
        // The fill starts at 3 px and its right edge is (mWidth-3) times the fraction; for
        // example, width 200 and 15 of 30 give a right edge of 98.5.
        RectF progressRect = new RectF(3, 3, (mWidth - 3) * currentProgress, mHeight - 3);
        // Up to one third the fill is solid green, and at exactly zero it is transparent, so an
        // empty bar shows only the black track.
        if (currentProgress <= 0.33333334f) {
            if (currentProgress != 0f) {
                mPaint.setColor(SECTION_COLORS[0]);
            } else {
                mPaint.setColor(Color.TRANSPARENT);
            }
        } else {

            // Above one third the gradient takes the first two colours (green, yellow); above two
            // thirds it takes all three and ends in red.
            int sectionCount;
            if (currentProgress <= 0.6666667f) {
                sectionCount = 2;
            } else {
                sectionCount = 3;
            }
            int[] colors = new int[sectionCount];
            System.arraycopy(SECTION_COLORS, 0, colors, 0, colors.length);

            float[] positions = new float[sectionCount];
            if (sectionCount == 2) {
                positions[0] = 0f;
                positions[1] = 1f - positions[0];
            } else {
                positions[0] = 0f;
                positions[1] = ((maxCount / 3f) / currentCount);
                positions[2] = 1f - positions[0] * 2;
            }
            positions[positions.length - 1] = 1.0f;

            // The gradient runs only across the filled part and is given null positions, so its
            // colours are spaced evenly along the fill, whatever its length.
            LinearGradient gradient = new LinearGradient(3, 3, (mWidth - 3) * currentProgress, mHeight - 3, colors, null, Shader.TileMode.MIRROR);
            mPaint.setShader(gradient);
        }
        canvas.drawRoundRect(progressRect, halfHeight, halfHeight, mPaint);
    }
    /**
     * dp转px
     * @param dip
     * @return
     */
    private int dipToPx(int dip) {
        // Rounds half away from zero by adding plus or minus 0.5 before truncating; for example,
        // 15 dp at density 2.75 gives 41.25 + 0.5, which truncates to 41 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        float f = dip * density;
        int i = dip >= 0 ? 1 : -1;
        f += i * 0.5f;
        return (int) f;
    }

    /**
     * 设置最大计数
     * @param maxCount
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 设置当前计数
     * @param currentCount
     */
    public void setCurrentCount(float currentCount) {
        // Values above maxCount are clamped to it, so the fill never passes the track; this means
        // setMaxCount should be called first.
        this.currentCount = currentCount>maxCount?maxCount:currentCount;
        invalidate();
    }

    /**
     * 返回最大计数
     * @return
     */
    public float getMaxCount() {
        return maxCount;
    }

    /**
     * 返回当前计数
     * @return
     */
    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width follows the given size for EXACTLY and AT_MOST; when the width is UNSPECIFIED
        // it becomes 0 and nothing visible is drawn.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        // The height is fixed at 15 dp unless the parent gives an exact height.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSpecSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }
}
