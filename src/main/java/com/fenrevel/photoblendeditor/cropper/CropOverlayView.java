package com.fenrevel.photoblendeditor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the bitmap fitted and centered in the view with a crop rectangle over it. Dragging inside
 * the rectangle moves it, dragging near a corner resizes it. The rectangle is kept in bitmap
 * pixels, so it survives size changes and maps straight onto the source bitmap.
 */
public class CropOverlayView extends View {
    /**
     * The four corner modes must stay consecutive and in the order of the corners array in
     * findDragMode, which computes the mode as DRAG_TOP_LEFT + i.
     */
    static final int DRAG_NONE = 0;
    static final int DRAG_MOVE = 1;
    static final int DRAG_TOP_LEFT = 2;
    static final int DRAG_TOP_RIGHT = 3;
    static final int DRAG_BOTTOM_LEFT = 4;
    static final int DRAG_BOTTOM_RIGHT = 5;

    Bitmap background;
    // The crop rectangle in bitmap pixels; it starts as the whole bitmap.
    RectF cropRect;
    // Bitmap to view mapping: viewX = imageLeft + bitmapX * scale.
    float scale = 0;
    float imageLeft = 0;
    float imageTop = 0;
    // Touch reach of a corner handle and the smallest rectangle side, both in view pixels.
    float handleRadius;
    float minSide;
    int dragMode = DRAG_NONE;
    float lastX = 0;
    float lastY = 0;
    private Paint bitmapPaint;
    private Paint shadePaint;
    private Paint borderPaint;
    private Paint handlePaint;

