/*
 * Draws a waiting indicator: a dimmed backdrop, an orange ring arc growing clockwise from the top
 * in proportion to progress, and a centred line of text below it. Callers push progress and text
 * through the two setters, and each setter redraws the view.
 */
package com.fenritec.school.fragment.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waiting view of account and purchase dialogs: a ring that fills as the progress goes from
 * 0 to 2 (a full turn), and a line of text under it.
 */
public class MyLoad extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String text = "";
    private float progress;

    public MyLoad(Context context) {
        this(context, null);
    }

    public MyLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and scaled by screen density, so a density of
        // 2 gives a 12 px ring and 32 px text.
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6 * density);
        ring.setColor(Color.rgb(255, 152, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring's diameter is 60% of the smaller of the width and 70% of the height, centred at
        // 40% of the height; for a 1000×800 view, size is min(1000, 560) × 0.6 = 336 px.
        float size = Math.min(getWidth(), getHeight() * 0.7f) * 0.6f;
        float cx = getWidth() / 2f;
        float cy = getHeight() * 0.4f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // The sweep is progress/2 of a full turn, starting at -90 degrees (the top): progress 1
        // sweeps 180 degrees and 2 a full circle; values are not clamped.
        canvas.drawArc(oval, -90, progress / 2f * 360f, false, ring);
        canvas.drawText(text, cx, getHeight() * 0.85f, textPaint);
    }
}
