/*
 * Draws a filled, anti-aliased circle centred in the view with radius half the view's width. The
 * colour comes from the first XML styled attribute (green by default) or from setDotColor, which
 * triggers a redraw.
 */
package com.callerel.applock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.databinding.CircleViewStyleables;

public class CircleView extends View {
    public Paint dotPaint;
    public int dotColor;
    public int widthHeight;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, CircleViewStyleables.CircleView);

        try {
            // first attribute of the CircleView styleable
            dotColor = typedArray.getColor(0, Color.GREEN);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even if reading the colour throws.
            typedArray.recycle();
        }

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
    }

    public CircleView(Context context) {
        super(context);

        // dotColor keeps its default 0, which Android treats as fully transparent, until
        // setDotColor is called.
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
    }

    public int getDotColor() {
        return dotColor;
    }

    public int getWidthHeight() {
        return widthHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        dotPaint.setColor(dotColor);
        // The radius uses width only: a 100x60 view gets radius 50 at (50, 30), so the circle is
        // clipped top and bottom.
        canvas.drawCircle(w / 2f, h / 2f, getWidth() / 2f, dotPaint);
    }

    public void setDotColor(final int num) {
        dotColor = num;
        // Invalidating schedules onDraw so the new colour shows.
        invalidate();
    }

    public void setWidthHeight(final int num) {
        // No invalidate is called here, so nothing is redrawn.
        widthHeight = num;
    }
}