    public CropOverlayView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        // The rectangle starts as the whole bitmap, so cropping without touching it keeps the
        // entire picture.
        this.cropRect = new RectF(0, 0, background.getWidth(), background.getHeight());
        float density = context.getResources().getDisplayMetrics().density;
        this.handleRadius = 24 * density;
        // At the smallest size, two neighbouring corners lie exactly two reaches apart, so their
        // touch areas only meet.
        this.minSide = 2 * this.handleRadius;
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Black at alpha 0x99 darkens the part of the picture that will be cut away.
        this.shadePaint = new Paint();
        this.shadePaint.setColor(0x99000000);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2 * density);
        this.borderPaint.setColor(Color.WHITE);
        this.handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.handlePaint.setColor(Color.WHITE);
    }

    /**
     * Fits the bitmap into the view keeping its aspect ratio, e.g. a 200x100 bitmap in a 320x400
     * view gets scale 1.6 and is drawn at 0,120 to 320,280.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // scale stays 0 until the first layout, and onTouchEvent ignores touches until then.
        this.scale = Math.min(w / (float) background.getWidth(), h / (float) background.getHeight());
        this.imageLeft = (w - background.getWidth() * scale) / 2;
        this.imageTop = (h - background.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF image = new RectF(imageLeft, imageTop, imageLeft + background.getWidth() * scale, imageTop + background.getHeight() * scale);
        RectF crop = new RectF(imageLeft + cropRect.left * scale, imageTop + cropRect.top * scale,
                imageLeft + cropRect.right * scale, imageTop + cropRect.bottom * scale);
        canvas.drawBitmap(background, null, image, bitmapPaint);
        // Four bands around the rectangle: full-width above and below, and the two sides.
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        // The side bands span only crop.top to crop.bottom, so no area is shaded twice and drawn
        // darker.
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, borderPaint);
        // The drawn dot is a third of the touch reach, so a corner can be grabbed well outside its
        // dot.
        float dot = handleRadius / 3;
        canvas.drawCircle(crop.left, crop.top, dot, handlePaint);
        canvas.drawCircle(crop.right, crop.top, dot, handlePaint);
        canvas.drawCircle(crop.left, crop.bottom, dot, handlePaint);
        canvas.drawCircle(crop.right, crop.bottom, dot, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout scale is 0, and dividing by it would give infinite coordinates.
        if (scale <= 0) {
            return false;
        }
        // Touches are converted to bitmap pixels before anything else.
        float x = (event.getX() - imageLeft) / scale;
        float y = (event.getY() - imageTop) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = findDragMode(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a down outside the rectangle declines the gesture. Its later
                // events then do not come here, and the parent may take them.
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    // Moves use the change since the last event. lastX and lastY follow the finger
                    // even when moveBy is clamped, so after hitting an edge the rectangle does not
                    // catch up with the finger.
                    moveBy(x - lastX, y - lastY);
                } else if (dragMode != DRAG_NONE) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
        }
        // Other actions, such as a second finger, are consumed without effect.
        return true;
    }

    /**
     * A corner within handleRadius wins, the nearest one if several are in reach; otherwise a
     * point inside the rectangle moves it and a point outside does nothing.
     */
    int findDragMode(float x, float y) {
        // The reach is converted to bitmap pixels. Example: 24dp at density 2 is 48 view pixels,
        // which at scale 0.5 is 96 bitmap pixels.
        float reach = handleRadius / scale;
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
        int mode = DRAG_NONE;
        float best = reach;
        for (int i = 0; i < corners.length; i++) {
            float distance = (float) Math.hypot(x - corners[i][0], y - corners[i][1]);
            // Using <= means that of two corners at equal distance, the later one in the array
            // wins.
            if (distance <= best) {
                best = distance;
                mode = DRAG_TOP_LEFT + i;
            }
        }
        // A corner in reach wins even when the point is also inside the rectangle.
        if (mode == DRAG_NONE && cropRect.contains(x, y)) {
            mode = DRAG_MOVE;
        }
        return mode;
    }

    // Shifts the rectangle, stopping at the bitmap's edges without changing its size.
    void moveBy(float dx, float dy) {
        // Example: with left at 10 and dx at -30, dx becomes -10, so the left edge stops at 0.
        dx = Math.max(-cropRect.left, Math.min(dx, background.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, background.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves the dragged corner to x,y, kept inside the bitmap and at least minSide view pixels from
     * the opposite sides (or the whole bitmap side if that is shorter).
     */
    void dragCorner(float x, float y) {
        // The minimum side is converted to bitmap pixels, and a bitmap smaller than that limits it
        // to its own side.
        float minWidth = Math.min(minSide / scale, background.getWidth());
        float minHeight = Math.min(minSide / scale, background.getHeight());
        if (dragMode == DRAG_TOP_LEFT || dragMode == DRAG_BOTTOM_LEFT) {
            // The x and y edges are set independently, so each corner drag changes exactly one
            // vertical and one horizontal edge.
            cropRect.left = clamp(x, 0, cropRect.right - minWidth);
        } else {
            cropRect.right = clamp(x, cropRect.left + minWidth, background.getWidth());
        }
        if (dragMode == DRAG_TOP_LEFT || dragMode == DRAG_TOP_RIGHT) {
            cropRect.top = clamp(y, 0, cropRect.bottom - minHeight);
        } else {
            cropRect.bottom = clamp(y, cropRect.top + minHeight, background.getHeight());
        }
    }

    static float clamp(float value, float low, float high) {
        // When low is above high, the result is low, because max is applied last.
        return Math.max(low, Math.min(value, high));
    }

    /**
     * The crop rectangle rounded to whole bitmap pixels, inside the bitmap and at least 1x1.
     */
    public Rect getCropRect() {
        // left stops at width - 1 and right is at least left + 1. Example: an edge collapsed at
        // 0.4..0.4 gives left 0 and right 1.
        int left = Math.max(0, Math.min(Math.round(cropRect.left), background.getWidth() - 1));
        int top = Math.max(0, Math.min(Math.round(cropRect.top), background.getHeight() - 1));
        int right = Math.max(left + 1, Math.min(Math.round(cropRect.right), background.getWidth()));
        int bottom = Math.max(top + 1, Math.min(Math.round(cropRect.bottom), background.getHeight()));
        return new Rect(left, top, right, bottom);
    }
}
