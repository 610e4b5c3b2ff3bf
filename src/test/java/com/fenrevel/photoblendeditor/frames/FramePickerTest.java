/*
 * Exercises the frame-picker activity together with the launcher and the ad classes, checking what
 * the activity does rather than how. The grid has 53 frames, and its lock overlay follows
 * AppPrefs, where true means still locked. A free frame finishes the picker with RESULT_OK, and
 * the launcher turns that result into an editor start. A locked frame goes through a dialog whose
 * unlock path depends on the network and on whether a rewarded ad loads. The ad flags, the
 * launcher's cached interstitial and AdPolicy.interstitialCounter are static, so they outlive a
 * test and are reset or set explicitly.
 */
package com.fenrevel.photoblendeditor.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.fenrevel.photoblendeditor.ActivityFrameDecorator;
import com.fenrevel.photoblendeditor.ActivityMainLauncher;
import com.fenrevel.photoblendeditor.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import frames.AdPolicy;
import frames.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The frame picker. */
@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {
    /**
     * Turns both ad fills back to "no ad" and drops the cached interstitial. These are static, so
     * without this one test's loaded ad would reach the next one.
     */
    @After
    public void noAds() {
        RewardedAd.setTestFill(false);
        InterstitialAd.setTestFill(false);
        ActivityMainLauncher.interstitialAd = null;
    }

    /**
     * The ad classes post their load and show answers to the main looper, so nothing reaches the
     * activity's callbacks until this drains it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the grid and banner
     * container exist before a test looks them up.
     */
    private static ActivityFrames open() {
        return Robolectric.buildActivity(ActivityFrames.class).setup().get();
    }

    /**
     * The view is null and the position doubles as the id; this is enough for the grid's
     * item-click listener, which works from the position.
     */
    private static void tap(ActivityFrames frames, int position) {
        GridView grid = frames.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void gridLocksLastFramesAndAFreeOneOpensTheEditor() {
        // True marks a frame as still locked; positions 35 and up already start locked, so this
        // pins position 35 rather than changing it.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setFrameUnlocked(true, 35);
        ActivityFrames frames = open();
        GridView grid = frames.findViewById(R.id.gridview);
        assertEquals(53, grid.getAdapter().getCount());
        FrameLayout parent = new FrameLayout(frames);
        // Positions 0 and 34 sit below the locked range and must hide the overlay, while 35 and
        // 52, the first and last locked positions, must show it.
        for (int position : new int[] {0, 34, 35, 52}) {
            View row = grid.getAdapter().getView(position, null, parent);
            assertEquals(position >= 35 ? View.VISIBLE : View.GONE, row.findViewById(R.id.lock_overlay).getVisibility());
        }

        tap(frames, 1);
        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        // Position 1 is the second frame, so the static selection holds f2 after the picker
        // closes.
        assertEquals(R.drawable.f2, ActivityFrames.selectedFrame);

        ActivityMainLauncher home = Robolectric.buildActivity(ActivityMainLauncher.class).setup().get();
        // The result intent is null, so the frameId the editor gets must come from state kept
        // outside it, which here is the f2 picked above.
        home.onActivityResult(1122, Activity.RESULT_OK, null);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityFrameDecorator.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.f2, editor.getIntExtra("frameId", 0));
    }

    @Test
    public void lockedFrameUnlocksOnlyThroughARewardedAd() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFrameUnlocked(true, 40);
        ActivityFrames frames = open();
        tap(frames, 40);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_Cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(frames.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) frames.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be put back after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(frames, 40);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Unlock).performClick();
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(frames, 40);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Unlock).performClick();
        // With fill off, the rewarded load answers "no ad" once the looper runs, so the frame must
        // stay locked (true).
        idle();
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isFrameUnlocked(40));

        RewardedAd.setTestFill(true);
        tap(frames, 40);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Unlock).performClick();
        // Draining the looper delivers the filled load and the reward that follows it, which flips
        // the frame to unlocked (false).
        idle();
        assertEquals("Now You can use this frame.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isFrameUnlocked(40));
        // Once unlocked, a plain tap selects the frame without a dialog.
        tap(frames, 40);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
    }

    @Test
    public void backControlClosesThePicker() {
        ActivityFrames frames = open();
        // actFinish is the back control's click handler, called here with no view.
        frames.actFinish(null);
        assertTrue(frames.isFinishing());
    }

    @Test
    public void everyFifthVisitShowsTheLoadedInterstitialInsteadOfTheBanner() {
        InterstitialAd.setTestFill(true);
        // The launcher starts an interstitial load during setup, and with fill on, idle() stores
        // the loaded ad in its static field.
        Robolectric.buildActivity(ActivityMainLauncher.class).setup();
        idle();
        assertNotNull(ActivityMainLauncher.interstitialAd);
        AdPolicy.interstitialCounter = 3;

        // From a count of 3 the first visit still gets the banner as the container's one child;
        // the second visit shows the interstitial instead, leaves the container empty and resets
        // the count to 0.
        FrameLayout banner = open().findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        InterstitialAd loaded = ActivityMainLauncher.interstitialAd;
        banner = open().findViewById(R.id.banner_container);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, AdPolicy.interstitialCounter);
        idle();
        assertNotNull(ActivityMainLauncher.interstitialAd);
        // After the ad is shown, a new one is loaded, so a different object replaces the one just
        // used.
        assertFalse(loaded == ActivityMainLauncher.interstitialAd);

        InterstitialAd.setTestFill(false);
        ActivityMainLauncher.interstitialAd = null;
        // With the count due again but no ad cached, the picker falls back to the banner; because
        // fill is off, no ad gets stored.
        AdPolicy.interstitialCounter = 4;
        banner = open().findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertNull(ActivityMainLauncher.interstitialAd);
    }
}
