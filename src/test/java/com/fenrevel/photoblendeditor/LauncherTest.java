/*
 * Starts the app the way a launcher does, by asking the package manager for the package's launch
 * intent and building whatever activity it names. It then checks the banner ad view, the two cards
 * and the boom menu. The casts check view types as well: a different type throws
 * ClassCastException.
 */
package com.fenrevel.photoblendeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.cardview.widget.CardView;

import com.nightonke.boommenu.BoomMenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does: the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsBannerSlotCardsAndBoomMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry, so this fails if the launcher activity
        // changes.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ActivityMainLauncher.class.getName(), launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        assertNotNull(home.findViewById(R.id.adView));
        assertNotNull((CardView) home.findViewById(R.id.frame));
        assertNotNull((CardView) home.findViewById(R.id.upload));
        assertNotNull((BoomMenuButton) home.findViewById(R.id.boomMenuButton));
    }
}
