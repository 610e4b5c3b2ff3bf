/*
 * Stand-in for a banner size. The banner shows nothing, so the size is not kept.
 */
package J0;

import android.content.Context;

public class h_2 {
    private h_2() {
    }

    /** The size for a banner of the given width in dp. */
    public static h_2 a(Context context, int widthDp) {
        return new h_2();
    }
}
