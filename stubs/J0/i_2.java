/*
 * Stand-in for the banner view: shows nothing; loading, unit id and size are accepted and
 * ignored. No network.
 */
package J0;

import android.content.Context;

public class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(h_2 adSize) {
    }

    /** Load: no ad is ever shown. */
    public void b(g_2 request) {
    }

    /** Destroy. */
    public void a() {
    }
}
