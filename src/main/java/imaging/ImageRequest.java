package imaging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * One resource to show in an ImageView. The setters return the request itself, so calls can be
 * chained. Decoding runs synchronously on the calling thread.
 */
public class ImageRequest {
    private Context context;
    private Integer resId;
    /**
     * All zero means no resize, no placeholder and no error image until a setter changes them.
     */
    private int targetWidth = 0;
    private int targetHeight = 0;
    private int placeholderId = 0;
    private int errorId = 0;

    ImageRequest(Context context, Integer resId) {
        this.context = context;
        this.resId = resId;
    }

    /**
     * The decoded bitmap is scaled to exactly width by height. Zero or less in either keeps the
     * bitmap's own size.
     */
    public ImageRequest resize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
        return this;
    }

    /** Resource shown in the view before the decode; 0 means none. */
    public ImageRequest placeholder(int placeholderResId) {
        this.placeholderId = placeholderResId;
        return this;
    }

    /** Resource shown when the requested one cannot be decoded; 0 means none. */
    public ImageRequest error(int errorResId) {
        this.errorId = errorResId;
        return this;
    }

    /**
     * Shows the placeholder, then the decoded bitmap, or the error resource if decoding gave
     * nothing. With no error resource a failed decode leaves the placeholder in place. An unknown
     * placeholder or error id shows nothing; ImageView logs it instead of throwing.
     */
    public void into(ImageView view) {
        if (this.placeholderId != 0) {
            // The decode below runs on this thread, so the placeholder stays on screen only when
            // the decode fails and there is no error resource.
            view.setImageResource(this.placeholderId);
        }
        Bitmap bitmap = decode();
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (this.errorId != 0) {
            view.setImageResource(this.errorId);
        }
    }

    /**
     * Returns null for a null id, an unknown id, or a resource that is not a bitmap (such as an
     * XML drawable).
     */
    private Bitmap decode() {
        // Returning early keeps the null id from being unboxed below.
        if (this.resId == null) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(this.context.getResources(), this.resId.intValue());
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (bitmap != null && this.targetWidth > 0 && this.targetHeight > 0) {
            // Both sides are set exactly, so the aspect ratio is not kept. For example, 200x100 to
            // 50x50 squashes the picture.
            bitmap = Bitmap.createScaledBitmap(bitmap, this.targetWidth, this.targetHeight, true);
        }
        return bitmap;
    }
}
