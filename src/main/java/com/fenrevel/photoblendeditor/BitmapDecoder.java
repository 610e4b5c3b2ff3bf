package com.fenrevel.photoblendeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures to a bounded size. FIT keeps the picture's shape and makes it as large as it
 * can be while still inside the given box, e.g. 400x200 in a 160x160 box becomes 160x80.
 */
public class BitmapDecoder {

    public enum ScaleMode {
        FIT
    }

    public BitmapDecoder() {
    }

    /**
     * Reads the picture behind uri, turns it clockwise by rotationDegrees and fits it inside
     * maxWidth by maxHeight. The file is decoded subsampled by a power of two that still leaves
     * it at least as large as the fitted size, so big photos are never decoded whole. Returns
     * null when the uri cannot be opened or holds no picture.
     */
    public Bitmap decodeUri(int maxWidth, int maxHeight, ScaleMode scaleMode, Context context, Uri uri, int rotationDegrees) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        readBitmap(context, uri, bounds);
        // The bounds pass decodes no pixels. Without a positive size there is nothing to decode,
        // so null is returned.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        // A quarter turn swaps the sides, so the fit is worked out on the turned size.
        boolean sideways = rotationDegrees % 180 != 0;
        int turnedWidth = sideways ? bounds.outHeight : bounds.outWidth;
        int turnedHeight = sideways ? bounds.outWidth : bounds.outHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: a 4000x3000 photo turned 90 into a 500x500 box is fitted as 3000x4000, so the
        // sample is 4. It decodes at 1000x750, is turned to 750x1000 and ends at 375x500.
        options.inSampleSize = sampleSize(turnedWidth, turnedHeight, maxWidth, maxHeight);
        Bitmap bitmap = readBitmap(context, uri, options);
        if (bitmap == null) {
            return null;
        }

        // Multiples of 360 skip the extra bitmap copy.
        if (rotationDegrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // When the picture is already smaller than the box, the sample stays 1 and this step
        // enlarges it. Otherwise it shrinks the sampled bitmap to the exact fitted size.
        return scaleBitmap(bitmap, maxWidth, maxHeight, scaleMode);
    }

    /**
     * Scales the bitmap up or down to fit inside width by height keeping its shape; each side is
     * at least one pixel. A box with a side of zero or less gives the bitmap back unchanged, and
     * so does a bitmap that already fits exactly.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, ScaleMode scaleMode) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        // The smaller ratio is used so that the tighter side just touches the box. Example:
        // 400x200 into 160x160 gives min(0.4, 0.8) = 0.4, so 160x80.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The floor of one pixel keeps a very thin picture from rounding to a side of zero, which
        // createScaledBitmap rejects.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (newWidth == bitmap.getWidth() && newHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * The largest power of two that, dividing both sides, leaves the picture larger than the size
     * FIT will scale it to. Example: 4000x3000 into 500x500 fits at 500x375, so the sample is 4
     * (1000x750); 8 would land exactly on 500x375, where the decoder's rounding could leave it a
     * pixel short.
     */
    private int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return 1;
        }
        // This is how many times the picture is larger than the box on its tighter side. A value
        // of 2 or less leaves the sample at 1.
        float shrink = Math.max((float) width / maxWidth, (float) height / maxHeight);
        int sample = 1;
        while (sample * 2 < shrink) {
            sample *= 2;
        }
        return sample;
    }

    // Returns the decoded bitmap, or null when the stream cannot be opened or decoded. With
    // inJustDecodeBounds only the options' out fields are filled.
    private Bitmap readBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        // in starts as null so the finally block can tell whether a stream was opened.
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored, because the result is already decided.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
