/*
 * Checks the free-hand cropper under native graphics, so that pixels, alpha and PNG encoding are
 * real. cropToContent trims a bitmap to the box of its non-transparent pixels. The activity is
 * opened on a red picture saved to the cache and passed by path. Touch events traced on its
 * FreeHandView, followed by Save, leave a trimmed PNG whose path is kept in the static
 * savedImagePath. The traced points live in the static FreeHandView.points, which Reset clears
 * while putting a new view in place. A save that cannot write leaves no path and a cancelled
 * result.
 */
package com.fenrevel.photoblendeditor.freehandcrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fenrevel.photoblendeditor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The free-hand cropper, and the trim of its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeHandCropTest {
    @Test
    public void cropToContentKeepsExactlyTheBoxOfTheOpaquePixels() {
        // A new ARGB_8888 bitmap starts fully transparent. The two pixels span x 2..6 and y 3..5,
        // which gives a 5 by 3 box with red at its top-left (0,0) and blue at its bottom-right
        // (4,2).
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(6, 5, Color.BLUE);
        Bitmap box = ActivityFreeHandCrop.cropToContent(bitmap);
        assertEquals(5, box.getWidth());
        assertEquals(3, box.getHeight());
        assertEquals(Color.RED, box.getPixel(0, 0));
        assertEquals(Color.BLUE, box.getPixel(4, 2));

        Bitmap single = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A lone pixel in the last row and column gives a 1 by 1 box, which shows that the box's
        // far edges are inclusive.
        single.setPixel(3, 3, Color.GREEN);
        Bitmap dot = ActivityFreeHandCrop.cropToContent(single);
        assertEquals(1, dot.getWidth());
        assertEquals(1, dot.getHeight());
    }

    private static void trace(FreeHandView view, int action, int x, int y) {
        // The down and event times and the meta state are 0; dispatchTouchEvent sends the event
        // through the view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // Opens the cropper on a plain red 100x100 picture.
    private static ActivityFreeHandCrop openOnRedPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The picture is written as PNG at quality 100 and handed over by path through the
        // "myImagePath" extra.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("myImagePath", file.getPath());
        return Robolectric.buildActivity(ActivityFreeHandCrop.class, intent).setup().get();
    }

    @Test
    public void tracedOutlineIsSavedTrimmedAsPngAndResetStartsOver() throws Exception {
        ActivityFreeHandCrop crop = openOnRedPicture();
        ViewGroup container = crop.findViewById(R.id.container);
        FreeHandView first = (FreeHandView) container.getChildAt(0);
        // A stray touch before Reset checks that Reset swaps in a new view at child 0 and empties
        // the shared point list, so that point never joins the outline.
        trace(first, MotionEvent.ACTION_DOWN, 100, 20);
        crop.findViewById(R.id.ResetImage).performClick();
        FreeHandView view = (FreeHandView) container.getChildAt(0);
        assertNotSame(first, view);
        assertEquals(0, FreeHandView.points.size());

        // A square from (100,20) to (200,120), traced in steps of 20, closed by lifting the finger.
        trace(view, MotionEvent.ACTION_DOWN, 100, 20);
        for (int step = 20; step <= 100; step += 20) {
            trace(view, MotionEvent.ACTION_MOVE, 100 + step, 20);
        }
        for (int step = 20; step <= 100; step += 20) {
            trace(view, MotionEvent.ACTION_MOVE, 200, 20 + step);
        }
        for (int step = 20; step <= 100; step += 20) {
            trace(view, MotionEvent.ACTION_MOVE, 200 - step, 120);
        }
        // Corners (100,20) and (200,120) give a box 100 wide and 100 tall, and the red at both
        // saved corners shows the square was filled edge to edge.
        trace(view, MotionEvent.ACTION_UP, 100, 100);
        crop.findViewById(R.id.SaveImage).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(ActivityFreeHandCrop.savedImagePath);
        assertTrue(ActivityFreeHandCrop.savedImagePath.endsWith(".png"));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(0, 0));
        assertEquals(Color.RED, saved.getPixel(99, 99));
    }

    @Test
    public void shortOpenOutlineIsSavedAsItsOwnBox() throws Exception {
        ActivityFreeHandCrop crop = openOnRedPicture();
        FreeHandView view = (FreeHandView) ((ViewGroup) crop.findViewById(R.id.container)).getChildAt(0);
        // A triangle from (100,20) to (200,20) to (200,120), left open when the finger lifts.
        trace(view, MotionEvent.ACTION_DOWN, 100, 20);
        trace(view, MotionEvent.ACTION_MOVE, 200, 20);
        // The outline is closed along the diagonal from (100,20) to (200,120). The top-right
        // corner (99,0) lies inside and stays red, while the bottom-left (0,99) lies outside and
        // comes out transparent.
        trace(view, MotionEvent.ACTION_UP, 200, 120);
        crop.findViewById(R.id.SaveImage).performClick();

        Bitmap saved = BitmapFactory.decodeFile(ActivityFreeHandCrop.savedImagePath);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(99, 0));
        assertEquals(0, Color.alpha(saved.getPixel(0, 99)));
    }

    @Test
    public void saveThatCannotWriteGivesNoResultAndNoPath() throws Exception {
        // Cleared first, so that a path left by another test cannot satisfy the null check.
        ActivityFreeHandCrop.savedImagePath = null;
        // A plain file where the save folder should be, so the folder cannot be made.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".MyFreeHandPic");
        folder.getParentFile().mkdirs();
        // A plain file under the folder's name blocks the save folder from being created; mkdirs
        // only makes sure Pictures itself exists.
        new FileOutputStream(folder).close();
        ActivityFreeHandCrop crop = openOnRedPicture();
        crop.findViewById(R.id.SaveImage).performClick();

        // RESULT_CANCELED is also an activity's default, so this asserts that no OK result was
        // set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(ActivityFreeHandCrop.savedImagePath);
        assertEquals("The cropped picture could not be saved", ShadowToast.getTextOfLatestToast());
    }
}
