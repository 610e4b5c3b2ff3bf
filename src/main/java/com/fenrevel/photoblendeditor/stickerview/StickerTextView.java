package com.fenrevel.photoblendeditor.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrevel.photoblendeditor.ActivityFrameDecorator;

/**
 * A line of text in one of the editor's five text slots. The text size follows the box: the text
 * is made as large as fits, so resizing the box resizes the text.
 */
public class StickerTextView extends StickerView {
    // Line height as a multiple of the text size, leaving room for ascent and descent.
    private static final float LINE_HEIGHT = 1.3f;
    private TextView textView;

    public StickerTextView(Context context, int layer) {
        super(context, layer);
        this.textView = new TextView(context);
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setTextColor(Color.BLACK);
        this.textView.setIncludeFontPadding(false);
        setMainView(this.textView);
    }

    /**
     * Sets the text and sizes the box to show it at 32dp, no wider than the screen; lines split
     * on line breaks.
     */
    public void setText(String text) {
        this.textView.setText(text);
        // split drops trailing empty strings, so trailing line breaks add no height. An empty text
        // still counts as one line.
        String[] lines = text.split("\n");
        float textSize = dp(32);
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // widestLine reads the text set above, so setText must run first. The dp(8) and the two
        // margins match what fitText subtracts.
        int width = Math.min(maxWidth, Math.round(widestLine(textSize)) + 2 * this.margin + dp(8));
        // Example: two lines at density 2 give a text size of 64, and 2 * 64 * 1.3 = 166.4, which
        // rounds to 166, plus the two margins.
        int height = Math.round(lines.length * textSize * LINE_HEIGHT) + 2 * this.margin;
        setBoxSize(width, height);
        // fitText is called directly because onSizeChanged fires only when the size actually
        // changes.
        fitText(width, height);
    }

    public void setTextFont(Typeface typeface) {
        this.textView.setTypeface(typeface);
        // A new typeface changes line widths, so the size is fitted again. Layout params with a
        // side of zero or less make fitText do nothing.
        fitText(getLayoutParams().width, getLayoutParams().height);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    /**
     * Picks the largest text size at which every line fits the content width and all lines fit
     * the content height of a box of the given outer size.
     */
    private void fitText(int boxWidth, int boxHeight) {
        float contentWidth = boxWidth - 2 * this.margin - dp(8);
        float contentHeight = boxHeight - 2 * this.margin;
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        int lineCount = this.textView.getText().toString().split("\n").length;
        // Text width grows in proportion to text size, so measuring once at 100 px is enough to
        // scale. Example: a widest line of 250 at 100 in a content width of 500 allows 200. The
        // height then limits the size to contentHeight / (lines * 1.3).
        float reference = 100;
        // The floor of 1 avoids dividing by zero when the text is empty and measures 0 wide.
        float size = Math.min(reference * contentWidth / Math.max(1, widestLine(reference)),
                contentHeight / (lineCount * LINE_HEIGHT));
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    // The width of the longest line at the given text size in the current typeface.
    private float widestLine(float textSize) {
        // A copy is measured so the view's own paint keeps its text size.
        Paint paint = new Paint(this.textView.getPaint());
        paint.setTextSize(textSize);
        float widest = 0;
        for (String line : this.textView.getText().toString().split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }

    @Override
    protected void onSelected() {
        if (getContext() instanceof ActivityFrameDecorator) {
            ((ActivityFrameDecorator) getContext()).selectTextLayer(this.layer);
        }
    }

    @Override
    protected void onRemoved() {
        if (getContext() instanceof ActivityFrameDecorator) {
            ((ActivityFrameDecorator) getContext()).removeText(this.layer);
        }
    }
}
