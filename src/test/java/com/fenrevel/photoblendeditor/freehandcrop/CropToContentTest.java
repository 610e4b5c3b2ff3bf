package com.fenrevel.photoblendeditor.freehandcrop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropToContentTest {
    @Test
    public void keepsExactlyTheBoxOfTheOpaquePixels() {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(6, 5, Color.BLUE);
        Bitmap box = ActivityFreeHandCrop.cropToContent(bitmap);
        assertEquals(5, box.getWidth());
        assertEquals(3, box.getHeight());
        assertEquals(Color.RED, box.getPixel(0, 0));
        assertEquals(Color.BLUE, box.getPixel(4, 2));

        Bitmap single = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        single.setPixel(3, 3, Color.GREEN);
        Bitmap dot = ActivityFreeHandCrop.cropToContent(single);
        assertEquals(1, dot.getWidth());
        assertEquals(1, dot.getHeight());
    }
}
