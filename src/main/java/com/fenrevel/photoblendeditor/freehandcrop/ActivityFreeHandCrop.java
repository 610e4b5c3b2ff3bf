/*
 * Lets the user trace a freehand outline over a picture and saves only the enclosed part as a PNG.
 * onCreate decodes the image from the intent path, scales it to the screen width and shows it in a
 * FreeHandView. Save reads that view's static point list, uses the outline as a mask on the scaled
 * picture, trims empty borders with cropToContent and writes the file with saveBitmap. RESULT_OK
 * tells the caller that savedImagePath points at the new file.
 */
package com.fenrevel.photoblendeditor.freehandcrop;

import frames.AdPolicy;
import frames.AppPrefs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenrevel.photoblendeditor.BitmapDecoder;
import com.fenrevel.photoblendeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityFreeHandCrop extends Activity {
    /**
     * Static so the caller can read it after this activity finishes; set only by a successful
     * saveBitmap.
     */
    public static String savedImagePath;
    Bitmap sourceBitmap;
    BitmapDecoder state;
    /**
     * Blank transparent canvas the same size as the scaled picture; the masked crop is drawn into
     * it.
     */
    Bitmap resultBitmap;
    Button resetButton;
    Button saveButton;
    LinearLayout container;
    String imagePath;
    float viewHeight = 0;
    float viewWidth = 0;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_free_hand_crop);
        frameManager = AppPrefs.getInstance(this);

        this.state = new BitmapDecoder();
        loadBanner();

        this.imagePath = getIntent().getStringExtra("myImagePath");
        // The path comes from the "myImagePath" extra; if decoding fails, sourceBitmap is null and
        // the size calculation below throws.
        this.sourceBitmap = BitmapFactory.decodeFile(this.imagePath);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.viewHeight = displaymetrics.heightPixels;
        this.viewWidth = displaymetrics.widthPixels;
        // Keeps the aspect ratio at screen width. Example: a 2000 x 1500 picture on a 1080 px wide
        // screen becomes 1080 x 810, since 1080 * 1500 / 2000 = 810.
        int newHeight = (int) ((this.viewWidth * ((float) this.sourceBitmap.getHeight())) / ((float) this.sourceBitmap.getWidth()));
        this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, (int) this.viewWidth, newHeight, false);
        this.resultBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        this.container = (LinearLayout) findViewById(R.id.container);
        this.resetButton = (Button) findViewById(R.id.ResetImage);
        this.saveButton = (Button) findViewById(R.id.SaveImage);
        // Touch coordinates in the view match sourceBitmap pixels because the bitmap is drawn at
        // 0,0 at its scaled size.
        this.container.addView(new FreeHandView(this, this.sourceBitmap));
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new FreeHandView clears the shared point list in its constructor, so the old
                // outline is discarded.
                container.removeAllViews();
                container.addView(new FreeHandView(ActivityFreeHandCrop.this, sourceBitmap));
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // The path starts at the first traced point.
                Path pth = new Path();
                for (int i = 0; i < FreeHandView.points.size(); i++) {
                    CropPoint point = (CropPoint) FreeHandView.points.get(i);
                    if (i == 0) pth.moveTo(point.x, point.y);
                    else pth.lineTo(point.x, point.y);
                }
                // The Paint uses its default fill style, so the closed outline becomes a solid
                // opaque shape.
                canvas.drawPath(pth, paint);
                // SRC_IN keeps source pixels only where the filled path already left alpha, so
                // everything outside the outline stays transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(sourceBitmap, 0, 0, paint);
                // With fewer than two points, nothing was painted, and cropToContent returns the
                // full-size transparent bitmap.
                resultBitmap = cropToContent(resultBitmap);
                // The editor gets RESULT_OK only when the file was written.
                if (saveBitmap(resultBitmap)) {
                    setResult(Activity.RESULT_OK);
                } else {
                    Toast.makeText(ActivityFreeHandCrop.this, "The cropped picture could not be saved", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        });
    }

    /**
     * Finds the box around all non-zero pixels in four scans: columns left to right for left, rows
     * top to bottom for top, then columns and rows from the far edges back for right and bottom.
     * Setting the loop variable past its limit before break also ends the outer loop at the first
     * hit. Later scans start from left and top, which skips columns and rows already known to be
     * empty. If every pixel is 0 the starting values stay, so the whole bitmap is returned.
     * Example: content only in columns 10 to 19 and rows 5 to 9 gives a 10 x 5 bitmap taken at
     * 10,5.
     */
    static Bitmap cropToContent(Bitmap bitmap) {

        // Trims the bitmap to the box around its non-zero pixels.
        int[] pixelArray = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixelArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        int top = 0;
        int bottom = bitmap.getHeight() - 1;
        int left = 0;
        int right = bitmap.getWidth() - 1;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (pixelArray[x + y * bitmap.getWidth()] != 0x00000000) {
                    left = x;
                    x = bitmap.getWidth();
                    break;
                }
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = left; x < bitmap.getWidth(); x++)
                if (pixelArray[x + y * bitmap.getWidth()] != 0x00000000) {
                    top = y;
                    y = bitmap.getHeight();
                    break;
                }
        for (int x = bitmap.getWidth() - 1; x >= left; x--)
            for (int y = bitmap.getHeight() - 1; y >= top; y--)
                if (pixelArray[x + y * bitmap.getWidth()] != 0x00000000) {
                    right = x;
                    x = 0;
                    break;
                }
        for (int y = bitmap.getHeight() - 1; y >= top; y--)
            for (int x = bitmap.getWidth() - 1; x >= left; x--)
                if (pixelArray[x + y * bitmap.getWidth()] != 0x00000000) {
                    bottom = y;
                    y = 0;
                    break;
                }

        // right and bottom are the last non-empty column and row, so the box is one wider and
        // taller than their differences.
        bitmap = Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        return bitmap;
    }

    /**
     * Writes the bitmap as MyFHPic.png in a hidden folder, overwriting any earlier file, then asks
     * the media scanner to index it. Returns false, without scanning, when the file cannot be
     * written; savedImagePath is only set after a successful write.
     */
    boolean saveBitmap(Bitmap bitmap) {
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        File file;
        // From API 30 the folder goes under the public Pictures directory; on older versions it
        // sits at the root of external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.MyFreeHandPic");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/.MyFreeHandPic");
        }
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, "MyFHPic.png");
            // The same file name each time means each save replaces the previous crop.
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                // PNG is lossless, so the quality value 90 has no effect. compress answers false
                // when the stream cannot be written.
                if (!createScaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)) {
                    return false;
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            savedImagePath = file + "/MyFHPic.png";
        } catch (IOException e) {
            return false;
        }
        // Scanning is best effort: any exception is ignored and the method still returns true,
        // since the file is already written.
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedImagePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String str, Uri uri) {
                        }
                    });
        } catch (Exception e) {
        }
        return true;
    }

    AdView adView;
    private FrameLayout adContainer;
    private AppPrefs frameManager;

    /**
     * Same banner setup as the frame picker: a new adaptive banner at screen width in
     * banner_container, requested only when AdPolicy reports a network.
     */
    private void loadBanner() {
        adContainer = (FrameLayout) findViewById(R.id.banner_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_id));
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        if (AdPolicy.isNetworkAvailable(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Width in dp for the adaptive banner; from API 30 the window bounds width is used instead of
     * the display width.
     */
    public AdSize createAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = this.getWindowManager().getCurrentWindowMetrics().getBounds();
            adWidthPixels = bounds.width();
        }

        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Errors from destroying the banner are ignored so super.onDestroy always runs.
        try {
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
