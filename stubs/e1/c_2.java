/*
 * Stand-in for the rewarded ad, which unlocks a locked frame: loads answer "no ad" unless a test
 * calls setTestFill(true). A filled ad displays nothing; showing it grants the reward at once
 * and reports shown, then dismissed. Answers are posted to the main looper. No network.
 */
package e1;

import J0.g_2;
import J0.l_2;
import J0.m_2;
import J0.p_2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static boolean testFill;
    private l_2 callback;

    private c_2() {
    }

    /** Test only: true makes later loads succeed, false (the default) makes them answer "no ad". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Load. */
    public static void b(Context context, String adUnitId, g_2 request, final d_2 loadCallback) {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.b(new c_2());
            } else {
                loadCallback.a(new m_2("No ad to show."));
            }
        });
    }

    /** Sets the full-screen callback. */
    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** Show: nothing is displayed; the listener gets one reward between shown and dismissed. */
    public void d(Activity activity, final p_2 rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            l_2 target = callback;
            if (target != null) {
                target.e();
                target.d();
            }
            rewardListener.a(new b_2("reward", 1));
            if (target != null) {
                target.b();
            }
        });
    }
}
