/*
 * Checks the home screen's frames card and its boom menu. Without the needed permissions, tapping
 * the card requests them with request code 7 and shows a toast if any is refused. Once they are
 * granted, the tap starts the frame picker for a result. The first four boom menu items each start
 * an intent: rate, share through a chooser, feedback by mail and a store search. A fresh launcher
 * is built for each item so the started-activity queue holds only that item's intent.
 */
package com.fenrevel.photoblendeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenrevel.photoblendeditor.frames.ActivityFrames;
import com.nightonke.boommenu.BoomMenuButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The frames card with its permission check, and the boom menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * These five are granted in the picker test so that the frames card finds none of them
     * missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA,
            Manifest.permission.WAKE_LOCK, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    private static ActivityMainLauncher launch() {
        return Robolectric.buildActivity(ActivityMainLauncher.class).setup().get();
    }

    private static void tapFramesCard(ActivityMainLauncher home) {
        home.findViewById(R.id.frame).performClick();
        // The card's click work runs on the main looper, possibly after a delay; idling one second
        // lets it run before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void framesCardAsksForMissingPermissionsAndSaysWhenDenied() {
        ActivityMainLauncher home = launch();
        tapFramesCard(home);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // Robolectric records a permission request as a started activity with this action; reading
        // it here also removes it from the queue, which the final check relies on.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        int[] results = new int[request.requestedPermissions.length];
        // The other entries keep their default of 0, PERMISSION_GRANTED, so a single denial is
        // enough for the toast.
        results[0] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(7, request.requestedPermissions, results);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // After the denial, nothing further is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void framesCardOpensThePickerOncePermissionsAreGranted() {
        ActivityMainLauncher home = launch();
        shadowOf(home.getApplication()).grantPermissions(PERMISSIONS);
        tapFramesCard(home);
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityFrames.class.getName(), picker.intent.getComponent().getClassName());
        // 1122 is the request code the launcher uses for the frame picker.
        assertEquals(1122, picker.requestCode);
    }

    private static Intent menuItem(int index) {
        ActivityMainLauncher home = launch();
        BoomMenuButton menu = home.findViewById(R.id.boomMenuButton);
        // The first click opens the menu so that its items can be clicked.
        menu.performClick();
        menu.getMenuItem(index).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void boomMenuItemsStartTheirIntents() {
        Intent rate = menuItem(0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.fenrevel.photoblendeditor", rate.getDataString());

        Intent share = menuItem(1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Photo Blend Editor.\nhttps://play.google.com/store/apps/details?id=com.fenrevel.photoblendeditor",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        Intent feedback = menuItem(2);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:app.feedback@mail.example", feedback.getDataString());

        Intent more = menuItem(3);
        assertEquals("market://search?q=pub:FenreVel", more.getDataString());

        // With no mail app, neither feedback intent finds an app, and the tap does not crash.
        ActivityMainLauncher home = launch();
        // With activity checking on, starting an intent that no installed activity can handle
        // throws ActivityNotFoundException; the launcher must handle that.
        shadowOf(home.getApplication()).checkActivities(true);
        BoomMenuButton menu = home.findViewById(R.id.boomMenuButton);
        menu.performClick();
        menu.getMenuItem(2).performClick();
        assertFalse(home.isFinishing());
    }
}
