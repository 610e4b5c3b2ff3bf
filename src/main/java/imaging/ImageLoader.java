package imaging;

import android.content.Context;

/**
 * Entry point for loading drawable resources into image views: with(context).load(id) gives a
 * request whose options are set before into(view) shows it.
 */
public class ImageLoader {
    private Context context;

    /**
     * Private, so instances come only from with().
     */
    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Starts a request for one drawable resource id. A null id can never decode, so such a
     * request shows its error resource.
     */
    public ImageRequest load(Integer resId) {
        // Nothing is decoded here. The work waits until into().
        return new ImageRequest(this.context, resId);
    }
}
