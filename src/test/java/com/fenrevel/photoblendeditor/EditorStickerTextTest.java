/*
 * Drives ActivityFrameDecorator through clicks and synthetic touch events and checks the results
 * on its views and fields. Stickers picked from the list are added to stickerLayout and kept in
 * the stickerLayer fields; a touch selects and drags one, and its resize control scales and turns
 * it. The text dialog creates a StickerTextView whose font and colour the font buttons and colour
 * picker change. The background picker recolours the canvas, and a crop result is loaded into
 * bitmap1, turned by its EXIF tag and sized. Native graphics mode makes Robolectric really encode
 * and decode bitmaps, which the JPEG round trip in the last test needs.
 */
package com.fenrevel.photoblendeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrevel.photoblendeditor.freehandcrop.ActivityFreeHandCrop;
import com.fenrevel.photoblendeditor.stickerview.StickerImageView;
import com.fenrevel.photoblendeditor.stickerview.StickerTextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pictures, stickers, text and colours as the editor uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickerTextTest {
    private ActivityFrameDecorator editor;

    @Before
    public void setUp() {
        // setup() takes a new activity through create, start and resume for every test.
        editor = Robolectric.buildActivity(ActivityFrameDecorator.class).setup().get();
    }

    // Raw coordinates equal x and y here, since the event goes straight to the view.
    private static void send(View view, int action, float x, float y) {
        // One pointer with no meta state; the event is recycled once the view has handled it.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void pickSticker(int position) {
        // The sticker list's first child holds one clickable view per sticker, in list order.
        ViewGroup items = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.stickerListView)).getChildAt(0);
        items.getChildAt(position).performClick();
    }

    // The picker added to a panel, laid out 300px wide if the panel is hidden.
    private ColorPicker picker(int panelId) {
        ViewGroup panel = editor.findViewById(panelId);
        // The colour picker is taken to be the last child added to the panel.
        ColorPicker picker = (ColorPicker) panel.getChildAt(panel.getChildCount() - 1);
        // A hidden panel is never laid out, so its width is 0 and a touch x could not be mapped to
        // a colour; a 300px exact width with an unspecified height fixes that.
        if (picker.getWidth() == 0) {
            picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
            picker.layout(0, 0, 300, picker.getMeasuredHeight());
        }
        return picker;
    }

    @Test
    public void stickerFromListIsShownSelectedAndDeleted() {
        // Each sticker test clicks sizeRowButton1 before picking from the list.
        editor.findViewById(R.id.sizeRowButton1).performClick();
        pickSticker(2);
        FrameLayout stickers = editor.findViewById(R.id.stickerLayout);
        StickerImageView sticker = (StickerImageView) stickers.getChildAt(0);
        assertSame(editor.stickerLayer1, sticker);
        // The newest sticker is the selected one and shows its delete control, labelled with a
        // multiplication sign.
        assertEquals(View.VISIBLE, sticker.deleteControl.getVisibility());
        assertEquals("\u00d7", sticker.deleteControl.getText().toString());

        sticker.deleteControl.performClick();
        assertEquals(0, stickers.getChildCount());
        // Deleting removes the view and also clears the field that held it.
        assertNull(editor.stickerLayer1);
    }

    @Test
    public void sixthStickerIsRefused() {
        editor.findViewById(R.id.sizeRowButton1).performClick();
        for (int i = 0; i < 6; i++) {
            pickSticker(i);
        }
        // Six picks leave five stickers; the sixth is refused with a toast.
        assertEquals(5, ((ViewGroup) editor.findViewById(R.id.stickerLayout)).getChildCount());
        assertEquals("You can apply only 5 sticker", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void touchSelectsStickerAndDragMovesIt() {
        editor.findViewById(R.id.sizeRowButton1).performClick();
        pickSticker(0);
        pickSticker(1);
        StickerImageView first = editor.stickerLayer1;
        // Adding the second sticker took the selection away from the first.
        assertEquals(View.INVISIBLE, first.deleteControl.getVisibility());
        float x = first.getX();
        float y = first.getY();

        // Down at (70, 70) and a move to (100, 50) give a delta of +30 in x and -20 in y, which
        // the sticker must follow, and the touch must move the selection back to it.
        send(first, MotionEvent.ACTION_DOWN, 70, 70);
        send(first, MotionEvent.ACTION_MOVE, 100, 50);
        assertEquals(View.VISIBLE, first.deleteControl.getVisibility());
        assertEquals(View.INVISIBLE, editor.stickerLayer2.deleteControl.getVisibility());
        assertEquals(x + 30, first.getX(), 0.01);
        assertEquals(y - 20, first.getY(), 0.01);
    }

    @Test
    public void resizeControlScalesAndTurnsAroundCentre() {
        editor.findViewById(R.id.sizeRowButton1).performClick();
        pickSticker(0);
        StickerImageView sticker = editor.stickerLayer1;
        int width = sticker.getLayoutParams().width;
        int[] origin = new int[2];
        ((View) sticker.getParent()).getLocationOnScreen(origin);
        // The centre in screen coordinates: the parent's screen origin plus the sticker's position
        // plus half its width, used on both axes, so the sticker is treated as square.
        float cx = origin[0] + sticker.getX() + width / 2f;
        float cy = origin[1] + sticker.getY() + width / 2f;

        // From 50px right of the centre to 100px below it: twice as far, a quarter turn.
        send(sticker.resizeControl, MotionEvent.ACTION_DOWN, cx + 50, cy);
        send(sticker.resizeControl, MotionEvent.ACTION_MOVE, cx, cy + 100);
        // Only the part inside the control margins scales: with width 200 and margin 20, 160
        // doubles to 320 and the margins add 40, giving 360.
        int margin = sticker.deleteControl.getLayoutParams().width / 2;
        assertEquals((width - 2 * margin) * 2 + 2 * margin, sticker.getLayoutParams().width);
        // Going from the +x side of the centre to the +y side, where y grows downwards, is a 90
        // degree turn.
        assertEquals(90, sticker.getRotation(), 0.01);
        // The centre x must stay put within half a pixel after the resize.
        assertEquals(cx - origin[0], sticker.getX() + sticker.getLayoutParams().width / 2f, 0.5);
    }

    @Test
    public void textFromDialogTakesFontAndColour() {
        editor.findViewById(R.id.sizeRowButton2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.inputText);
        // Whitespace only keeps the dialog open and creates no text layer.
        input.setText("   ");
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(dialog.isShowing());
        assertNull(editor.textLayer1);

        // The text is trimmed, so " Hello " is shown as "Hello" and the dialog closes.
        input.setText(" Hello ");
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        StickerTextView text = editor.textLayer1;
        TextView main = (TextView) text.getMainView();
        assertEquals("Hello", main.getText().toString());

        editor.findViewById(R.id.fontButton2).performClick();
        assertSame(editor.fontChewy, main.getTypeface());

        ColorPicker picker = picker(R.id.colorPanel);
        // A touch on the last pixel column must give white text.
        send(picker, MotionEvent.ACTION_DOWN, picker.getWidth() - 1, 5);
        assertEquals(Color.WHITE, main.getCurrentTextColor());

        // The delete control of a text sticker also clears textLayer1.
        text.deleteControl.performClick();
        assertNull(editor.textLayer1);
    }

    @Test
    public void backgroundPickerRecoloursCanvas() {
        ColorPicker picker = picker(R.id.backgroundPanel);
        // Black, red, yellow, green, cyan...: cyan is 4/7 of the way along.
        send(picker, MotionEvent.ACTION_DOWN, (picker.getWidth() - 1) * 4 / 7f, 5);
        View canvas = editor.findViewById(R.id.canvasLayout);
        // The canvas background must be a ColorDrawable with the picked colour.
        assertEquals(Color.CYAN, ((ColorDrawable) canvas.getBackground()).getColor());
    }

    @Test
    public void croppedPictureLandsInSlotTurnedAndFitted() throws Exception {
        // A wide 400x200 JPEG tagged with EXIF orientation 6, a quarter turn clockwise, stands for
        // the crop screen's output.
        File file = new File(editor.getFilesDir(), "wide.jpg");
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute("Orientation", "6");
        exif.saveAttributes();

        ActivityFreeHandCrop.savedImagePath = file.getAbsolutePath();
        // Request code 3333 with RESULT_OK makes the editor read the picture from
        // ActivityFreeHandCrop.savedImagePath; no intent is needed.
        editor.onActivityResult(3333, Activity.RESULT_OK, null);
        // Turned, the picture is 200x400, twice as high as wide, and bitmap1 must keep that ratio
        // at a quarter by a half of screenSize.
        assertEquals(editor.screenSize / 4, editor.bitmap1.getWidth());
        assertEquals(editor.screenSize / 2, editor.bitmap1.getHeight());
    }
}
