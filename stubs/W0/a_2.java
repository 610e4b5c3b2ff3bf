/*
 * Stand-in for the interstitial ad: loads answer "no ad" unless a test calls setTestFill(true).
 * A filled ad displays nothing; showing it reports shown, then dismissed. Answers are posted to
 * the main looper. No network.
 */
package W0;

import J0.g_2;
import J0.l_2;
import J0.m_2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static boolean testFill;
    private l_2 callback;

    private a_2() {
    }

    /** Test only: true makes later loads succeed, false (the default) makes them answer "no ad". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Load. */
    public static void b(Context context, String adUnitId, g_2 request, final b_2 loadCallback) {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.b(new a_2());
            } else {
                loadCallback.a(new m_2("No ad to show."));
            }
        });
    }

    /** Sets the full-screen callback. */
    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** Show: nothing is displayed; the callback hears shown, impression, dismissed. */
    public void e(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            l_2 target = callback;
            if (target != null) {
                target.e();
                target.d();
                target.b();
            }
        });
    }
}
