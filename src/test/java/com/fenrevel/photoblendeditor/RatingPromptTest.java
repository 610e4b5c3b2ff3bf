/*
 * Covers when the home screen shows the rating prompt and what its buttons do. Each test starts
 * from two launches, no sessions and not rated, in the preference store the activities share, so
 * the next launch is the third. A session is counted by building the editor activity. The prompt
 * needs two sessions, a network connection and no earlier rating. It is recognised as the latest
 * showing dialog that contains the stars view.
 */
package com.fenrevel.photoblendeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import frames.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt after 3 launches and 2 sessions, online and not yet rated. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    /**
     * The same instance the activities use, so changes made here are what the next launch reads.
     */
    private AppPrefs prefs;

    @Before
    public void twoLaunchesSoFar() {
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setRated(false);
        prefs.setLaunchCount(2);
        prefs.setSessionCount(0);
    }

    private ActivityMainLauncher launch() {
        return Robolectric.buildActivity(ActivityMainLauncher.class).setup().get();
    }

    private boolean promptShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring the stars view keeps other dialogs from counting as the prompt.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.stars) != null;
    }

    @Test
    public void twoEditorSessionsThenThirdLaunchPromptsAndRateMarksRated() {
        Robolectric.buildActivity(ActivityFrameDecorator.class).setup();
        launch();
        // One session is not enough, even on the third launch.
        assertFalse(promptShown());
        // Sets the count back so that the next launch is the third again.
        prefs.setLaunchCount(2);
        Robolectric.buildActivity(ActivityFrameDecorator.class).setup();
        ActivityMainLauncher home = launch();
        assertTrue(promptShown());
        // Showing the prompt resets the launch count to 0.
        assertEquals(0, prefs.getLaunchCount());

        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(prefs.isRated());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=com.fenrevel.photoblendeditor",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void noPromptOfflineOrOnceRated() {
        prefs.setSessionCount(2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline to the launcher's check.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertFalse(promptShown());

        // Back online, the rated flag alone now keeps the prompt away.
        shadowOf(cm).setActiveNetworkInfo(online);
        prefs.setRated(true);
        launch();
        assertFalse(promptShown());
    }

    @Test
    public void laterAndMaybeLaterClose() {
        prefs.setSessionCount(2);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        // Sets the count back so that the next launch shows the prompt again.
        prefs.setLaunchCount(2);
        launch();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.maybe_later).performClick();
        assertFalse(dialog.isShowing());
        // Neither later button marks the app as rated.
        assertFalse(prefs.isRated());
    }
}
