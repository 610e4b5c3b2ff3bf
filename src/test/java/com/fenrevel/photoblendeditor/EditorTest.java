/*
 * Exercises the frame editor activity under Robolectric with native graphics. It opens the editor
 * with a frame id extra and places pictures by writing a PNG to the cache directory and handing
 * its path back as a free-hand crop result. The tests then drive buttons, dialogs, seek bars and
 * touch events, and check margins, bitmaps, toasts and the editor's numbered picture slots. Ad
 * state lives in static fields and test-fill flags that outlive a single activity, so it is reset
 * after every test.
 */
package com.fenrevel.photoblendeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrevel.photoblendeditor.freehandcrop.ActivityFreeHandCrop;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import frames.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's own tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Set by open; placePicture and tapFrame read it, so open must run before either helper.
     */
    private ActivityFrameDecorator editor;

    /**
     * The test-fill flags and the launcher's interstitial are static, so without this reset a
     * loaded ad from the reward test would carry into later tests.
     */
    @After
    public void noAds() {
        RewardedAd.setTestFill(false);
        InterstitialAd.setTestFill(false);
        ActivityMainLauncher.interstitialAd = null;
    }

    private ActivityFrameDecorator open(int frameId) {
        Intent intent = new Intent().putExtra("frameId", frameId);
        // setup() runs the activity through create, start and resume, so views and the initial
        // frame exist when this returns.
        editor = Robolectric.buildActivity(ActivityFrameDecorator.class, intent).setup().get();
        return editor;
    }

    // A 200x200 picture, red in its top-left quarter and blue elsewhere, placed as the free-hand
    // cropper hands it back.
    private void placePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Both loops stop at 100, so pixels 0..99 on each axis, the top-left quarter of the
        // 200x200 picture, are red.
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(editor.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor reads the cropped picture's path from this static field rather than from the
        // result intent, so it must be set before the result is delivered.
        ActivityFreeHandCrop.savedImagePath = file.getPath();
        // Request code 3333 is the one the editor uses for the free-hand cropper (ScreensTest
        // checks it), and -1 is Activity.RESULT_OK. Each call fills the next empty slot, which the
        // five-picture test depends on.
        editor.onActivityResult(3333, -1, null);
    }

    private static int margin(View view) {
        // Throws ClassCastException if the view's layout params do not carry margins; the editor's
        // views that are checked here are expected to.
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per pointer; an odd trailing value is dropped
        // by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0..count-1, matching the pointer index that ACTION_POINTER_DOWN
            // encodes below.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0, with no meta or button state, precision 1 and
        // device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void tapFrame(int position) {
        // The list's first child holds one view per frame, so position 0 is the first frame and
        // position n shows frame n+1.
        ViewGroup items = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.frameListView)).getChildAt(0);
        items.getChildAt(position).performClick();
    }

    @Test
    public void opensWithTheChosenFrameAtScreenWidthAndBorderFive() {
        open(R.drawable.f5);
        Bitmap frame = ((BitmapDrawable) editor.findViewById(R.id.frameView).getBackground()).getBitmap();
        assertEquals((int) editor.screenWidth, frame.getWidth());
        assertEquals(R.drawable.f5, editor.selectedFrameId);
        assertEquals("5", ((TextView) editor.findViewById(R.id.borderWidthLabel)).getText().toString());
        assertEquals(5, margin(editor.findViewById(R.id.frameLayout)));
    }

    @Test
    public void borderButtonsStayWithinZeroAndTwentyFive() {
        open(R.drawable.f1);
        // Seven taps from the starting border of 5 would reach -2 without a lower bound.
        for (int i = 0; i < 7; i++) {
            editor.findViewById(R.id.sizeDownButton).performClick();
        }
        assertEquals("0", ((TextView) editor.findViewById(R.id.borderWidthLabel)).getText().toString());
        assertEquals(0, margin(editor.findViewById(R.id.frameLayout)));
        // Thirty taps from 0 would reach 30 without an upper bound.
        for (int i = 0; i < 30; i++) {
            editor.findViewById(R.id.sizeUpButton).performClick();
        }
        assertEquals("25", ((TextView) editor.findViewById(R.id.borderWidthLabel)).getText().toString());
        assertEquals(25, margin(editor.findViewById(R.id.frameLayout)));
    }

    @Test
    public void placedPictureMovesScalesAndTurnsByTouch() throws Exception {
        open(R.drawable.f1);
        placePicture();
        ImageView image = editor.findViewById(R.id.image1);
        int left = margin(image);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        // The single finger moved from (10, 10) to (40, 30), so the left margin grows by exactly
        // the 30-pixel x delta.
        assertEquals(left + 30, margin(image));

        // The pointer index 1 is shifted into the action, marking the second finger going down.
        // The fingers at (0, 0) and (100, 0) are 100 apart along the x axis.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        // The second finger moves to (0, 200): the distance goes from 100 to 200, giving scale 2,
        // and the line turns by 90 degrees, which the editor reports as 270 in magnitude.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        // Runs work the touch handling posted to the main looper before the scale and rotation are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, image.getScaleX(), 0.01f);
        assertEquals(270f, Math.abs(image.getRotation()), 0.5f);
    }

    @Test
    public void blurPanelSoftensAndFadesTheLastTouchedPicture() throws Exception {
        open(R.drawable.f1);
        placePicture();
        editor.findViewById(R.id.layerButton3).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.blurPanel).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.blurRow1).getVisibility());
        // With only one picture placed, only the first slot's blur row is shown.
        assertEquals(View.GONE, editor.findViewById(R.id.blurRow2).getVisibility());

        ((SeekBar) editor.findViewById(R.id.blurSeekBar1)).setProgress(20);
        ImageView image = editor.findViewById(R.id.image1);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // At blur 20 the corner pixel is almost transparent while the centre stays opaque, so the
        // blur fades the picture's edges.
        assertTrue(Color.alpha(shown.getPixel(0, 0)) < 16);
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        ((SeekBar) editor.findViewById(R.id.alphaSeekBar1)).setProgress(55);
        // The alpha slider subtracts its progress from full opacity: 255 - 55 = 200.
        assertEquals(200, image.getImageAlpha());
    }

    @Test
    public void flipMirrorsTheLastTouchedPicture() throws Exception {
        open(R.drawable.f1);
        placePicture();
        // Index of the last column; the same index serves as the last row because the placed
        // picture is square.
        int last = editor.bitmap1.getWidth() - 1;
        editor.findViewById(R.id.layerButton2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.flipHorizontalButton).performClick();
        // After a horizontal flip the red top-left quarter lies at the top right, and the top-left
        // corner turns blue.
        assertEquals(Color.RED, editor.bitmap1.getPixel(last, 0));
        assertEquals(Color.BLUE, editor.bitmap1.getPixel(0, 0));
        editor.findViewById(R.id.layerButton2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.flipVerticalButton).performClick();
        // A further vertical flip moves the red quarter from the top right to the bottom right.
        assertEquals(Color.RED, editor.bitmap1.getPixel(last, last));
    }

    @Test
    public void flipKeepsTheBlurThatTheSliderSet() throws Exception {
        open(R.drawable.f1);
        placePicture();
        ((SeekBar) editor.findViewById(R.id.blurSeekBar1)).setProgress(0);
        editor.findViewById(R.id.layerButton2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.flipHorizontalButton).performClick();
        ImageView image = editor.findViewById(R.id.image1);
        // An opaque corner shows that the flip redraws with the slider's blur of 0, not with some
        // other blur.
        assertEquals(255, Color.alpha(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0)));
    }

    @Test
    public void imagesDialogDeletesFilledSlotsAndPhotoRefusesASixth() throws Exception {
        open(R.drawable.f1);
        editor.findViewById(R.id.saveButton).performClick();
        // With no pictures placed, the save button shows this toast instead of the images dialog.
        assertEquals("You have not selected any image yet", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            placePicture();
        }
        editor.findViewById(R.id.colorRowButton1).performClick();
        // The photo button refuses once all five slots are full.
        assertEquals("You already have selected maximum number of images", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.saveButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.deleteRow5).getVisibility());
        // Deleting slot 2 also dismisses the dialog and leaves an empty bitmap in image2.
        dialog.findViewById(R.id.deleteButton2).performClick();
        assertFalse(dialog.isShowing());
        assertNull(editor.bitmap2);
        assertNull(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image2)).getDrawable()).getBitmap());
        editor.findViewById(R.id.saveButton).performClick();
        // The reopened dialog hides the row for the emptied slot.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.deleteRow2).getVisibility());
        placePicture();
        // The next picture goes into the freed slot 2 rather than being refused.
        assertNotNull(editor.bitmap2);
    }

    @Test
    public void framesPanelAppliesFreeFramesAndUnlocksLockedOnesByReward() {
        InterstitialAd.setTestFill(true);
        // The launcher loads the interstitial into its static field; idling lets the test-fill
        // load finish.
        Robolectric.buildActivity(ActivityMainLauncher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd interstitial = ActivityMainLauncher.interstitialAd;
        assertNotNull(interstitial);

        open(R.drawable.f1);
        editor.findViewById(R.id.colorRowButton2).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.framePanel).getVisibility());
        // The frame list holds 53 frames.
        assertEquals(53, ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.frameListView)).getChildAt(0)).getChildCount());
        for (int change = 1; change <= 8; change++) {
            tapFrame(change);
            shadowOf(Looper.getMainLooper()).idle();
            // The first seven frame changes leave the launcher's interstitial in place; the eighth
            // replaces it.
            assertEquals(change < 8, interstitial == ActivityMainLauncher.interstitialAd);
        }
        // Position 8 is the ninth frame, f9.
        assertEquals(R.drawable.f9, editor.selectedFrameId);

        AppPrefs prefs = AppPrefs.getInstance(editor);
        // By the assertions that follow, a true flag for position 44 makes that frame need a
        // reward: the tap shows a dialog, and the flag reads false once the reward is earned.
        prefs.setFrameUnlocked(true, 44);
        RewardedAd.setTestFill(true);
        tapFrame(44);
        assertEquals(R.drawable.f9, editor.selectedFrameId);
        // Yes loads the test-filled rewarded ad; idling lets its callbacks run and clear the flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Now You can use this frame.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isFrameUnlocked(44));
        tapFrame(44);
        // After the reward, position 44 applies the 45th frame.
        assertEquals(R.drawable.f45, editor.selectedFrameId);
    }

    @Test
    public void backClosesTheOpenPanelFirstThenTheEditor() {
        open(R.drawable.f1);
        editor.findViewById(R.id.fontRowButton).performClick();
        ViewGroup fonts = editor.findViewById(R.id.fontPanel);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        for (int i = 1; i <= 15; i++) {
            // The fifteen font buttons are looked up by name, fontButton1 to fontButton15, and
            // each must have a typeface set.
            int id = editor.getResources().getIdentifier("fontButton" + i, "id", editor.getPackageName());
            assertNotNull(((Button) editor.findViewById(id)).getTypeface());
        }
        editor.onBackPressed();
        // The first back press only hides the open panel and keeps the editor running.
        assertEquals(View.GONE, fonts.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
