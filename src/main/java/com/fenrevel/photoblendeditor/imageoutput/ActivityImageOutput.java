package com.fenrevel.photoblendeditor.imageoutput;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.fenrevel.photoblendeditor.R;
import com.fenrevel.photoblendeditor.videogallery.ActivityVideoGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows the pictures written by the editor's save, from its PhotoBlend_Editor folder, as a grid of
 * thumbnails, newest first.
 */
public class ActivityImageOutput extends Activity {
    GridView outputGrid;
    ArrayList<String> imagePaths;
    int thumbSize = 0;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_output);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Each thumbnail is a third of the screen width in pixels, e.g. 360 on a screen 1080 wide.
        this.thumbSize = displaymetrics.widthPixels / 3;

        this.imagePaths = loadSavedImages();
        this.outputGrid = (GridView) findViewById(R.id.outputGrid);
        // The text view is shown in place of the grid while the folder holds no pictures.
        this.outputGrid.setEmptyView(findViewById(R.id.emptyText));
        // The list is read once here, so pictures saved later appear only when the activity is
        // created again.
        this.outputGrid.setAdapter(new ActivityVideoGallery.ThumbnailAdapter(this, this.imagePaths, this.thumbSize));
    }

    /**
     * Lists the image files in the folder ActivityFrameDecorator.saveBitmap writes to, newest
     * first. Above Android Q the folder is in the public Pictures directory; at Q and below it is
     * in the storage root. A missing folder gives an empty list.
     */
    ArrayList<String> loadSavedImages() {
        File direct;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PhotoBlend_Editor");
        } else {
            direct = new File(Environment.getExternalStorageDirectory() + "/PhotoBlend_Editor");
        }
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles returns null when the folder is missing or cannot be read.
        File[] listed = direct.listFiles();
        if (listed == null) {
            return paths;
        }
        for (File file : Arrays.asList(listed)) {
            // Names are lowercased so that .JPG, .JPEG and .PNG also count.
            String name = file.getName().toLowerCase();
            // isFile skips folders whose names end like images.
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                files.add(file);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                // Comparing b before a gives newest first. Long.compare avoids the overflow that
                // subtracting two timestamps could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
