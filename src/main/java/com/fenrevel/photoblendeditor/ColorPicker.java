package com.fenrevel.photoblendeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal strip running from black through the hues to white. Touching or dragging along it
 * reports the colour under the finger to the listener and marks that spot.
 */
public class ColorPicker extends View {
    /**
     * The gradient spaces these stops evenly, and colorAt assumes the same array and the same even
     * spacing.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    public interface ColorListener {
        void onColorChanged(int newColor);
    }

    private ColorListener listener = null;
    private Paint stripPaint;
    private Paint markerPaint;
    // The x of the last touch, or -1 before the first one.
    private float markerX = -1;

    public ColorPicker(Context context) {
        super(context);
        this.stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markerPaint.setStyle(Paint.Style.STROKE);
        this.markerPaint.setStrokeWidth(dp(3));
        this.markerPaint.setColor(Color.GRAY);
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    /**
     * Takes all the width it is offered (200dp when unbounded) and 40dp of height unless the
     * parent fixes the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = dp(200);
        }
        setMeasuredDimension(width, resolveSize(dp(40), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient ends at w - 1 so that the last pixel column is pure white, which matches
        // colorAt dividing by getWidth() - 1. The floor of 1 keeps the gradient from having zero
        // length on a strip one pixel wide.
        this.stripPaint.setShader(new LinearGradient(0, 0, Math.max(1, w - 1), 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), this.stripPaint);
        if (this.markerX >= 0) {
            canvas.drawRect(this.markerX - dp(3), 1, this.markerX + dp(3), getHeight() - 1, this.markerPaint);
        }
    }

    /** Down, move and up all report the colour, so a drag previews as it goes. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions, such as cancel or a second finger, are consumed without changing the
        // colour or the marker.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a surrounding scroll view from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The touch is clamped to the strip, so a finger dragged past either end keeps reporting
        // the end colour.
        this.markerX = Math.max(0, Math.min(getWidth() - 1, event.getX()));
        invalidate();
        if (this.listener != null) {
            this.listener.onColorChanged(colorAt(this.markerX));
        }
        return true;
    }

    /**
     * The strip's colour at x, blended between the two nearest of the evenly spaced COLORS the
     * same way the gradient draws it. x is clamped to the strip, so 0 is pure black and the last
     * pixel pure white. An unmeasured strip gives black.
     */
    int colorAt(float x) {
        // Example: on a strip 701 wide, x = 350 gives fraction 0.5, position 3.5, index 3 and t
        // 0.5. That is halfway from green to cyan, rgb(0, 255, 128).
        float fraction = getWidth() > 1 ? x / (getWidth() - 1) : 0;
        fraction = Math.max(0, Math.min(1, fraction));
        float position = fraction * (COLORS.length - 1);
        // At the last pixel, position is 7. Capping the index at 6 with t = 1 keeps index + 1
        // inside the array.
        int index = Math.min((int) position, COLORS.length - 2);
        float t = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(blend(Color.red(from), Color.red(to), t),
                blend(Color.green(from), Color.green(to), t),
                blend(Color.blue(from), Color.blue(to), t));
    }

    private static int blend(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
