package com.fenrevel.photoblendeditor.cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenrevel.photoblendeditor.ActivityFrameDecorator;
import com.fenrevel.photoblendeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture from the "videouripath" extra under a movable, resizable crop rectangle. Crop
 * writes the part inside the rectangle, at the picture's own resolution, to a PNG whose path is
 * kept in savedImagePath, and finishes with RESULT_OK.
 */
public class CropImageActivity extends Activity {
    /**
     * The field is static, so the path of the last successful crop stays readable after the
     * activity finishes. A failed save leaves the previous value in place.
     */
    public static String savedImagePath;
    Bitmap sourceBitmap;
    CropOverlayView cropView;
    FrameLayout container;
    Button cropButton;
    String imagePath;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_image);

        this.imagePath = getIntent().getStringExtra("videouripath");
        this.sourceBitmap = decodeSource(this.imagePath);
        if (this.sourceBitmap == null) {
            Toast.makeText(this, "This picture cannot be opened", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        this.container = (FrameLayout) findViewById(R.id.cropContainer);
        this.cropButton = (Button) findViewById(R.id.cropButton);
        this.cropView = new CropOverlayView(this, this.sourceBitmap);
        this.container.addView(this.cropView);
        this.cropButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rectangle is already in source bitmap pixels, so the cut keeps full
                // resolution, e.g. a 1000x1000 selection of a 4000x3000 photo stays 1000x1000.
                Rect rect = cropView.getCropRect();
                // getCropRect keeps the rectangle inside the bitmap and at least 1x1, which
                // createBitmap requires.
                Bitmap cropped = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, rect.width(), rect.height());
                if (saveBitmap(cropped)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(CropImageActivity.this, "The cropped picture could not be saved", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Decodes the file at its own size and turns it upright by its EXIF orientation, since the PNG
     * written later carries no EXIF data. Returns null when the path is missing or not an image.
     */
    static Bitmap decodeSource(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int rotation = ActivityFrameDecorator.getExifRotation(path);
        // The picture is turned only when it decoded and the rotation is not 0, so an upright
        // picture skips the extra copy.
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as MyCropPic.png in the app's external files folder (the cache folder when
     * there is no external storage), overwriting the previous crop. Returns false if the write
     * fails; savedImagePath is only set after a successful write.
     */
    boolean saveBitmap(Bitmap bitmap) {
        File dir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = getCacheDir();
        }
        // The result of mkdirs is not checked. If the folder still does not exist, opening the
        // stream throws and the method returns false.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "MyCropPic.png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value is ignored. compress answers false when
                // the stream cannot be written.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    return false;
                }
                fileOutputStream.flush();
            } finally {
                // Closing in finally releases the file also when compress returns false or throws.
                fileOutputStream.close();
            }
        } catch (IOException e) {
            return false;
        }
        // This line is reached only after the stream has been closed without error.
        savedImagePath = file.getAbsolutePath();
        return true;
    }
}
