/*
 * Stand-in for the ads service's view container: an empty FrameLayout; pause and resume do
 * nothing.
 */
package J0;

import android.content.Context;
import android.widget.FrameLayout;

public class k_2 extends FrameLayout {
    public k_2(Context context) {
        super(context);
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
