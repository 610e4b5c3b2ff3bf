/*
 * Shows a picture and records a freehand outline traced over it into the static points list that
 * the crop activity reads on save. Each touch event while accepting adds a point, and the first
 * point becomes startPoint. The outline closes, by appending startPoint again and ignoring later
 * touches, when the finger returns near the start after at least 10 points, or when it lifts with
 * more than 12 points. Creating a new instance resets the list. onDraw redraws the picture and a
 * dashed red outline through the points on every invalidate.
 */
package com.fenrevel.photoblendeditor.freehandcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FreeHandView extends View implements View.OnTouchListener {
    int stepSize = 2;
    /**
     * Static and shared with ActivityFreeHandCrop; only one outline exists at a time, and the
     * newest view's constructor replaces it.
     */
    public static List points;
    /**
     * Set to false once the outline is closed; after that, touches only trigger a redraw.
     */
    boolean accepting = true;
    CropPoint startPoint = null;
    boolean hasStart = false;
    CropPoint endPoint = null;
    float lastX = 0.0f;
    float lastY = 0.0f;
    private Paint paint;
    Context context;
    Bitmap background;

    public FreeHandView(Context context, Bitmap background) {
        super(context);
        this.context = context;
        this.background = background;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The outline is drawn as a red dashed stroke of 10 on, 20 off.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.RED);
        setOnTouchListener(this);
        points = new ArrayList();
        hasStart = false;
    }

    /**
     * True when point lies strictly inside a box of plus or minus 3 around point2, bounds cut to
     * int, and at least 10 points exist. Example: point2 at 100,100 gives bounds 97 and 103, so
     * point needs x and y between them. The count check stops the outline closing just after it
     * starts.
     */
    private boolean isNearStart(CropPoint point, CropPoint point2) {
        int left = (int) (point2.x - 3.0f);
        int top = (int) (point2.y - 3.0f);
        int bottom = (int) (point2.y + 3.0f);
        return left < point.x && point.x < ((int) (point2.x + 3.0f)) && top < point.y && point.y < bottom && points.size() >= 10;
    }

    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.background, 0.0f, 0.0f, null);
        Path path = new Path();
        boolean first = true;
        // Steps two points at a time: each step after the first draws a quadratic curve with point
        // i as control and i + 1 as end, and a last unpaired point is joined with a straight line.
        // Example: five points give moveTo p0, quadTo p2 to p3, lineTo p4, so p1 only affects the
        // shape through the save path.
        for (int i = 0; i < points.size(); i += 2) {
            CropPoint cropPoint = (CropPoint) points.get(i);
            if (first) {
                first = false;
                path.moveTo(cropPoint.x, cropPoint.y);
            } else if (i < points.size() - 1) {
                CropPoint cropPoint2 = (CropPoint) points.get(i + 1);
                path.quadTo(cropPoint.x, cropPoint.y, cropPoint2.x, cropPoint2.y);
            } else {
                this.endPoint = (CropPoint) points.get(i);
                path.lineTo(cropPoint.x, cropPoint.y);
            }
        }
        canvas.drawPath(path, this.paint);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        CropPoint cropPoint = new CropPoint();
        // Coordinates are cut to whole pixels.
        cropPoint.x = (float) ((int) motionEvent.getX());
        cropPoint.y = (float) ((int) motionEvent.getY());
        if (this.accepting) {
            if (this.hasStart) {
                // Arguments are start first and new point second, so the box is built around the
                // new touch point.
                if (isNearStart(this.startPoint, cropPoint)) {
                    points.add(this.startPoint);
                    this.accepting = false;
                } else {
                    points.add(cropPoint);
                }
            } else {
                points.add(cropPoint);
            }
            if (!this.hasStart) {
                this.startPoint = cropPoint;
                this.hasStart = true;
            }
        }
        invalidate();
        // Lifting the finger after more than 12 points closes the outline back to the start.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.endPoint = cropPoint;
            // With 12 or fewer points the outline stays open and accepting, so a new touch
            // continues the same outline.
            if (this.accepting && points.size() > 12 && !isNearStart(this.startPoint, this.endPoint)) {
                this.accepting = false;
                points.add(this.startPoint);
            }
        }
        return true;
    }
}
