/*
 * Drives the gallery, the rectangle cropper and the saved-pictures screen, starting each from its
 * caller and delivering results back by hand. A small content provider registered under the media
 * store authority answers the gallery's query with fixed paths, and test pictures are PNGs written
 * to the cache directory. Results cross screens partly through static fields on the activities, so
 * the gallery's and the cropper's saved paths are read from those fields. The save test blocks the
 * save folder with a plain file to force a failure, then removes it and lets a real save through
 * for the home screen's second card.
 */
package com.fenrevel.photoblendeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.GridView;

import com.fenrevel.photoblendeditor.cropper.CropImageActivity;
import com.fenrevel.photoblendeditor.freehandcrop.ActivityFreeHandCrop;
import com.fenrevel.photoblendeditor.imageoutput.ActivityImageOutput;
import com.fenrevel.photoblendeditor.videogallery.ActivityVideoGallery;

import java.io.*;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the gallery, the rectangle cropper and the saved-pictures screen through their callers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    /** Stands in for the media store: one DATA row per path, in the given (newest first) order. */
    public static class Media extends ContentProvider {
        /**
         * Static so that pickInGallery can set the rows before Robolectric creates the provider.
         */
        static String[] paths = {};
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored; every query returns all paths in array
         * order.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A 200x100 PNG, red on the left half and blue on the right. */
    static String picture(String name) throws IOException {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Covers x 100..200, the right half of the picture.
        c.drawRect(100, 0, 200, 100, blue);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f.getAbsolutePath();
    }

    static ActivityVideoGallery pickInGallery(Intent intent, int position, String... paths) {
        Media.paths = paths;
        // Registering under MediaStore.AUTHORITY routes the gallery's media query to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ActivityVideoGallery gallery = Robolectric.buildActivity(ActivityVideoGallery.class, intent).setup().get();
        GridView grid = gallery.findViewById(R.id.galleryGrid);
        // One grid entry per path.
        assertEquals(paths.length, grid.getAdapter().getCount());
        // getChildAt counts laid-out children, so position must be a cell that is on screen.
        View cell = grid.getChildAt(position);
        // Taps the cell's centre with a down and an up, as a finger would.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        // Lets the click and any posted work finish, up to one second, before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return gallery;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Single pointer at (x, y), with no meta state and the current uptime as both down time
        // and event time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static Intent nextForResult(Activity a, Class<?> expected, int requestCode) {
        // Pops the next activity started for a result, so each call checks a different start.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void photoGoesThroughGalleryAndCropperIntoSlotOne() throws Exception {
        String path = picture("two.png");
        ActivityFrameDecorator editor = Robolectric.buildActivity(ActivityFrameDecorator.class).setup().get();
        editor.findViewById(R.id.colorRowButton1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.videoPickButton1).performClick();
        Intent toGallery = nextForResult(editor, ActivityVideoGallery.class, 1111);
        ActivityVideoGallery gallery = pickInGallery(toGallery, 0, path);
        // The gallery's result is handed to the editor by hand, with the editor's request code.
        shadowOf(editor).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Intent toCrop = nextForResult(editor, CropImageActivity.class, 4444);
        // The cropper receives the picked path in the videouripath extra.
        assertEquals(path, toCrop.getStringExtra("videouripath"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.cropButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Slot 1 stays empty until the crop result is delivered to the editor.
        assertNull(editor.bitmap1);
        shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, null);
        assertNotNull(editor.bitmap1);

        editor.findViewById(R.id.colorRowButton1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.videoPickButton2).performClick();
        toGallery = nextForResult(editor, ActivityVideoGallery.class, 1111);
        gallery = pickInGallery(toGallery, 0, path);
        // A null result intent still works, so the path reaches the editor without it.
        shadowOf(editor).receiveResult(toGallery, shadowOf(gallery).getResultCode(), null);
        // The second pick button sends the picture to the free-hand cropper with request code 3333
        // instead.
        assertEquals(path, nextForResult(editor, ActivityFreeHandCrop.class, 3333).getStringExtra("myImagePath"));
    }

    @Test
    public void movedAndResizedRectangleDecidesWhatIsWritten() throws Exception {
        Intent intent = new Intent().putExtra("videouripath", picture("two.png"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        View view = ((ViewGroup) crop.findViewById(R.id.cropContainer)).getChildAt(0);
        // The 200x100 picture is fitted and centered: bitmap point (bx, by) is at left + bx * s.
        float s = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * s) / 2, top = (view.getHeight() - 100 * s) / 2;
        // Bottom-right corner dragged to the middle: the red top-left quarter.
        touch(view, MotionEvent.ACTION_DOWN, left + 200 * s - 1, top + 100 * s - 1);
        touch(view, MotionEvent.ACTION_MOVE, left + 100 * s, top + 50 * s);
        touch(view, MotionEvent.ACTION_UP, left + 100 * s, top + 50 * s);
        // Dragged from inside by 100 bitmap pixels to the right: the blue top-right quarter.
        touch(view, MotionEvent.ACTION_DOWN, left + 50 * s, top + 25 * s);
        touch(view, MotionEvent.ACTION_MOVE, left + 150 * s, top + 25 * s);
        touch(view, MotionEvent.ACTION_UP, left + 150 * s, top + 25 * s);
        crop.findViewById(R.id.cropButton).performClick();
        assertTrue(crop.isFinishing());
        Bitmap out;
        // The cropper writes its output to a file whose path it keeps in a static field.
        try (InputStream in = new FileInputStream(CropImageActivity.savedImagePath)) { out = BitmapFactory.decodeStream(in); }
        assertEquals(100, out.getWidth());
        assertEquals(50, out.getHeight());
        assertEquals(Color.BLUE, out.getPixel(0, 0));
        // A 100x50 output with both opposite corners blue shows that the whole 100-pixel shift was
        // kept.
        assertEquals(Color.BLUE, out.getPixel(99, 49));
    }

    @Test
    public void galleryTapReturnsThatPicturesPath() throws Exception {
        String newer = picture("b.png"), older = picture("a.png");
        // Position 1 is the second row, the older picture.
        ActivityVideoGallery gallery = pickInGallery(new Intent(), 1, newer, older);
        assertEquals(older, ActivityVideoGallery.selectedVideoPath);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void savedPictureIsListedByTheSecondCard() throws Exception {
        ActivityFrameDecorator editor = Robolectric.buildActivity(ActivityFrameDecorator.class).setup().get();
        // A plain file where the save folder should be: the save fails and says so.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoBlend_Editor");
        folder.getParentFile().mkdirs();
        // A plain file with the folder's name makes creating the save folder fail.
        new FileOutputStream(folder).close();
        editor.findViewById(R.id.layerButton1).performClick();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(editor.savedImagePath);
        // Removing the file lets the next save create the folder.
        folder.delete();

        editor.findViewById(R.id.layerButton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Includes the five permissions the launcher checks, plus external storage read and write
        // for listing saved pictures.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA",
                "android.permission.WAKE_LOCK", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityMainLauncher home = Robolectric.buildActivity(ActivityMainLauncher.class).setup().get();
        home.findViewById(R.id.upload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityImageOutput.class.getName(), next.getComponent().getClassName());
        ActivityImageOutput output = Robolectric.buildActivity(ActivityImageOutput.class, next).setup().get();
        // Only the second save succeeded, so exactly one picture is listed.
        assertEquals(1, ((GridView) output.findViewById(R.id.outputGrid)).getAdapter().getCount());
    }
}
