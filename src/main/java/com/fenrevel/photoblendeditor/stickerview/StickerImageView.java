package com.fenrevel.photoblendeditor.stickerview;

import android.content.Context;
import android.widget.ImageView;

import com.fenrevel.photoblendeditor.ActivityFrameDecorator;

/**
 * A sticker picture in one of the editor's five sticker slots. The picture keeps its shape inside
 * the box however the box is stretched.
 */
public class StickerImageView extends StickerView {
    private ImageView imageView;

    public StickerImageView(Context context, int layer) {
        super(context, layer);
        this.imageView = new ImageView(context);
        // FIT_CENTER keeps the picture's shape inside a stretched box.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMainView(this.imageView);
    }

    public void setImageResource(int resId) {
        this.imageView.setImageResource(resId);
    }

    @Override
    protected void onSelected() {
        // Selection and removal are forwarded only when the view lives in ActivityFrameDecorator.
        // In any other context they notify no one.
        if (getContext() instanceof ActivityFrameDecorator) {
            ((ActivityFrameDecorator) getContext()).selectStickerLayer(this.layer);
        }
    }

    @Override
    protected void onRemoved() {
        if (getContext() instanceof ActivityFrameDecorator) {
            ((ActivityFrameDecorator) getContext()).removeSticker(this.layer);
        }
    }
}
