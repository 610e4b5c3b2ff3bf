package com.fenrevel.photoblendeditor.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A movable box for one sticker or text layer of the editor. Dragging the body moves it, dragging
 * the resize control (bottom right) scales and turns it about its centre, and the delete control
 * (top left) removes it. The controls and a dashed border sit half a control outside the content,
 * so the content keeps its place when they are hidden.
 */
public abstract class StickerView extends FrameLayout {
    /** The slot, 1 to 5, this view fills in the editor. */
    protected int layer;
    public TextView deleteControl;
    public TextView resizeControl;
    View borderView;
    private View mainView;
    // Half a control: the gap between the content and the edge of this view.
    protected int margin;

    /**
     * The drag start, taken at the touch down. Each move is measured from these, not from the last
     * move, so rounding does not pile up over a long drag.
     */
    private float downRawX, downRawY, downX, downY;
    /**
     * The resize gesture's start, in screen coordinates, so it does not depend on where this view
     * has moved or how it is turned.
     */
    private float centreRawX, centreRawY, downDistance, downAngle, downRotation;
    private int downWidth, downHeight;
    /**
     * Set after the first centring, so later layouts, such as those from setBoxSize, never pull
     * the view back to the middle.
     */
    private boolean placed = false;

    public StickerView(Context context, int layer) {
        super(context);
        this.layer = layer;
        // The box edge runs through the centre of each control. For example, at density 2 a
        // control is 56px and the margin is 28px.
        int controlSize = dp(28);
        this.margin = controlSize / 2;
        // The 140dp box counts the margins too, so the content starts at 112dp square. setBoxSize
        // and onResizeTouch read this width and height, so they must stay exact sizes rather than
        // MATCH_PARENT.
        setLayoutParams(new FrameLayout.LayoutParams(dp(140), dp(140)));

        this.borderView = new BorderView(context);
        // The border goes in before the controls, so the controls draw over its corners.
        addView(this.borderView, contentParams());

        this.resizeControl = makeControl(context, "\u2194", Color.rgb(33, 150, 243), controlSize, Gravity.BOTTOM | Gravity.RIGHT);
        // The two-headed arrow is turned to point along the diagonal it is dragged on.
        this.resizeControl.setRotation(45);
        this.resizeControl.setContentDescription("resize");
        this.resizeControl.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return onResizeTouch(event);
            }
        });

        this.deleteControl = makeControl(context, "\u00d7", Color.rgb(229, 57, 53), controlSize, Gravity.TOP | Gravity.LEFT);
        this.deleteControl.setContentDescription("delete");
        this.deleteControl.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The parent can be null if the view was already taken out. onRemoved is called
                // either way.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(StickerView.this);
                }
                onRemoved();
            }
        });
    }

    /** The sticker's content, the image or the text. */
    public View getMainView() {
        return this.mainView;
    }

    /** Called once by a subclass to put its content under the border and controls. */
    protected void setMainView(View view) {
        this.mainView = view;
        // Index 0 puts the content under the border and the controls. The controls then draw on
        // top and get touches first.
        addView(view, 0, contentParams());
    }

    /** Hides or shows the border and both controls; hidden controls take no touches. */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        this.borderView.setVisibility(visibility);
        this.deleteControl.setVisibility(visibility);
        this.resizeControl.setVisibility(visibility);
    }

    /** Tells the editor that this layer was touched, so it shows this view's controls. */
    protected abstract void onSelected();

    /** Tells the editor that this layer's slot is free again. */
    protected abstract void onRemoved();

    /** Sets the size of the whole view, controls included, keeping its centre in place. */
    protected void setBoxSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Moving by half the size change keeps the centre fixed. For example, growing from 140 to
        // 200 moves x by -30. Rotation turns about the centre, so it does not change this.
        setX(getX() + (params.width - width) / 2f);
        setY(getY() + (params.height - height) / 2f);
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /** Starts the view centred in its parent, once the parent has a size. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View parent = (View) getParent();
        // A parent width of 0 means the parent is not laid out yet, so centring waits for a later
        // layout.
        if (!this.placed && parent != null && parent.getWidth() > 0) {
            this.placed = true;
            setX((parent.getWidth() - getWidth()) / 2f);
            setY((parent.getHeight() - getHeight()) / 2f);
        }
    }

    /**
     * A touch on the body selects the layer and drags it. Raw coordinates are used because the
     * view moves under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.downX = getX();
                this.downY = getY();
                // The touched sticker draws above the others and gets the next overlapping
                // touches.
                bringToFront();
                setControlItemsHidden(false);
                onSelected();
                // Taking ACTION_DOWN is what makes the moves come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(this.downX + event.getRawX() - this.downRawX);
                setY(this.downY + event.getRawY() - this.downRawY);
                return true;
            default:
                return true;
        }
    }

    /**
     * The box grows by the ratio of the finger's distance from the centre to that distance at the
     * touch down, and turns by the angle the finger has swept around the centre.
     */
    private boolean onResizeTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewGroup.LayoutParams params = getLayoutParams();
            int[] location = new int[2];
            ((View) getParent()).getLocationOnScreen(location);
            // The layout params are read, not getWidth(), because getWidth() lags behind
            // setBoxSize until the next layout pass.
            this.centreRawX = location[0] + getX() + params.width / 2f;
            this.centreRawY = location[1] + getY() + params.height / 2f;
            this.downWidth = params.width;
            this.downHeight = params.height;
            this.downRotation = getRotation();
            float dx = event.getRawX() - this.centreRawX;
            float dy = event.getRawY() - this.centreRawY;
            // Taking at least 1 keeps a touch right on the centre from dividing by zero below.
            this.downDistance = Math.max(1, (float) Math.hypot(dx, dy));
            this.downAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
            // Keeps an enclosing container from taking over the gesture while the box is resized.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - this.centreRawX;
            float dy = event.getRawY() - this.centreRawY;
            // The scale is against the touch-down distance. A finger at 50px that moves to 100px
            // gives 2, however many moves came between.
            float scale = (float) Math.hypot(dx, dy) / this.downDistance;
            // The content scales; the margins for the controls stay the same. The content never
            // gets smaller than one control.
            int minimum = 2 * this.margin;
            // For example, downWidth 280 with margin 28 and scale 2 gives content 448 and a box of
            // 504.
            int contentWidth = Math.max(minimum, Math.round((this.downWidth - 2 * this.margin) * scale));
            int contentHeight = Math.max(minimum, Math.round((this.downHeight - 2 * this.margin) * scale));
            setBoxSize(contentWidth + 2 * this.margin, contentHeight + 2 * this.margin);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            // The turn is the angle swept since the touch down. For example, a finger going from
            // 0° to 90° adds 90.
            setRotation(this.downRotation + angle - this.downAngle);
        }
        return true;
    }

    private FrameLayout.LayoutParams contentParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(this.margin, this.margin, this.margin, this.margin);
        return params;
    }

    // A round coloured button with a white glyph, placed in one corner.
    private TextView makeControl(Context context, String glyph, int color, int size, int gravity) {
        TextView control = new TextView(context);
        control.setText(glyph);
        control.setTextColor(Color.WHITE);
        control.setTypeface(Typeface.DEFAULT_BOLD);
        control.setTextSize(16);
        control.setGravity(Gravity.CENTER);
        control.setIncludeFontPadding(false);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(dp(1), Color.WHITE);
        control.setBackground(circle);
        // The gravity pins each control to its corner. Half of each control lies over the content,
        // since the content is inset by half a control.
        addView(control, new FrameLayout.LayoutParams(size, size, gravity));
        return control;
    }

    protected int dp(float value) {
        // Rounded to whole pixels, so sizes made from dp values can be a pixel off their exact
        // product.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A dashed rectangle around the content. */
    private static class BorderView extends View {
        private Paint paint;

        BorderView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(2 * density);
            this.paint.setColor(Color.WHITE);
            // The black shadow keeps the white dashes visible on light pictures.
            this.paint.setShadowLayer(density, 0, 0, Color.BLACK);
            // Dashes of 6dp with gaps of 4dp.
            this.paint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is centred on the rectangle, so insetting by half its width keeps it from
            // being clipped at the view edge.
            float inset = this.paint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, this.paint);
        }
    }
}
