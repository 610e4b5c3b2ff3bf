package com.fenrevel.photoblendeditor.videogallery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrevel.photoblendeditor.R;

import java.util.ArrayList;

/**
 * Lists the pictures on the device as a grid of thumbnails, newest first. A tap keeps the picture's
 * file path in selectedVideoPath and finishes with RESULT_OK; back finishes without a result.
 */
public class ActivityVideoGallery extends Activity {
    /**
     * Static, so the calling screen reads it after the result. It keeps the last tapped path until
     * the next tap.
     */
    public static String selectedVideoPath;
    GridView galleryGrid;
    ArrayList<String> imagePaths;
    int thumbSize = 0;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_gallery);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The grid has three columns, so each square thumbnail is a third of the screen width.
        this.thumbSize = displaymetrics.widthPixels / 3;

        this.imagePaths = loadImagePaths();
        this.galleryGrid = (GridView) findViewById(R.id.galleryGrid);
        this.galleryGrid.setAdapter(new ThumbnailAdapter(this, this.imagePaths, this.thumbSize));
        this.galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows.
                selectedVideoPath = imagePaths.get(position);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Reads the file paths of all images known to the media store, newest first. Rows without a
     * path are skipped; a missing cursor gives an empty list.
     */
    ArrayList<String> loadImagePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        // Newest added first, and pictures added at the same time are ordered by modification.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
            if (cursor != null) {
                // This throws if the column is missing. The catch below then returns whatever
                // paths were read so far.
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (path != null && path.length() > 0) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Without read access to the media store the grid simply stays empty.
        } finally {
            if (cursor != null) {
                // Closed in finally, so an exception while reading does not leave the cursor open.
                cursor.close();
            }
        }
        return paths;
    }

    /**
     * Decodes an image file subsampled by a power of two so that its shorter side is still at least
     * size, e.g. a 4000x3000 photo with size 360 is decoded at inSampleSize 8 as 500x375. Returns
     * null when the file cannot be decoded.
     */
    public static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // After a bounds-only decode, a file that cannot be decoded reports no positive width or
        // height.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int shorterSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Stops doubling before the shorter side would drop under size. size must be above zero
        // for this loop to end.
        while (shorterSide / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * One square, center-cropped ImageView per picture path. The path is kept as the view's tag so
     * a recycled view that already shows the right picture is not decoded again. The saved-pictures
     * screen uses it too.
     */
    public static class ThumbnailAdapter extends BaseAdapter {
        final Context context;
        final ArrayList<String> paths;
        final int thumbSize;

        public ThumbnailAdapter(Context context, ArrayList<String> paths, int thumbSize) {
            this.context = context;
            this.paths = paths;
            this.thumbSize = thumbSize;
        }

        public int getCount() {
            return paths.size();
        }

        public Object getItem(int position) {
            return paths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = new ImageView(context);
                // Only new views get these params. A full-width cell that is thumbSize tall gives
                // squares in the three-column grid.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = paths.get(position);
            if (!path.equals(imageView.getTag())) {
                imageView.setTag(path);
                // A null result clears the view instead of leaving a recycled picture. Decoding
                // runs on the UI thread.
                imageView.setImageBitmap(decodeThumbnail(path, thumbSize));
            }
            return imageView;
        }
    }
}
