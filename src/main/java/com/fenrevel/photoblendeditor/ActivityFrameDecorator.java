package com.fenrevel.photoblendeditor;

import frames.AdPolicy;
import frames.AppPrefs;
import frames.FrameListAdapter;
import frames.PreviewAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevel.photoblendeditor.cropper.CropImageActivity;
import com.fenrevel.photoblendeditor.frames.ActivityFrames;
import com.fenrevel.photoblendeditor.freehandcrop.ActivityFreeHandCrop;
import com.fenrevel.photoblendeditor.stickerview.StickerImageView;
import com.fenrevel.photoblendeditor.stickerview.StickerTextView;
import com.fenrevel.photoblendeditor.videogallery.ActivityVideoGallery;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ActivityFrameDecorator extends Activity {

	/**
	 * Inner layout whose four margins all equal borderWidth. onCreate, the two size buttons, the
	 * frame list click and the 1122 result each rebuild its params from the current ones, so its
	 * width and height carry over while only the margins change.
	 */
	RelativeLayout frameLayout;
	/**
	 * Created once in onCreate. It decodes each cropped file with screenSize/2 for both target
	 * sizes, FIT mode and the EXIF rotation, and it rescales the canvas snapshot when copying that
	 * snapshot throws.
	 */
	BitmapDecoder imgDecoder;

    /**
     * Obtained in onCreate through AppPrefs.getInstance. It holds the session count and the
     * per-index frame lock state; the frame list click reads that state and the reward handler
     * writes it.
     */
    private AppPrefs premiumManager;
    /**
     * Stays null until onAdLoaded stores a loaded ad; showRewardedAd returns at once while it is
     * null.
     */
    private RewardedAd rewardedAd;

    /**
     * Shorter side of the display in pixels, from getScreenSize. Half of it is the decode size
     * passed for photos and the side of every image view's square, so a 1080 by 2340 display gives
     * 540.
     */
    public int screenSize;
    RelativeLayout canvasLayout;
	 ViewGroup.LayoutParams canvasLayoutParams;
	 ImageView frameImage;  
	 /**
	  * Set by saveBitmap only after the JPEG has been fully written; it is then shown in the toast
	  * and handed to the media scanner.
	  */
	 String savedImagePath;
	 
	 /**
	  * Created by the unlock dialog's yes click when a network is available. It is closed either
	  * when the rewarded ad loads or after the last failed retry.
	  */
	 ProgressDialog progressDialog; 
	 
	 
	/**
	 * Source images of the five photo slots; null marks an empty slot. onActivityResult fills the
	 * first null one, the edit dialog nulls them and the flip dialog replaces them. They stay
	 * unblurred while each view shows blurEdges of its bitmap, so every blur change is computed
	 * again from the source.
	 */
	Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null, bitmap4 = null, bitmap5 = null;
	/**
	 * One view per slot. Its touch listener moves, scales and rotates it, and it shows the blurred
	 * copy of its bitmap, or nothing after a delete.
	 */
	ImageView image1View,image2View,image3View,image4View,image5View; 
	 /**
	  * Copy of canvasLayout's drawing cache taken when saving; it is the bitmap passed to
	  * saveBitmap.
	  */
	 public Bitmap canvasBitmap;

	 /**
	  * Display height and width in pixels, filled in onCreate. They must be set before
	  * loadScaledFrame runs, because that method scales every frame to screenWidth.
	  */
	 float screenHeight = 0;
	 float screenWidth = 0;
	 /**
	  * Frame inset in pixels, applied as all four margins of frameLayout. onCreate sets it to 5
	  * and the size buttons keep it between 0 and 25.
	  */
	 int borderWidth = 0;

	 /**
	  * Holds the sticker views. The stickers button resizes it to frameImage's current size before
	  * the sticker panel opens.
	  */
	 FrameLayout stickerLayout;
	 /**
	  * Bottom panels. Each toolbar handler leaves at most one of these and textPanel visible and
	  * hides the rest, and onBackPressed hides the first visible one before letting the activity
	  * close.
	  */
	 LinearLayout  stickerPanel, blurPanel, framePanel,fontPanel;
	 /**
	  * One blur and alpha row per photo slot; updateLayerVisibility shows only the row for
	  * activeImageIndex.
	  */
	 LinearLayout blurRow1,blurRow2,blurRow3,blurRow4,blurRow5;

	 /**
	  * Horizontal list of sticker previews. loadStickerList rebuilds its adapter each time the
	  * stickers button is clicked.
	  */
	 HorizontalListView stickerListView;
	 PreviewAdapter stickerAdapter; 
	 ViewGroup.LayoutParams stickerContainerParams;
	 /**
	  * Raw list of sticker drawable ids, filled by loadStickerList. A list click's position
	  * indexes it. It stays null until the first load, and the click handler checks for that.
	  */
	 ArrayList stickerIds; 

	 /**
	  * Horizontal list of frame previews. loadFrameList rebuilds it and passes the current
	  * selectedFrameId to the adapter.
	  */
	 HorizontalListView frameListView; 
	 FrameListAdapter frameAdapter;   
	 /**
	  * Layout params of textLayout, set to frameImage's size when the text button is clicked.
	  */
	 ViewGroup.LayoutParams textContainerParams;

	 /**
	  * Current frame scaled to the screen width. Its height sets the height of previewLayout and
	  * canvasLayout in onCreate, and its size is used to place photos in layoutImageView.
	  */
	 Bitmap frameBitmap; 
	 /**
	  * Frame drawable ids in list order. A click at position p applies frameIds.get(p), and p also
	  * becomes selectedFrameIndex for the lock check.
	  */
	 ArrayList frameIds; 

	 /**
	  * Drawable id of the frame on screen. onCreate overwrites it with the frameId intent extra,
	  * falling back to f1 when the extra is missing.
	  */
	 int selectedFrameId = R.drawable.f1;
	 /**
	  * Container that onCreate sizes to screen width by frame height.
	  */
	 FrameLayout previewLayout;
	ViewGroup.LayoutParams containerParams; 

	/**
	 * Gives a button a press tint. ACTION_DOWN applies a translucent black color filter over the
	 * background with SRC_ATOP, which darkens only pixels the background already draws, and
	 * ACTION_UP removes it. The view must have a background drawable, since getBackground is
	 * dereferenced without a check.
	 */
	public static void buttonEffect(View button) {
	    button.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN: {
		                v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
		                v.invalidate();
		                break;
		            }
		            case MotionEvent.ACTION_UP: {
		                v.getBackground().clearColorFilter();
		                v.invalidate(); 
		                break;
		            } 
	            }
	            // Returning false leaves the event unconsumed, so the view still runs its own
	            // touch handling and the click listeners set later in this class still fire.
	            return false;
	        }
	    });
	} 


    /**
     * Shows borderWidth as text; both size buttons refresh it on every click.
     */
    TextView borderWidthLabel;  
	Button sizeDownButton, sizeUpButton;

	/**
	 * Results are read from static fields of the launched activities rather than from the result
	 * Intent. The request codes are 1122 for ActivityFrames, 1111 for the gallery pick that chains
	 * into a cropper, 3333 for ActivityFreeHandCrop and 4444 for CropImageActivity. Any result
	 * other than RESULT_OK is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {

    	if(resultCode==RESULT_OK && requestCode==1122)
		{
    		// Applies the frame chosen in ActivityFrames the same way the frame list click does:
    		// it decodes the frame scaled to the screen width, sets it behind frameImage and
    		// re-applies the border margins.
    		selectedFrameId = ActivityFrames.selectedFrame;
			frameBitmap =loadScaledFrame(selectedFrameId);
			BitmapDrawable ob = new BitmapDrawable(getResources(), frameBitmap);
			frameImage.setBackgroundDrawable(ob);
    		

			// Building new params from the current ones keeps frameLayout's width and height while
			// all four margins are set to borderWidth.
			ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(frameLayout.getLayoutParams());
  	       	mlp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
  	       	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
  	       	frameLayout.setLayoutParams(lp); 
 
		}

    	
    	if(resultCode==RESULT_OK && requestCode==1111)
		{
  		     // The gallery passes its choice through a static field. pickVideoForCrop, set by the
  		     // picker dialog button, decides which cropper opens next, and that cropper's result
  		     // comes back as 4444 or 3333.
  		     String myImageUri = ActivityVideoGallery.selectedVideoPath;
  	   		 if(pickVideoForCrop)
  	   		 {
  		  	   	Intent i = new Intent(this,CropImageActivity.class);
 		  	   	i.putExtra("videouripath",myImageUri);
 		  	    startActivityForResult(i,4444);
  	   		 }
  	   		 else
  	   		 {
  	   			Intent i = new Intent(this,ActivityFreeHandCrop.class);
  	   	   		i.putExtra("myImagePath", myImageUri);
  	   	     	startActivityForResult(i,3333);
  	   		 }	
		}
		
    	// Decodes the free-hand crop's saved file through imgDecoder, with screenSize/2 for both
    	// sizes, FIT mode and its EXIF rotation, and places it in the first empty slot. Example:
    	// with slots 1 and 2 filled it goes to slot 3, and activeImageIndex becomes 3. When all
    	// five are filled, the decoded bitmap is stored nowhere.
    	if(resultCode==RESULT_OK && requestCode==3333)
    	{
    		Bitmap bmp;
    		String myImagePath = ActivityFreeHandCrop.savedImagePath;
    		bmp = imgDecoder.decodeUri(screenSize/2, screenSize/2, BitmapDecoder.ScaleMode.FIT, this,  Uri.fromFile(new File(myImagePath)), getExifRotation(myImagePath));

   			// activeImageIndex is set to the slot before showImageInSlot runs, because
   			// showImageInSlot lays out the view numbered activeImageIndex; the two must match or a
   			// different view would be positioned.
   			if(bitmap1==null)
   			{
   				bitmap1 = bmp;
   	    		activeImageIndex=1;
   	    		showImageInSlot(bmp,1);
   			}
   			else if(bitmap2 == null)
   			{
   				bitmap2 = bmp;
       			activeImageIndex=2;
   	    		showImageInSlot(bmp,2);
   			}
   			else if(bitmap3 == null)
   			{
   				bitmap3 = bmp;
     			activeImageIndex=3;
   	    		showImageInSlot(bmp,3);
   			} 
   			else if(bitmap4 == null)
   			{
   				bitmap4 = bmp;
       			activeImageIndex=4;
   	    		showImageInSlot(bmp,4);
   			} 
   			else if(bitmap5 == null)
   			{
   				bitmap5 = bmp;
       			activeImageIndex=5;
   	    		showImageInSlot(bmp,5);
   			} 
 
    	}
    	
    	// Same placement as the 3333 branch, except that the file path comes from
    	// CropImageActivity.savedImagePath.
    	if(resultCode==RESULT_OK && requestCode==4444)
    	{
    		Bitmap bmp;
    		String myImagePath = CropImageActivity.savedImagePath;
    		bmp = imgDecoder.decodeUri(screenSize/2, screenSize/2, BitmapDecoder.ScaleMode.FIT, this,  Uri.fromFile(new File(myImagePath)), getExifRotation(myImagePath));

   			if(bitmap1==null)
   			{
   				bitmap1 = bmp;
   	    		activeImageIndex=1;
   	    		showImageInSlot(bmp,1);
   			}
   			else if(bitmap2 == null)
   			{
   				bitmap2 = bmp;
       			activeImageIndex=2;
   	    		showImageInSlot(bmp,2);
   			}
   			else if(bitmap3 == null)
   			{
   				bitmap3 = bmp;
     			activeImageIndex=3;
   	    		showImageInSlot(bmp,3);
   			} 
   			else if(bitmap4 == null)
   			{
   				bitmap4 = bmp;
       			activeImageIndex=4;
   	    		showImageInSlot(bmp,4);
   			} 
   			else if(bitmap5 == null)
   			{
   				bitmap5 = bmp;
       			activeImageIndex=5;
   	    		showImageInSlot(bmp,5);
   			} 
 
    	}
 	}


    /**
     * Decodes the whole drawable, then scales it to the screen width while keeping its aspect
     * ratio. Example: an 800 by 1000 frame on a 1080-pixel-wide screen gets height 1080 * 1000 /
     * 800 = 1350, so the result is 1080 by 1350. The filter flag is false, so scaling does not use
     * bilinear filtering.
     */
    public Bitmap loadScaledFrame(int frameId)
    {
	    Bitmap bm = BitmapFactory.decodeResource(getResources(),frameId);
     	// The ratio is computed in float so it is not truncated; the height is cut to int only
     	// when passed to createScaledBitmap.
     	float height = screenWidth * bm.getHeight()/(float)(bm.getWidth());
     	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm,(int)screenWidth, (int)height, false);
     	return scaledBitmap;
    }


    /**
     * Returns the smaller display dimension, so the value is the same in both orientations: 1080
     * by 2340 and 2340 by 1080 both give 1080. When the sides are equal, the else branch returns
     * the same number.
     */
    private int getScreenSize()
    {
 	   DisplayMetrics metrics = new DisplayMetrics();
  	   getWindowManager().getDefaultDisplay().getMetrics(metrics);
  	   int _height = metrics.heightPixels;
   	   int _width = metrics.widthPixels;
    	  
  	   int requiredSize;
  	   if(_width<_height)    
  	   {
  		   requiredSize= _width; 
  	   }
  	   else 
  	   {
  		   requiredSize= _height; 
  	   }
  	   return requiredSize;
    }
 

 /**
  * Per-slot gesture state shared across each view's listener calls. touchModeN is 0 when idle, 1
  * while one finger drags and 2 while two fingers pinch. startSpacingN and startAngleN are the
  * finger distance and angle when the second finger went down, slotNAngle is the latest angle and
  * scaleN is the last accepted pinch scale.
  */
 float scale1, scale2,scale3,scale4,scale5;
 private int touchMode1 = 0,touchMode2=0,touchMode3=0,touchMode4=0,touchMode5=0;
 private float startSpacing1 = 1, startSpacing2 = 1, startSpacing3 = 1, startSpacing4 = 1, startSpacing5 = 1;
 private float startAngle1 = 0, startAngle2 = 0,startAngle3=0,startAngle4=0,startAngle5=0;
 private float slot1Angle = 0, slot2Angle = 0, slot3Angle=0,slot4Angle=0,slot5Angle=0;
  

  // One finger drags an image, two fingers scale and rotate it.
  public void setupImageTouchListeners()
  {
   	   // The five listeners below differ only in which slot fields they use. Each keeps its own
   	   // params and offsets between calls, so a MOVE relies on the ACTION_DOWN of the same gesture
   	   // having stored them. onCreate calls this only after the five image views are found, since
   	   // each view is dereferenced here.
   	   image1View.setOnTouchListener(new View.OnTouchListener() {
  	 	         // params is captured at ACTION_DOWN and edited in place during moves. offsetX and
  	 	         // offsetY are the finger's distance from the view's left and top margins at that
  	 	         // moment.
  	 	         FrameLayout.LayoutParams params;
  	 	         float rawX = 0;
  	 	         float rawY = 0;
  	 	         int initialWidth;
  	 	         int initialHeight;
  	 	         float angle = 0;
                   float offsetX = 0;
                   float offsetY = 0;

                   public boolean onTouch(View v, MotionEvent event) {
   	        	   // Any touch makes this slot the target of the flip dialog and of the blur
   	        	   // panel's row.
   	        	   activeImageIndex = 1;

     	        	   // Hides the control items of every sticker and text layer and closes every
     	        	   // panel, so none of them stay shown while a photo is moved.
     	        	   if(stickerLayout.getChildCount()>0)
     	        	   {
     	           	     if(stickerLayer1!=null) stickerLayer1.setControlItemsHidden(true);
     	           	     if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
     	           	     if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
     	           	     if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
     	           	     if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
     	        	   }
     	        	  	        	   
   	        	   framePanel.setVisibility(View.GONE);
   	        	   blurPanel.setVisibility(View.GONE);
   	        	   textPanel.setVisibility(View.GONE);
   	        	   fontPanel.setVisibility(View.GONE);
   	        	   stickerPanel.setVisibility(View.GONE);

                   if(textLayout.getChildCount()>0)
                   {
               	         if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
             	         if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
             	         if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
             	         if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
             	         if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
                    }
   	        	   
                 // Raises the touched view above its siblings in draw order.
                 v.bringToFront();
                 ImageView view = (ImageView) v;
                 // The cast expects the view to hold a BitmapDrawable, which setImageBitmap
                 // supplies; antialiasing applies when the scaled or rotated view is drawn.
                 BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
                 drawable.setAntiAlias(true);
                 // Masking with ACTION_MASK removes the pointer index bits, so POINTER_DOWN and
                 // POINTER_UP match whichever finger caused them.
                 switch (event.getAction() & MotionEvent.ACTION_MASK) {
                 case MotionEvent.ACTION_DOWN:
                   params = (FrameLayout.LayoutParams) view.getLayoutParams();
                   initialWidth = params.width;
                   initialHeight = params.height;
                   // Storing the offset keeps the view from jumping under the finger. Example:
                   // rawX 300 with leftMargin 120 gives offsetX 180; when the finger reaches 350
                   // the new leftMargin is 170, a 50-pixel move.
                   offsetX = event.getRawX() - params.leftMargin;
                   offsetY = event.getRawY() - params.topMargin;
                   touchMode1 = 1;
                   break;
                 case MotionEvent.ACTION_MOVE:
                   // Mode 1 drags: the new left and top margins follow the finger's raw screen
                   // position minus the stored offset.
                   if (touchMode1 == 1) {
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) (rawX - offsetX);
                     params.topMargin = (int) (rawY - offsetY);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   } else if (touchMode1 == 2 && event.getPointerCount() == 2) {
                     // angle is the change in the two-finger angle since the second finger went
                     // down. rotationBy adds it to the view's current rotation, and the
                     // zero-duration animation applies it at once.
                     slot1Angle = angleBetween(event);
                     angle = slot1Angle - startAngle1;

                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     float newDist = spacing(event);
                     // The pinch scales relative to the current scale. With startSpacing1 at 200,
                     // a new distance of 220 and scaleX at 1.0, the result is 1.1. Results of 0.6
                     // or less are ignored, and distances of 10 pixels or less skip scaling
                     // altogether.
                     if (newDist > 10f) {
                       float scale = (newDist / startSpacing1) * view.getScaleX();
                       if (scale > 0.6) {
                         scale1 = scale;
                         view.setScaleX(scale);
                         view.setScaleY(scale);

                       }
                     }
                     view.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) ((rawX - offsetX) + scale1);
                     params.topMargin = (int) ((rawY - offsetY) + scale1);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   }
                   break;
                 // Lifting the last finger ends the event without changing touchMode1; the next
                 // ACTION_DOWN sets it to 1 again.
                 case MotionEvent.ACTION_UP:
                   return true;
                 // A second finger starts a pinch only when the two fingers are more than 10
                 // pixels apart, which also keeps the later division by startSpacing1 away from
                 // tiny values. The starting angle is recorded in either case.
                 case MotionEvent.ACTION_POINTER_DOWN:
                   startSpacing1 = spacing(event);
                   if (startSpacing1 > 10f) {
                     touchMode1 = 2;
                   }
                   startAngle1 = angleBetween(event);
                   break;
                 // When one of two fingers lifts, the mode drops to 0, so the remaining finger
                 // does not drag until a fresh ACTION_DOWN.
                 case MotionEvent.ACTION_POINTER_UP:
                   touchMode1 = 0;
                   return true;
                 }
                 // Consuming every event keeps this view receiving the rest of the gesture.
                 return true;
               }

	        });

   	   // Same gesture handling as slot 1, using touchMode2, startSpacing2, startAngle2, slot2Angle
   	   // and scale2, and making slot 2 the active one.
   	   image2View.setOnTouchListener(new View.OnTouchListener() {
	       FrameLayout.LayoutParams params;
	       float angle;
	       int initialWidth;
	       int initialHeight;
                   float offsetX = 0;
                   float offsetY = 0;
                   float rawX = 0;
                   float rawY = 0;

                   public boolean onTouch(View v, MotionEvent event) {
   	        	   activeImageIndex = 2;

     	        	   if(stickerLayout.getChildCount()>0)
         	        	   {
         	           	     if(stickerLayer1!=null) stickerLayer1.setControlItemsHidden(true);
         	           	     if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
         	           	     if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
         	           	     if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
         	           	     if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
         	        	   }     	        	   
   	        	   
   	        	   framePanel.setVisibility(View.GONE);
   	        	   blurPanel.setVisibility(View.GONE);
   	        	   textPanel.setVisibility(View.GONE);
   	        	   fontPanel.setVisibility(View.GONE);
   	        	   stickerPanel.setVisibility(View.GONE);

       	           if(textLayout.getChildCount()>0)
          	       {
          	         if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
          	         if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
          	         if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
          	         if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
          	         if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
          	       }
                 
	     		     
                 v.bringToFront();
                 ImageView view = (ImageView) v;
                 BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
                  
                 drawable.setAntiAlias(true);
                 switch (event.getAction() & MotionEvent.ACTION_MASK) {
                 case MotionEvent.ACTION_DOWN:
                   params = (FrameLayout.LayoutParams) view.getLayoutParams();
                   initialWidth = params.width;
                   initialHeight = params.height;
                   offsetX = event.getRawX() - params.leftMargin;
                   offsetY = event.getRawY() - params.topMargin;
                   touchMode2 = 1;
                   break;
                 case MotionEvent.ACTION_MOVE:
                   if (touchMode2 == 1) {
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) (rawX - offsetX);
                     params.topMargin = (int) (rawY - offsetY);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   } else if (touchMode2 == 2 && event.getPointerCount() == 2) {
                     slot2Angle = angleBetween(event);
                     angle = slot2Angle - startAngle2;

                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     float newDist = spacing(event);
                     if (newDist > 10f) {
                       float scale = (newDist / startSpacing2) * view.getScaleX();
                       if (scale > 0.6) {
                         scale2 = scale;
                         view.setScaleX(scale);
                         view.setScaleY(scale);

                       }
                     }
                     view.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) ((rawX - offsetX) + scale2);
                     params.topMargin = (int) ((rawY - offsetY) + scale2);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   }
                   break;
                 case MotionEvent.ACTION_UP:
                   return true;
                 case MotionEvent.ACTION_POINTER_DOWN:
                   startSpacing2 = spacing(event);
                   if (startSpacing2 > 10f) {
                     touchMode2 = 2;
                   }
                   startAngle2 = angleBetween(event);

                   break;
                 case MotionEvent.ACTION_POINTER_UP:
                   touchMode2 = 0;
                   return true;
                 }
                 return true;
               }

	        });


   	   // Slot 3 copy of the gesture handling, working on the fields that end in 3.
   	   image3View.setOnTouchListener(new View.OnTouchListener() {
   	        FrameLayout.LayoutParams params;
   	        float angle;
   	        int initialWidth;
   	        int initialHeight;
            float offsetX = 0;
            float offsetY = 0;
            float rawX = 0;
            float rawY = 0;


            public boolean onTouch(View v, MotionEvent event) {
   	        	   activeImageIndex = 3;

     	        	   if(stickerLayout.getChildCount()>0)
         	        	   {
         	           	     if(stickerLayer1!=null) stickerLayer1.setControlItemsHidden(true);
         	           	     if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
         	           	     if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
         	           	     if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
         	           	     if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
         	        	    }

      	        	   
      	        	    framePanel.setVisibility(View.GONE);
     	        	    blurPanel.setVisibility(View.GONE);
     	        	    textPanel.setVisibility(View.GONE);
     	        	    fontPanel.setVisibility(View.GONE);
     	        	    stickerPanel.setVisibility(View.GONE);

         	            if(textLayout.getChildCount()>0)
            	        {
            	         if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
            	         if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
            	         if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
            	         if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
            	         if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
            	        }
                    
   	        	   
                 v.bringToFront();
                 ImageView view = (ImageView) v;
                 BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
                 drawable.setAntiAlias(true);
                 switch (event.getAction() & MotionEvent.ACTION_MASK) {
                 case MotionEvent.ACTION_DOWN:
                   params = (FrameLayout.LayoutParams) view.getLayoutParams();
                   initialWidth = params.width;
                   initialHeight = params.height;
                   offsetX = event.getRawX() - params.leftMargin;
                   offsetY = event.getRawY() - params.topMargin;
                   touchMode3 = 1;
                   break;
                 case MotionEvent.ACTION_MOVE:
                   if (touchMode3 == 1) {
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) (rawX - offsetX);
                     params.topMargin = (int) (rawY - offsetY);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   } else if (touchMode3 == 2 && event.getPointerCount() == 2) {
                     slot3Angle = angleBetween(event);
                     angle = slot3Angle - startAngle3;

                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     float newDist = spacing(event);
                     if (newDist > 10f) {
                       float scale = (newDist / startSpacing3) * view.getScaleX();
                       if (scale > 0.6) {
                         scale3 = scale;
                         view.setScaleX(scale);
                         view.setScaleY(scale);

                       }
                     }
                     view.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) ((rawX - offsetX) + scale3);
                     params.topMargin = (int) ((rawY - offsetY) + scale3);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   }
                   break;
                 case MotionEvent.ACTION_UP:
                   return true;
                 case MotionEvent.ACTION_POINTER_DOWN:
                   startSpacing3 = spacing(event);
                   if (startSpacing3 > 10f) {
                     touchMode3 = 2;
                   }
                   startAngle3 = angleBetween(event);
                   break;
                 case MotionEvent.ACTION_POINTER_UP:
                   touchMode3 = 0;
                   return true;
                 }
                 return true;
               }

	        });

   	   
 
   	   
   	   // Slot 4 copy of the gesture handling, working on the fields that end in 4.
   	   image4View.setOnTouchListener(new View.OnTouchListener() {
   	        FrameLayout.LayoutParams params;
   	        float angle;
   	        int initialWidth;
   	        int initialHeight;
            float offsetX = 0;
            float offsetY = 0;
            float rawX = 0;
            float rawY = 0;

   	        
            public boolean onTouch(View v, MotionEvent event) {
   	        	   activeImageIndex = 4;

     	        	   if(stickerLayout.getChildCount()>0)
         	        	   {
         	           	     if(stickerLayer1!=null) stickerLayer1.setControlItemsHidden(true);
         	           	     if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
         	           	     if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
         	           	     if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
         	           	     if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
         	        	    }

      	        	   
      	        	    framePanel.setVisibility(View.GONE);
     	        	    blurPanel.setVisibility(View.GONE);
     	        	    textPanel.setVisibility(View.GONE);
     	        	    fontPanel.setVisibility(View.GONE);
     	        	    stickerPanel.setVisibility(View.GONE);

         	            if(textLayout.getChildCount()>0)
            	        {
            	         if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
            	         if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
            	         if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
            	         if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
            	         if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
            	        }
                    
 
   	        	   
                 v.bringToFront();
                 ImageView view = (ImageView) v;
                 BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
                 drawable.setAntiAlias(true);
                 switch (event.getAction() & MotionEvent.ACTION_MASK) {
                 case MotionEvent.ACTION_DOWN:
                   params = (FrameLayout.LayoutParams) view.getLayoutParams();
                   initialWidth = params.width;
                   initialHeight = params.height;
                   offsetX = event.getRawX() - params.leftMargin;
                   offsetY = event.getRawY() - params.topMargin;
                   touchMode4 = 1;
                   break;
                 case MotionEvent.ACTION_MOVE:
                   if (touchMode4 == 1) {
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) (rawX - offsetX);
                     params.topMargin = (int) (rawY - offsetY);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   } else if (touchMode4 == 2 && event.getPointerCount() == 2) {
                     slot4Angle = angleBetween(event);
                     angle = slot4Angle - startAngle4;
                  
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     float newDist = spacing(event);
                     if (newDist > 10f) {
                       float scale = (newDist / startSpacing4) * view.getScaleX();
                       if (scale > 0.6) {
                         scale4 = scale;
                         view.setScaleX(scale);
                         view.setScaleY(scale);

                       }
                     }
                     view.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) ((rawX - offsetX) + scale4);
                     params.topMargin = (int) ((rawY - offsetY) + scale4);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   }
                   break;
                 case MotionEvent.ACTION_UP:
                   return true;
                 case MotionEvent.ACTION_POINTER_DOWN:
                   startSpacing4 = spacing(event);
                   if (startSpacing4 > 10f) {
                     touchMode4 = 2;
                   }
                   startAngle4 = angleBetween(event);
                   break;
                 case MotionEvent.ACTION_POINTER_UP:
                   touchMode4 = 0;
                   return true;
                 }
                 return true;
               }

	        });


   	   

   	   
   	   // Slot 5 copy of the gesture handling, working on the fields that end in 5.
   	   image5View.setOnTouchListener(new View.OnTouchListener() {
   	        FrameLayout.LayoutParams params;
   	        float angle;
   	        int initialWidth;
   	        int initialHeight;
            float offsetX = 0;
            float offsetY = 0;
            float rawX = 0;
            float rawY = 0;

            
            public boolean onTouch(View v, MotionEvent event) {
   	        	   activeImageIndex = 5;

     	        	   if(stickerLayout.getChildCount()>0)
         	        	   {
         	           	     if(stickerLayer1!=null) stickerLayer1.setControlItemsHidden(true);
         	           	     if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
         	           	     if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
         	           	     if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
         	           	     if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
         	        	    }

      	        	   
      	        	    framePanel.setVisibility(View.GONE);
     	        	    blurPanel.setVisibility(View.GONE);
     	        	    textPanel.setVisibility(View.GONE);
     	        	    fontPanel.setVisibility(View.GONE);
     	        	    stickerPanel.setVisibility(View.GONE);

         	            if(textLayout.getChildCount()>0)
            	        {
            	         if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
            	         if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
            	         if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
            	         if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
            	         if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
            	        }
                    
 
   	        	   
                 v.bringToFront();
                 ImageView view = (ImageView) v;
                 BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
                 drawable.setAntiAlias(true);
                 switch (event.getAction() & MotionEvent.ACTION_MASK) {
                 case MotionEvent.ACTION_DOWN:
                   params = (FrameLayout.LayoutParams) view.getLayoutParams();
                   initialWidth = params.width;
                   initialHeight = params.height;
                   offsetX = event.getRawX() - params.leftMargin;
                   offsetY = event.getRawY() - params.topMargin;

                   touchMode5 = 1;
                   break;
                 case MotionEvent.ACTION_MOVE:
                   if (touchMode5 == 1) {
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) (rawX - offsetX);
                     params.topMargin = (int) (rawY - offsetY);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   } else if (touchMode5 == 2 && event.getPointerCount() == 2) {
                     slot5Angle = angleBetween(event);
                     angle = slot5Angle - startAngle5;
                  
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     float newDist = spacing(event);
                     if (newDist > 10f) {
                       float scale = (newDist / startSpacing5) * view.getScaleX();
                       if (scale > 0.6) {
                         scale5 = scale;
                         view.setScaleX(scale);
                         view.setScaleY(scale);

                       }
                     }
                     view.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                     rawX = event.getRawX();
                     rawY = event.getRawY();
                     params.leftMargin = (int) ((rawX - offsetX) + scale5);
                     params.topMargin = (int) ((rawY - offsetY) + scale5);
                     params.rightMargin = 0;
                     params.bottomMargin = 0;
                     params.rightMargin = params.leftMargin + (5 * params.width);
                     params.bottomMargin = params.topMargin + (10 * params.height);
                     view.setLayoutParams(params);
                   }
                   break;
                 case MotionEvent.ACTION_UP:
                   return true;
                 case MotionEvent.ACTION_POINTER_DOWN:
                   startSpacing5 = spacing(event);
                   if (startSpacing5 > 10f) {
                     touchMode5 = 2;
                   }
                   startAngle5 = angleBetween(event);
                   break;
                 case MotionEvent.ACTION_POINTER_UP:
                   touchMode5 = 0;
                   return true;
                 }
                 return true;
               }

	        });

   	}

   	/**
   	 * Angle in degrees of the line from pointer 1 to pointer 0, computed with atan2, so it lies
   	 * between -180 and 180. Example: dx 100 and dy 100 give 45. Callers run it only when a second
   	 * pointer exists: on POINTER_DOWN, or on MOVE with exactly two pointers.
   	 */
   	private float angleBetween(MotionEvent event) {
   	      double delta_x = (event.getX(0) - event.getX(1));
   	      double delta_y = (event.getY(0) - event.getY(1));
   	      double radians = Math.atan2(delta_y, delta_x);
   	      return (float) Math.toDegrees(radians);
   	}

   	/**
   	 * Straight-line distance between the first two pointers. Example: dx 30 and dy 40 give 50. It
   	 * has the same two-pointer requirement as angleBetween.
   	 */
   	private float spacing(MotionEvent event) {
   	       float x = event.getX(0) - event.getX(1);
   	       float y = event.getY(0) - event.getY(1);
   	       return (float) Math.sqrt(x * x + y * y);
   	}


	  /**
	   * Puts selectedStickerId in the first free of five sticker fields, passes the slot number to
	   * the new view, adds it to stickerLayout and selects it. With all five in use, it only shows
	   * a toast. A slot freed by removeSticker is reused first: with stickers 1 and 3 freed, the
	   * next sticker becomes stickerLayer1.
	   */
	  public void addSticker()
	  {
		    if(stickerLayer1==null)
		    {
		    	stickerLayer1 = new StickerImageView(this,1);
		    	stickerLayer1.setImageResource(selectedStickerId);
		        stickerLayout.addView(stickerLayer1);
	           	// Selecting the new sticker hides the control items of all the others.
	           	selectStickerLayer(1);
		    }

		    else if(stickerLayer2==null)
		    {
		    	stickerLayer2 = new StickerImageView(this,2);
		    	stickerLayer2.setImageResource(selectedStickerId);
		        stickerLayout.addView(stickerLayer2);
	           	selectStickerLayer(2);
		    }
		    else if(stickerLayer3==null)
		    {
		    	stickerLayer3 = new StickerImageView(this,3);
		    	stickerLayer3.setImageResource(selectedStickerId);
		        stickerLayout.addView(stickerLayer3);
	           	selectStickerLayer(3);
		    }
		    else if(stickerLayer4==null)
		    {
		    	stickerLayer4 = new StickerImageView(this,4);
		    	stickerLayer4.setImageResource(selectedStickerId);
		        stickerLayout.addView(stickerLayer4);
	           	selectStickerLayer(4);
		    }
		    else if(stickerLayer5==null)
		    {
		    	stickerLayer5 = new StickerImageView(this,5);
		    	stickerLayer5.setImageResource(selectedStickerId);
		        stickerLayout.addView(stickerLayer5);
	           	selectStickerLayer(5);
		    }
		    else
		    {
		    	Toast.makeText(this, "You can apply only 5 sticker", Toast.LENGTH_LONG).show();
		    } 
	  }


	  // Maps the EXIF orientation tag of the image file to a rotation in degrees.
	  public static int getExifRotation(String imagePath)
	  {
		  // An IOException while reading the file leaves exif null, and the method returns 0. A
		  // missing orientation tag reads as -1, and any orientation other than the three
		  // rotations, flips included, also gives 0.
		  ExifInterface exif = null;
		  try {
			  exif = new ExifInterface(imagePath);
		  } catch (IOException e) {
		  }
		  if(exif!=null)
		  {
			  int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			  if(orientation!=-1)
			  {
				  if(orientation==ExifInterface.ORIENTATION_ROTATE_180) return 180;
				  if(orientation==ExifInterface.ORIENTATION_ROTATE_90) return 90;
				  if(orientation==ExifInterface.ORIENTATION_ROTATE_270) return 270;
			  }
		  }
		  return 0;
	  }
	 

	  /**
	   * Toolbar buttons. Several are bound to layout ids with other names; for example photoButton
	   * uses colorRowButton1 and imagesButton uses saveButton.
	   */
	  LinearLayout fontRowButton,stickersButton,textButton,saveImageButton,flipButton,blurButton;
	  LinearLayout photoButton,colorRowButton2;
	  LinearLayout	imagesButton;
	  Button fontButton1,fontButton2,fontButton3,fontButton4,fontButton5,fontButton6,fontButton7,fontButton8,fontButton9,fontButton10;
	  Button fontButton11,fontButton12,fontButton13,fontButton14,fontButton15;

	  /**
	   * Typefaces loaded by initFonts. setFontFace pairs fontButtonN with the Nth of them in the
	   * order they are declared here.
	   */
	  Typeface fontAvanti,fontChewy,fontComfortaa,fontCormorant,fontCourgette,fontDancingScript,fontDidactGothic,fontJosefinSans,fontTimesRoman;
	  Typeface fontOpenSans,fontShadowsIntoLight,fontOrbitron,fontPacifico,fontPermanentMarker,fontQuicksand;

	  
 	  /**
 	   * Finds the toolbar views and attaches every click handler. The item listeners of the two
 	   * lists are set directly here, so frameListView and stickerListView must already be found;
 	   * the panels, textLayout and stickerLayout are read only when a handler runs. onCreate calls
 	   * this after all of them are assigned and after borderWidth is set, which the label shows.
 	   */
 	  public void initToolbar()
	  {
		  fontRowButton = (LinearLayout) findViewById(R.id.fontRowButton);
		  buttonEffect(fontRowButton);
		  
 		  sizeDownButton = (Button) findViewById(R.id.sizeDownButton);
 		  buttonEffect(sizeDownButton);

 		  sizeUpButton = (Button) findViewById(R.id.sizeUpButton);
 		  buttonEffect(sizeUpButton);

 		  borderWidthLabel = (TextView)findViewById(R.id.borderWidthLabel);
 		  borderWidthLabel.setText(""+borderWidth);
 		  
 		  photoButton = (LinearLayout) findViewById(R.id.colorRowButton1);
 		  buttonEffect(photoButton);
 		 
 		  colorRowButton2 = (LinearLayout) findViewById(R.id.colorRowButton2);
 		  buttonEffect(colorRowButton2);
 		   
 		  flipButton = (LinearLayout) findViewById(R.id.layerButton2);
		  buttonEffect(flipButton);

		  stickersButton = (LinearLayout) findViewById(R.id.sizeRowButton1);
  		  buttonEffect(stickersButton);

  		  textButton = (LinearLayout) findViewById(R.id.sizeRowButton2);
  		  buttonEffect(textButton);
  		  
  		  saveImageButton = (LinearLayout) findViewById(R.id.layerButton1);
  		  buttonEffect(saveImageButton);

  		  blurButton = (LinearLayout) findViewById(R.id.layerButton3);
  		  buttonEffect(blurButton);

  	 	  imagesButton = (LinearLayout) findViewById(R.id.saveButton);
 		  buttonEffect(imagesButton);

 		  
 		 // Only opens fontPanel; the font buttons inside it act on activeTextIndex through
 		 // setFontFace.
 		 fontRowButton.setOnClickListener(new View.OnClickListener() 
		   { 
				public void onClick(View v)
				{
   	        	   framePanel.setVisibility(View.GONE);
   	        	   blurPanel.setVisibility(View.GONE);
   	        	   stickerPanel.setVisibility(View.GONE);
   	        	   textPanel.setVisibility(View.GONE);
   	        	   fontPanel.setVisibility(View.VISIBLE);
				}
		   });
 		  
 		  
 		 
 		 sizeDownButton.setOnClickListener(new View.OnClickListener() 
		 { 
		    public void onClick(View v)
			 {
		    	// The decrement stops at 0, but the label and margins are re-applied on every
		    	// click. Example: from 1 a click gives 0, and another click leaves 0.
		    	if(borderWidth >0) borderWidth--;
				borderWidthLabel.setText(""+borderWidth);
				
	      		ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(frameLayout.getLayoutParams());
        	    mlp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
        	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
        	    frameLayout.setLayoutParams(lp); 

			 }
		 });  		

		 
		 sizeUpButton.setOnClickListener(new View.OnClickListener() 
		 { 
		    public void onClick(View v)
			 {
		    	// The increment stops at 25, so a click at 25 leaves the value at 25 and still
		    	// re-applies the margins.
		    	if(borderWidth <25) borderWidth++;
				borderWidthLabel.setText(""+borderWidth);
				ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(frameLayout.getLayoutParams());
         	    mlp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
         	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
         	    frameLayout.setLayoutParams(lp); 

			 }
		 });  		


		 // Opens the blur panel with only the row of the slot touched or filled last.
		 blurButton.setOnClickListener(new View.OnClickListener()
		 {
			public void onClick(View v) 
			{
 	        	   framePanel.setVisibility(View.GONE);
 	        	   blurPanel.setVisibility(View.VISIBLE);
 	        	   stickerPanel.setVisibility(View.GONE);
 	        	   textPanel.setVisibility(View.GONE);
 	        	   fontPanel.setVisibility(View.GONE);

 	        	   updateLayerVisibility();
			}
		});
 		 


		 
		 imagesButton.setOnClickListener(new View.OnClickListener()
		 { 
			 public void onClick(View v)
		     {
	        	   framePanel.setVisibility(View.GONE);
	        	   blurPanel.setVisibility(View.GONE);
	        	   stickerPanel.setVisibility(View.GONE);
	        	   textPanel.setVisibility(View.GONE);
	        	   fontPanel.setVisibility(View.GONE);

	        	   // The edit dialog opens only when at least one slot is filled; otherwise a
	        	   // toast explains why nothing opens.
	        	   if(bitmap1==null && bitmap2==null && bitmap3==null && bitmap4==null && bitmap5==null)
	        	   {
	        		   Toast.makeText(ActivityFrameDecorator.this, "You have not selected any image yet",Toast.LENGTH_LONG).show();
	        	   }
	        	   else
	        	   {
	        		  showImageEditDialog();
	        	   }  
		    }
		 });
 		 
 		 
 		photoButton.setOnClickListener(new View.OnClickListener()
         { 
	    	  public void onClick(View v)
		      {
	    		 // The picker opens only while at least one slot is empty, so the image chain
	    		 // started here has a slot to land in.
	    		 if(bitmap1!=null && bitmap2!=null && bitmap3!=null && bitmap4!=null && bitmap5!=null)
	    		 {
	 	        	 Toast.makeText(ActivityFrameDecorator.this, "You already have selected maximum number of images",Toast.LENGTH_LONG).show();
	    		 }
	    		 else
	    		 {
	 	        	   framePanel.setVisibility(View.GONE);
	 	        	   blurPanel.setVisibility(View.GONE);
	 	        	   stickerPanel.setVisibility(View.GONE);
	 	        	   textPanel.setVisibility(View.GONE);
	 	        	   fontPanel.setVisibility(View.GONE);
	     	    	   showVideoPickerDialog();
	    		 }
              }
  	      });


 		// Opens the frame panel and rebuilds the frame list, so the adapter receives the current
 		// selectedFrameId. The reward handler reuses this handler through performClick.
 		colorRowButton2.setOnClickListener(new View.OnClickListener() 
	         { 
		    	  public void onClick(View v)
			      {
		    		    framePanel.setVisibility(View.VISIBLE);
	   	        	    blurPanel.setVisibility(View.GONE);
	   	        	    stickerPanel.setVisibility(View.GONE);
	   	        	    textPanel.setVisibility(View.GONE);
	   	        	    fontPanel.setVisibility(View.GONE);
		    		    loadFrameList();
                    }
	     	   });	  	  


 		 // Closes every panel and opens the flip dialog, which acts on the slot in
 		 // activeImageIndex.
 		 flipButton.setOnClickListener(new View.OnClickListener() 
          { 
	    	  public void onClick(View v)
		      {
        	        framePanel.setVisibility(View.GONE);
      	        	blurPanel.setVisibility(View.GONE);
      	        	stickerPanel.setVisibility(View.GONE);
      	        	textPanel.setVisibility(View.GONE);
         	        fontPanel.setVisibility(View.GONE);
	       	        showFlipDialog();
               }
    	   });

 		
 		 
 		stickersButton.setOnClickListener(new View.OnClickListener()
 		{ 
 			  public void onClick(View v)
 			  {
 	      	        // stickerLayout is resized to frameImage's measured size so stickers share the
 	      	        // frame's area. By the time a button can be clicked, layout has given
 	      	        // frameImage its size.
 	      	        stickerContainerParams = stickerLayout.getLayoutParams();
 	      	      	stickerContainerParams.width = frameImage.getWidth();
 	      	      	stickerContainerParams.height = frameImage.getHeight();
 	      	      	stickerLayout.setLayoutParams(stickerContainerParams); 	       
 	      	      	
 	      	      	
 			  		stickerPanel.setVisibility(View.VISIBLE);
 			  		textPanel.setVisibility(View.GONE);
 			  		fontPanel.setVisibility(View.GONE);
 			  		framePanel.setVisibility(View.GONE);
 			  		blurPanel.setVisibility(View.GONE);
 			        
 			        // Text control items are hidden so only stickers are being edited while the
 			        // sticker panel is open.
 			        if(textLayout.getChildCount()>0)
 		        	{
 		        	   if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
 		        	   if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
 		        	   if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
 		        	   if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
 		        	   if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
 		        	}
	        	   	loadStickerList();
	        	       
 			  }
 		});
 		
 		
 		textButton.setOnClickListener(new View.OnClickListener()
 		{ 
 			  public void onClick(View v)
 			  {
 				  // Same resize for textLayout, followed by the text panel. New text is requested
 				  // only while fewer than five text layers exist.
 				  textContainerParams = textLayout.getLayoutParams();
 	      	      textContainerParams.width = frameImage.getWidth();
 	      	      textContainerParams.height = frameImage.getHeight();
 	      	      textLayout.setLayoutParams(textContainerParams); 	       
 	      	      	
 				  framePanel.setVisibility(View.GONE);
 	        	  blurPanel.setVisibility(View.GONE);
 	        	  stickerPanel.setVisibility(View.GONE);
 	        	  fontPanel.setVisibility(View.GONE);
 		          textPanel.setVisibility(View.VISIBLE);
  		              
 		          // Sticker control items are hidden while text is being edited.
 		          if(stickerLayout.getChildCount()>0)
 		          {
 		        	 if(stickerLayer1!=null)stickerLayer1.setControlItemsHidden(true);
 		        	 if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
 		        	 if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
 				     if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
 		        	 if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
 		          }                 	
                 
                  if(textLayer1!=null && textLayer2!=null && textLayer3!=null && textLayer4!=null && textLayer5!=null)
                  {
     					Toast.makeText(ActivityFrameDecorator.this, "You can apply only 5 Text",Toast.LENGTH_LONG).show();
                  }
                  else
                  {
 			         showAddTextDialog();
                  }  
 			  }
 		});
 		

 		// Save hides the banner container while it works. It closes every panel and hides all
 		// control items so they do not appear in the snapshot, captures canvasLayout and writes
 		// it. The banner comes back only when a network is available.
 		saveImageButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) 
		    {
			      if(adController!=null)	
             	  {
				     adContainer.setVisibility(View.GONE);
				  }  

		  	      framePanel.setVisibility(View.GONE);
		      	  blurPanel.setVisibility(View.GONE);
		      	  stickerPanel.setVisibility(View.GONE);
		      	  textPanel.setVisibility(View.GONE);
		          fontPanel.setVisibility(View.GONE);
		          
		         
			     if(stickerLayout.getChildCount()>0)
			     {
			       if(stickerLayer1!=null)stickerLayer1.setControlItemsHidden(true);
			       if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
			       if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
			       if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
			       if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
			     }                 	
			      
			     if(textLayout.getChildCount()>0)
			     {
			       if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
			       if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
			       if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
			       if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
			       if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
			     }                 	
			      
			      
		           // The drawing cache holds a bitmap of canvasLayout as it is drawn now. That
		           // bitmap belongs to the view and is released when caching is turned off below,
		           // so a separate copy is made first.
		           canvasLayout.setDrawingCacheEnabled(true);
		           canvasBitmap = canvasLayout.getDrawingCache();
				   try	
				   {
					   canvasBitmap = canvasBitmap.copy(canvasBitmap.getConfig(), canvasBitmap.isMutable());	    
				   }
				   catch(Exception e)
				   {
					   System.gc();
					   // If the copy throws an Exception, the snapshot goes through
					   // imgDecoder.scaleBitmap at its own size and is then copied as a mutable
					   // bitmap.
					   canvasBitmap = imgDecoder.scaleBitmap(canvasBitmap,canvasBitmap.getWidth(),canvasBitmap.getHeight(),BitmapDecoder.ScaleMode.FIT); 
					   canvasBitmap = canvasBitmap.copy(canvasBitmap.getConfig(), true);
					   System.gc();
			    } 
			     
			    
				// saveBitmap shows its own message when the file cannot be written; anything else
				// thrown while saving is swallowed here.
				try {  
                	   saveBitmap(canvasBitmap);
                 } catch (Exception e) {
                }

                 
			    // Turning the cache off releases the view's bitmap; canvasBitmap is the separate
			    // copy made above.
			    canvasLayout.setDrawingCacheEnabled(false);
                         

			    // The banner is shown again only when AdPolicy reports a network.
			    if(AdPolicy.isNetworkAvailable(ActivityFrameDecorator.this))
			    {
 			    	if(adController!=null)	
 			    	{
 				     adContainer.setVisibility(View.VISIBLE);
 				    }
			    }
			    	
		    }
		 });

 		 
	       // A click first stores its position in selectedFrameIndex, because the reward handler
	       // reads it later. When isFrameUnlocked answers true for that index, the unlock dialog
	       // opens and the frame on screen stays. Otherwise the new frame is decoded and set
	       // behind frameImage, the border is re-applied and the list is rebuilt.
	       frameListView.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(View parent, int position) {
                   // Logs at error level on every frame list click.
                   Log.e("hiiiiiiii", "list clickkkkk");

	       		   selectedFrameIndex = position;

                    if(premiumManager.isFrameUnlocked(selectedFrameIndex))
					{
						showInternetDialog();
					}
					else
					{
						// The raw ArrayList holds boxed Integers; the cast unboxes the drawable
						// id.
						selectedFrameId = (int)frameIds.get(position);
						frameBitmap = loadScaledFrame(selectedFrameId);
						BitmapDrawable ob = new BitmapDrawable(getResources(), frameBitmap);
						frameImage.setBackgroundDrawable(ob);

						ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(frameLayout.getLayoutParams());
						mlp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
						frameLayout.setLayoutParams(lp);

						// Rebuilding the list hands the adapter the newly selected frame id.
						loadFrameList();

						// Show the interstitial on every eighth frame change.
						saveCounter++;
						// saveCounter counts applied frames since onCreate or the last reset. It
						// returns to 0 on the eighth whether or not the shared interstitial
						// exists. Example: seven changes leave 7, and the eighth tries to show the
						// ad and resets the count to 0.
						if (saveCounter >= 8) {
							InterstitialAd mInterstitialAd;
							// The interstitial comes from a static field of ActivityMainLauncher
							// and can be null here, which the next check covers.
							mInterstitialAd = ActivityMainLauncher.interstitialAd;
							if (mInterstitialAd != null) {
								mInterstitialAd.show(ActivityFrameDecorator.this);
							}
							saveCounter = 0;
						}
					}
	        	}
	        });

 		 
	       // Adds the clicked sticker as a new layer. stickerIds is null until loadStickerList has
	       // run, and the guard skips the click in that case.
	       stickerListView.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(View parent, int position) {
	        		if(stickerIds!= null)
	        		{
  	        		   // The position indexes stickerIds, so position 0 adds s1.
  	        		   selectedStickerId = (int)stickerIds.get(position);
		               addSticker();
	        		}
	        	}
	        });
		  
 
	  }

 	

  	  Button videoPickButton1,videoPickButton2;  
  	  /**
  	   * true sends the gallery result to CropImageActivity and false to ActivityFreeHandCrop. The
  	   * picker dialog's buttons set it before starting the gallery, and onActivityResult reads it
  	   * for request 1111.
  	   */
  	  boolean pickVideoForCrop = true;    
  	        
  	  /**
  	   * Full-screen dialog with two buttons. Both start ActivityVideoGallery with request 1111 and
  	   * close the dialog, and they differ only in which cropper follows.
  	   */
  	  public void showVideoPickerDialog()
  	  {
  		  final Dialog dialog = new Dialog(this);

          Window window = dialog.getWindow();
          // requestWindowFeature has to come before setContentView, because window features cannot
          // be requested once content is added; the other dialogs follow the same order.
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
          window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); 
          dialog.setContentView(R.layout.dialog_pick_video);
          dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimationHorizontal;
          dialog.setCanceledOnTouchOutside(true);
          dialog.setCancelable(true);
          dialog.show();    
    	       
          
  		  videoPickButton1 = (Button) dialog.findViewById(R.id.videoPickButton1);
  		  videoPickButton2 = (Button) dialog.findViewById(R.id.videoPickButton2);

  		  buttonEffect(videoPickButton1);
  		  buttonEffect(videoPickButton2);

  		  
		  // Sets the flag before starting the gallery so that onActivityResult sees it when
		  // request 1111 returns.
		  videoPickButton1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	pickVideoForCrop=true;
	         	   	Intent i = new Intent(ActivityFrameDecorator.this, ActivityVideoGallery.class);
					startActivityForResult(i,1111);
					dialog.dismiss();
	            }
	        });


		  
		  
		  // false routes the coming gallery result to the free-hand cropper with request 3333.
		  videoPickButton2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
                  pickVideoForCrop=false;
   	   	   		  Intent i = new Intent(ActivityFrameDecorator.this, ActivityVideoGallery.class);
 			      startActivityForResult(i,1111);
			  	  dialog.dismiss();
	            }
	        });
  		  
  		  
  	  }
  	  
 
  	  
  	  
 	  Button deleteButton1,deleteButton2,deleteButton3,deleteButton4,deleteButton5;
 	  ImageView deletePreview1,deletePreview2,deletePreview3,deletePreview4,deletePreview5;
 	  /**
 	   * Slot the flip dialog and the blur panel act on. Touching a photo and placing a new one
 	   * both set it, and it starts at 1.
 	   */
 	  int activeImageIndex = 1;
 	 LinearLayout deleteRow1,deleteRow2,deleteRow3,deleteRow4,deleteRow5;
 	     
 
      /**
       * Shows a row with a preview and a delete button for each filled slot; rows of empty slots
       * stay hidden. A delete nulls the slot's bitmap, clears its view and closes the dialog,
       * which frees the slot for the next picked image. The view's scale and rotation from earlier
       * gestures are left as they were.
       */
      public void showImageEditDialog()
 	  {
		  final Dialog dialog = new Dialog(this);

          Window window = dialog.getWindow();
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
          window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); 
          dialog.setContentView(R.layout.dialog_edit_image);
          dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimationHorizontal;
          dialog.setCanceledOnTouchOutside(true);
          dialog.setCancelable(true);
          dialog.show();    
    	        
          deletePreview1 = (ImageView) dialog.findViewById(R.id.deletePreview1);
          deletePreview2 = (ImageView) dialog.findViewById(R.id.deletePreview2);
          deletePreview3 = (ImageView) dialog.findViewById(R.id.deletePreview3);
          deletePreview4 = (ImageView) dialog.findViewById(R.id.deletePreview4);
          deletePreview5 = (ImageView) dialog.findViewById(R.id.deletePreview5);
          
          deleteRow1 = (LinearLayout) dialog.findViewById(R.id.deleteRow1);
          deleteRow2 = (LinearLayout) dialog.findViewById(R.id.deleteRow2);
          deleteRow3 = (LinearLayout) dialog.findViewById(R.id.deleteRow3);
          deleteRow4 = (LinearLayout) dialog.findViewById(R.id.deleteRow4);
          deleteRow5 = (LinearLayout) dialog.findViewById(R.id.deleteRow5);
        
          deleteRow1.setVisibility(View.GONE);
          deleteRow2.setVisibility(View.GONE);
          deleteRow3.setVisibility(View.GONE);
          deleteRow4.setVisibility(View.GONE);
          deleteRow5.setVisibility(View.GONE);
		   
  		  
		   // Previews show the unblurred source bitmaps, not the blurred images on the canvas.
		   if(bitmap1!=null)
		   {
			   deletePreview1.setImageBitmap(bitmap1);
			   deleteRow1.setVisibility(View.VISIBLE);
		   }
		   if(bitmap2!=null)
		   {
			   deletePreview2.setImageBitmap(bitmap2);
			   deleteRow2.setVisibility(View.VISIBLE);
		   }
		   if(bitmap3!=null)
		   {
			   deletePreview3.setImageBitmap(bitmap3);
			   deleteRow3.setVisibility(View.VISIBLE);
		   }
		   if(bitmap4!=null)
		   {
			   deletePreview4.setImageBitmap(bitmap4);
			   deleteRow4.setVisibility(View.VISIBLE);
		   }
		   if(bitmap5!=null)
		   {
			   deletePreview5.setImageBitmap(bitmap5);
			   deleteRow5.setVisibility(View.VISIBLE);
		   }
   
		  
		  
  		  deleteButton1 = (Button) dialog.findViewById(R.id.deleteButton1);
  		  deleteButton2 = (Button) dialog.findViewById(R.id.deleteButton2);
  		  deleteButton3 = (Button) dialog.findViewById(R.id.deleteButton3);
  		  deleteButton4 = (Button) dialog.findViewById(R.id.deleteButton4);
  		  deleteButton5 = (Button) dialog.findViewById(R.id.deleteButton5);
  		  
  		  buttonEffect(deleteButton1);
  		  buttonEffect(deleteButton2);
  		  buttonEffect(deleteButton3);
  		  buttonEffect(deleteButton4);
  		  buttonEffect(deleteButton5);
  		  
		  deleteButton1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	// With bitmap1 null, the first-empty search in onActivityResult fills slot 1
	            	// again next.
	            	bitmap1 = null;
	            	image1View.setImageBitmap(null);
	            	dialog.dismiss();
	            }
	        });


		  deleteButton2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	bitmap2 = null;
	            	image2View.setImageBitmap(null);
	            	dialog.dismiss();
	            }
	        });

		  deleteButton3.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	bitmap3 = null;
	            	image3View.setImageBitmap(null);
	            	dialog.dismiss();
	            }
	        });

		  deleteButton4.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	bitmap4 = null;
	            	image4View.setImageBitmap(null);
	            	dialog.dismiss();
	            }
	        });

		  deleteButton5.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	bitmap5 = null;
	            	image5View.setImageBitmap(null);
	            	dialog.dismiss();
	            }
	        });
 	  }
      
      
      

	  /**
	   * colorPicker1 sits in backgroundPanel and sets the canvas background; colorPicker2 sits in
	   * colorPanel and sets text colors. onCreate creates both.
	   */
	  ColorPicker colorPicker1,colorPicker2;
	  LinearLayout	backgroundPanel;
	  public LinearLayout	colorPanel,colorPanel2;

      /**
       * Loads fifteen typefaces from the assets fonts folder and sets each on its button, so every
       * button previews the face it applies. setFontFace uses the same pairing of button number
       * and typeface.
       */
      public void initFonts()
      {
		  fontButton1 = (Button) findViewById(R.id.fontButton1);
		  fontButton2 = (Button) findViewById(R.id.fontButton2);
		  fontButton3 = (Button) findViewById(R.id.fontButton3);
		  fontButton4 = (Button) findViewById(R.id.fontButton4);
		  fontButton5 = (Button) findViewById(R.id.fontButton5);
		  
		  fontButton6 = (Button) findViewById(R.id.fontButton6);
		  fontButton7 = (Button) findViewById(R.id.fontButton7);
		  fontButton8 = (Button) findViewById(R.id.fontButton8);
		  fontButton9 = (Button) findViewById(R.id.fontButton9);
		  fontButton10 = (Button) findViewById(R.id.fontButton10);
		  
		  fontButton11 = (Button) findViewById(R.id.fontButton11);
		  fontButton12 = (Button) findViewById(R.id.fontButton12);
		  fontButton13 = (Button) findViewById(R.id.fontButton13);
		  fontButton14 = (Button) findViewById(R.id.fontButton14);
		  fontButton15 = (Button) findViewById(R.id.fontButton15);
   
		  
		  
   	      fontAvanti = Typeface.createFromAsset(getAssets(),"fonts/Avanti.ttf");
   	   	  fontChewy = Typeface.createFromAsset(getAssets(),"fonts/Chewy.ttf");
   	   	  fontComfortaa = Typeface.createFromAsset(getAssets(),"fonts/Comfortaa_Bold.ttf");
   	   	  fontCormorant = Typeface.createFromAsset(getAssets(),"fonts/CormorantInfant_Regular.ttf");
   	   	  fontCourgette = Typeface.createFromAsset(getAssets(),"fonts/Courgette_Regular.ttf");
   	   	  fontDancingScript = Typeface.createFromAsset(getAssets(),"fonts/DancingScript_Bold.ttf");
   	   	  fontDidactGothic = Typeface.createFromAsset(getAssets(),"fonts/DidactGothic_Regular.ttf");
   	   	  fontJosefinSans = Typeface.createFromAsset(getAssets(),"fonts/JosefinSans_Regular.ttf");
		  fontTimesRoman = Typeface.createFromAsset(getAssets(),"fonts/times_roman.ttf"); 
	 
		  fontOpenSans = Typeface.createFromAsset(getAssets(),"fonts/OpenSans_Bold.ttf");   
		  fontShadowsIntoLight = Typeface.createFromAsset(getAssets(),"fonts/ShadowsIntoLight.ttf");   
		  fontOrbitron = Typeface.createFromAsset(getAssets(),"fonts/Orbitron_Black.ttf");   
		  fontPacifico = Typeface.createFromAsset(getAssets(),"fonts/Pacifico_Regular.ttf");   
		  fontPermanentMarker = Typeface.createFromAsset(getAssets(),"fonts/PermanentMarker.ttf");   
   	   	  fontQuicksand = Typeface.createFromAsset(getAssets(),"fonts/Quicksand_Regular.ttf");
		  
		  fontButton1.setTypeface(fontAvanti);
		  fontButton2.setTypeface(fontChewy);
		  fontButton3.setTypeface(fontComfortaa);
		  fontButton4.setTypeface(fontCormorant);
		  fontButton5.setTypeface(fontCourgette);
		  
		  fontButton6.setTypeface(fontDancingScript);
		  fontButton7.setTypeface(fontDidactGothic);
		  fontButton8.setTypeface(fontJosefinSans);
		  fontButton9.setTypeface(fontTimesRoman);
		  fontButton10.setTypeface(fontOpenSans);
		  
		  fontButton11.setTypeface(fontShadowsIntoLight);
		  fontButton12.setTypeface(fontOrbitron);
		  fontButton13.setTypeface(fontPacifico);
		  fontButton14.setTypeface(fontPermanentMarker);
		  fontButton15.setTypeface(fontQuicksand);
   	  
	  }
      
      
      /**
       * For each text layer, the id of the font button that currently has the highlight margin.
       * Every layer starts at fontButton1, which showAddTextDialog also highlights for a new
       * layer.
       */
      int selectedButton1 = R.id.fontButton1;
	  int selectedButton2 = R.id.fontButton1;
	  int selectedButton3 = R.id.fontButton1;
	  int selectedButton4 = R.id.fontButton1;
	  int selectedButton5 = R.id.fontButton1;

	  

	  /**
	   * Text layer that font and color changes go to; selectTextLayer sets it.
	   */
	  int activeTextIndex = 1;
	  /**
	   * Maps the clicked font button's id to its typeface, applies it to the active text layer and
	   * moves that layer's highlight. Views with any other id do nothing.
	   */
	  public void setFontFace(View p_view) {
		    
		    switch (p_view.getId()) {
		   			    
		    case R.id.fontButton1:
		    applyTextFont(fontAvanti,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton1,activeTextIndex);
		    break;
		    
		    case R.id.fontButton2:
		    applyTextFont(fontChewy,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton2,activeTextIndex);
		    break;
		    
		    case R.id.fontButton3:
		    applyTextFont(fontComfortaa,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton3,activeTextIndex);
		    break;
		    
		    case R.id.fontButton4:
		    applyTextFont(fontCormorant,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton4,activeTextIndex);
		    break;
		   
		    case R.id.fontButton5:
		    applyTextFont(fontCourgette,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton5,activeTextIndex);
		    break;
		    
		    case R.id.fontButton6:
		    applyTextFont(fontDancingScript,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton6,activeTextIndex);
		    break;
		    
		    case R.id.fontButton7:
		    applyTextFont(fontDidactGothic,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton7,activeTextIndex);
		    break;
		    
		    case R.id.fontButton8:
		    applyTextFont(fontJosefinSans,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton8,activeTextIndex);
		    break;
		    
		    case R.id.fontButton9:
		    applyTextFont(fontTimesRoman,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton9,activeTextIndex);
		    break;
		  
		    case R.id.fontButton10:
		    applyTextFont(fontOpenSans,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton10,activeTextIndex);
		    break;
		    
		    case R.id.fontButton11:
		    applyTextFont(fontShadowsIntoLight,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton11,activeTextIndex);
		    break;
		    
		    case R.id.fontButton12:
		    applyTextFont(fontOrbitron,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton12,activeTextIndex);
		    break;
		    
		    case R.id.fontButton13:
		    applyTextFont(fontPacifico,activeTextIndex);
	   	    highlightSelectedButton(R.id.fontButton13,activeTextIndex);
		    break;
		    
		    case R.id.fontButton14:
		    applyTextFont(fontPermanentMarker,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton14,activeTextIndex);
		    break;

		    case R.id.fontButton15:
		    applyTextFont(fontQuicksand,activeTextIndex);
		    highlightSelectedButton(R.id.fontButton15,activeTextIndex);
		    break;
		      
		    }
	    	
	  } 	

	  /**
	   * Sets the typeface on the layer numbered layerIndex. A null layer or an index outside 1 to
	   * 5 changes nothing.
	   */
	  private void applyTextFont(Typeface typeface, int layerIndex)
	  {
		  if(layerIndex==1)
		  {
			  if(textLayer1!=null) textLayer1.setTextFont(typeface);
		  }
		  else if(layerIndex==2)
		  {
			  if(textLayer2!=null) textLayer2.setTextFont(typeface);
		  }
		  else if(layerIndex==3)
		  {
			  if(textLayer3!=null) textLayer3.setTextFont(typeface);
		  }
		  else if(layerIndex==4)
		  {
			  if(textLayer4!=null) textLayer4.setTextFont(typeface);
		  }
		  else if(layerIndex==5)
		  {
			  if(textLayer5!=null) textLayer5.setTextFont(typeface);
		  }
	  }
	      
	    // Gives the chosen font button a margin and clears the margin of the one chosen before for that text layer.
	    private void highlightSelectedButton(int buttonId, int index)
	    {
	    	
      		// The chosen button gets 4-pixel margins on every side, and the one highlighted before
      		// for this layer goes back to 0. Example: layer 2 had fontButton1; a click on
      		// fontButton3 gives fontButton3 the margins, resets fontButton1 and stores fontButton3
      		// in selectedButton2. Clicking the highlighted button again only re-applies its
      		// margins.
      		LinearLayout.LayoutParams selectedPos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
      		selectedPos.setMargins(4, 4, 4, 4);
      		Button currentButton = (Button) findViewById(buttonId);
      		currentButton.setLayoutParams(selectedPos);
 		
      		// Only the block whose index matches runs, and only when the button differs from the
      		// one stored for that layer.
      		if(index==1 && selectedButton1!=buttonId) 
      		{
    
   	    		LinearLayout.LayoutParams prevPos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
   	    		prevPos.setMargins(0, 0, 0, 0);
   	    		Button lastButton = (Button) findViewById(selectedButton1); 
    	    	lastButton.setLayoutParams(prevPos);
    	    	selectedButton1 = buttonId;
   		  	}
      		
      		if(index==2 && selectedButton2!=buttonId) 
      		{
    
   	    		LinearLayout.LayoutParams prevPos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
   	    		prevPos.setMargins(0, 0, 0, 0);
   	    		Button lastButton = (Button) findViewById(selectedButton2); 
    	    	lastButton.setLayoutParams(prevPos);
    	    	selectedButton2 = buttonId;
   		  	}
      		
      		if(index==3 && selectedButton3!=buttonId) 
      		{
    
   	    		LinearLayout.LayoutParams prevPos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
   	    		prevPos.setMargins(0, 0, 0, 0);
   	    		Button lastButton = (Button) findViewById(selectedButton3); 
    	    	lastButton.setLayoutParams(prevPos);
    	    	selectedButton3 = buttonId;
   		  	}
      		
      		if(index==4 && selectedButton4!=buttonId) 
      		{
    
   	    		LinearLayout.LayoutParams prevPos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
   	    		prevPos.setMargins(0, 0, 0, 0);
   	    		Button lastButton = (Button) findViewById(selectedButton4); 
    	    	lastButton.setLayoutParams(prevPos);
    	    	selectedButton4 = buttonId;
   		  	}
      		
      		
      		if(index==5 && selectedButton5!=buttonId)
      		{
    
   	    		LinearLayout.LayoutParams prevPos = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
   	    		prevPos.setMargins(0, 0, 0, 0);
   	    		Button lastButton = (Button) findViewById(selectedButton5); 
     	    	lastButton.setLayoutParams(prevPos);
    	    	selectedButton5 = buttonId;
    		}
      		
	    }
	
	    
	    SeekBar blurSeekBar1,alphaSeekBar1,blurSeekBar2,alphaSeekBar2,blurSeekBar3,alphaSeekBar3;
	    SeekBar blurSeekBar4,alphaSeekBar4,blurSeekBar5,alphaSeekBar5;
	    /**
	     * Finds the blur rows and sliders of the five slots. Blur sliders start with maximum 300
	     * at the slot's stored blur, and alpha sliders with maximum 255 at 125. These values are
	     * set before the listeners are attached, so setting them calls no listener.
	     * showImageInSlot later sets each blur slider's maximum from the photo's size.
	     */
	    public void initSeekBars()
	    {
	    	

	    	blurRow1 = (LinearLayout) findViewById(R.id.blurRow1);
	    	blurRow2 = (LinearLayout) findViewById(R.id.blurRow2);
	    	blurRow3 = (LinearLayout) findViewById(R.id.blurRow3);
	    	blurRow4 = (LinearLayout) findViewById(R.id.blurRow4);
	    	blurRow5 = (LinearLayout) findViewById(R.id.blurRow5);

             
	    	 
	    	blurSeekBar1 = (SeekBar) findViewById(R.id.blurSeekBar1);   
			blurSeekBar1.setMax(300);
			blurSeekBar1.setProgress(image1Blur);

			alphaSeekBar1 = (SeekBar) findViewById(R.id.alphaSeekBar1);   
			alphaSeekBar1.setMax(255);
			alphaSeekBar1.setProgress(125);

			
			
			
	    	blurSeekBar2 = (SeekBar) findViewById(R.id.blurSeekBar2);   
			blurSeekBar2.setMax(300);
			blurSeekBar2.setProgress(image2Blur);

			alphaSeekBar2 = (SeekBar) findViewById(R.id.alphaSeekBar2);   
			alphaSeekBar2.setMax(255);
			alphaSeekBar2.setProgress(125);

			
			
			
	    	blurSeekBar3 = (SeekBar) findViewById(R.id.blurSeekBar3);   
			blurSeekBar3.setMax(300);
			blurSeekBar3.setProgress(image3Blur);

			alphaSeekBar3 = (SeekBar) findViewById(R.id.alphaSeekBar3);   
			alphaSeekBar3.setMax(255);
			alphaSeekBar3.setProgress(125);

			
			
			
	    	blurSeekBar4 = (SeekBar) findViewById(R.id.blurSeekBar4);   
			blurSeekBar4.setMax(300);
			blurSeekBar4.setProgress(image4Blur);

			alphaSeekBar4 = (SeekBar) findViewById(R.id.alphaSeekBar4);   
			alphaSeekBar4.setMax(255);
			alphaSeekBar4.setProgress(125);

			
			
			
	    	blurSeekBar5 = (SeekBar) findViewById(R.id.blurSeekBar5);   
			blurSeekBar5.setMax(300);
			blurSeekBar5.setProgress(image5Blur);

			alphaSeekBar5 = (SeekBar) findViewById(R.id.alphaSeekBar5);   
			alphaSeekBar5.setMax(255);
			alphaSeekBar5.setProgress(125);

	    	
			// Each change recomputes the soft edge from the unblurred bitmap1, so edges do not
			// build up over repeated moves, and stores the value for later flips. Nothing happens
			// while slot 1 is empty. setProgress calls in showImageInSlot can reach this listener
			// too, and bitmap1 is already assigned there.
			blurSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 			   		if(bitmap1!=null)
 			   		{
 		 		   		image1Blur=progress;
 		 		   		image1View.setImageBitmap(blurEdges(bitmap1,progress)); 			   			
 			   		}
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });


			alphaSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 		  		   // The slider and the opacity run opposite ways: progress 0 gives alpha 255
 		  		   // (fully opaque), 125 gives 130, and 255 gives 0 (fully transparent). Only the
 		  		   // view changes, not bitmap1, and this runs even while the slot is empty.
 		  		   image1View.setImageAlpha(255-progress); 			   			
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });
			
			
			
      		
			
			// Slot 2 blur slider; it recomputes from bitmap2 and stores image2Blur.
			blurSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 			   		if(bitmap2!=null)
 			   		{
 		 		   		image2Blur=progress;
 		 		   		image2View.setImageBitmap(blurEdges(bitmap2,progress)); 			   			
 			   		}
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });


			// Slot 2 opacity, computed as 255 minus the progress, like slot 1.
			alphaSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 		  		   image2View.setImageAlpha(255-progress); 			   			
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });
			
			
      		
			
			// Slot 3 blur slider, working from bitmap3 and image3Blur.
			blurSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 			   		if(bitmap3!=null)
 			   		{
 		 		   		image3Blur=progress;
 		 		   		image3View.setImageBitmap(blurEdges(bitmap3,progress)); 			   			
 			   		}
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });


			// Slot 3 opacity, computed as 255 minus the progress.
			alphaSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 		  		   image3View.setImageAlpha(255-progress); 			   			
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });
			
			
			
     		
			
			// Slot 4 blur slider, working from bitmap4 and image4Blur.
			blurSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 			   		if(bitmap4!=null)
 			   		{
 		 		   		image4Blur=progress;
 		 		   		image4View.setImageBitmap(blurEdges(bitmap4,progress)); 			   			
 			   		}
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });


			// Slot 4 opacity, computed as 255 minus the progress.
			alphaSeekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 		  		   image4View.setImageAlpha(255-progress); 			   			
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });
			
			
			
     		
			
			// Slot 5 blur slider, working from bitmap5 and image5Blur.
			blurSeekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 			   		if(bitmap5!=null)
 			   		{
 		 		   		image5Blur=progress;
 		 		   		image5View.setImageBitmap(blurEdges(bitmap5,progress)); 			   			
 			   		}
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });


			// Slot 5 opacity, computed as 255 minus the progress.
			alphaSeekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
 			   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
 			   	{
 		  		   image5View.setImageAlpha(255-progress); 			   			
 			   	}
 			   	public void onStartTrackingTouch(SeekBar seekBar) {}
 			   	public void onStopTrackingTouch(SeekBar seekBar) {}
		    });
			

			
	    }
	    
	    
       public LinearLayout	textPanel;

	   @Override
	   public void onBackPressed() {

  	        // Back closes the first visible panel in a fixed order: stickers, frames, text, fonts,
  	        // blur. The default back handling runs only when none of them is visible.
  	        if(stickerPanel.getVisibility()==View.VISIBLE) stickerPanel.setVisibility(View.GONE);
  	        else if(framePanel.getVisibility()==View.VISIBLE) framePanel.setVisibility(View.GONE);
	        else if(textPanel.getVisibility()==View.VISIBLE) textPanel.setVisibility(View.GONE);
	        else if(fontPanel.getVisibility()==View.VISIBLE) fontPanel.setVisibility(View.GONE);
	        else if(blurPanel.getVisibility()==View.VISIBLE) blurPanel.setVisibility(View.GONE);
           else  super.onBackPressed();

	      
	   }
	   
 	   
	   
	   
		/**
		 * Sticker fields; null marks a free slot. addSticker fills them and removeSticker nulls
		 * them.
		 */
		StickerImageView stickerLayer1 = null;
		StickerImageView stickerLayer2 = null;
		StickerImageView stickerLayer3 = null;
		StickerImageView stickerLayer4 = null;
		StickerImageView stickerLayer5 = null;
	  
	    /**
	     * The sticker list click overwrites this before addSticker reads it.
	     */
	    int selectedStickerId = 2131099861; 
	  
	  
 	  /**
 	   * Hides the control items of every sticker, then shows them on the chosen one if it exists.
 	   * It closes the text, font, frame and blur panels and hides all text control items, while
 	   * stickerPanel keeps its visibility.
 	   */
 	  public void selectStickerLayer(int viewLayerId)
 	  {
        if(stickerLayer1!=null) stickerLayer1.setControlItemsHidden(true);
        if(stickerLayer2!=null) stickerLayer2.setControlItemsHidden(true);
        if(stickerLayer3!=null) stickerLayer3.setControlItemsHidden(true);
        if(stickerLayer4!=null) stickerLayer4.setControlItemsHidden(true);
        if(stickerLayer5!=null) stickerLayer5.setControlItemsHidden(true);
        
 		if(viewLayerId==1 && stickerLayer1!=null) stickerLayer1.setControlItemsHidden(false);
 		if(viewLayerId==2 && stickerLayer2!=null) stickerLayer2.setControlItemsHidden(false);
 		if(viewLayerId==3 && stickerLayer3!=null) stickerLayer3.setControlItemsHidden(false);
 		if(viewLayerId==4 && stickerLayer4!=null) stickerLayer4.setControlItemsHidden(false);
 		if(viewLayerId==5 && stickerLayer5!=null) stickerLayer5.setControlItemsHidden(false);

 		textPanel.setVisibility(View.GONE);
 		fontPanel.setVisibility(View.GONE);
 		framePanel.setVisibility(View.GONE);
 		blurPanel.setVisibility(View.GONE);

 		if(textLayout.getChildCount()>0)
 		{
 		   if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
 		   if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
 		   if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
 		   if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
 		   if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
 		}
 	  }

 	  
      /**
       * Frees the numbered sticker slot so addSticker can fill it again, and closes the sticker
       * panel. An index outside 1 to 5 only closes the panel.
       */
      public void removeSticker(int viewLayerId)
	  {

		  if(viewLayerId==1) 
		  {   	
			  stickerLayer1 = null;
		  } 
		  else if(viewLayerId==2) 
		  {   	
			  stickerLayer2 = null;
		  } 
		  else if(viewLayerId==3) 
		  {   	
			  stickerLayer3 = null;
		  } 
		   else if(viewLayerId==4) 
		  {   	
			  stickerLayer4 = null;
		  } 
		  else if(viewLayerId==5) 
		  {   	
			  stickerLayer5 = null;
		  }
		  stickerPanel.setVisibility(View.GONE);
 	  }
 	  
	/**
	 * The setup order matters. screenWidth is needed before loadScaledFrame, frameBitmap before
	 * the preview and canvas are sized from its height, and the image views before
	 * setupImageTouchListeners. The sliders are needed before any photo reaches showImageInSlot,
	 * and every panel and list before initToolbar attaches the handlers that use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_picker);
		imgDecoder = new BitmapDecoder();

        premiumManager = AppPrefs.getInstance(ActivityFrameDecorator.this);
        // Each opening of the editor is a session; the launcher's rating prompt waits for two.
        premiumManager.setSessionCount(premiumManager.getSessionCount() + 1);
		
		// Must be set before any photo is decoded or laid out, since both use half of it.
		screenSize = getScreenSize();
	
		// Set before the first margin pass below and before initToolbar writes it to the label.
		borderWidth =5;
		// The interstitial count starts over each time the activity is created.
		saveCounter = 0;
		 // Full display metrics; screenWidth becomes the target width for every frame.
		 DisplayMetrics metrics = new DisplayMetrics();
  	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
  	    screenHeight = metrics.heightPixels;
  	    screenWidth = metrics.widthPixels;

  	    previewLayout = (FrameLayout) findViewById(R.id.previewLayout);

  	    
	    image1View = (ImageView) findViewById(R.id.image1);  
	    image2View = (ImageView) findViewById(R.id.image2);  
	    image3View = (ImageView) findViewById(R.id.image3);  
	    image4View = (ImageView) findViewById(R.id.image4);  
	    image5View = (ImageView) findViewById(R.id.image5);  
	    
	    
	    canvasLayout = (RelativeLayout) findViewById(R.id.canvasLayout);

	   	frameLayout = (RelativeLayout) findViewById(R.id.frameLayout);
  		frameImage = (ImageView) findViewById(R.id.frameView); 

  		Intent i = getIntent();
  		// Frame passed by the launching screen, with f1 used when no frameId extra is present.
  		selectedFrameId = i.getIntExtra("frameId",R.drawable.f1);

 		frameBitmap =loadScaledFrame(selectedFrameId);
		BitmapDrawable ob = new BitmapDrawable(getResources(), frameBitmap);
		frameImage.setBackgroundDrawable(ob);
    		
    	// First application of the 5-pixel border to frameLayout.
    	ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(frameLayout.getLayoutParams());
  	    mlp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
  	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
  	    frameLayout.setLayoutParams(lp); 
  	     	

        // The preview container becomes screen width by scaled frame height. Example: a 1080 by
        // 1350 scaled frame gives a 1080 by 1350 preview.
        containerParams = previewLayout.getLayoutParams();
  	    containerParams.width= (int) screenWidth; 
        containerParams.height= frameBitmap.getHeight();
        previewLayout.setLayoutParams(containerParams);
        
        
        // canvasLayout gets the same size, and save captures its drawing cache, so the snapshot
        // starts at these dimensions.
        canvasLayoutParams = canvasLayout.getLayoutParams();
	    canvasLayoutParams.width=(int) screenWidth; 
	    canvasLayoutParams.height= frameBitmap.getHeight();
	    canvasLayout.setLayoutParams(canvasLayoutParams);

	    // Runs after the five image views are found above.
	    setupImageTouchListeners();
	    
	    stickerLayout = (FrameLayout) findViewById(R.id.stickerLayout);
	    stickerPanel = (LinearLayout) findViewById(R.id.stickerPanel);
  	    stickerPanel.setVisibility(View.GONE);

	    stickerListView = (HorizontalListView) findViewById(R.id.stickerListView);
	
	    blurPanel = (LinearLayout) findViewById(R.id.blurPanel);
    	blurPanel.setVisibility(View.GONE);
	
	    
	    framePanel = (LinearLayout) findViewById(R.id.framePanel);
    	framePanel.setVisibility(View.GONE);

	    frameListView = (HorizontalListView) findViewById(R.id.frameListView);
	    
	    
	    textLayout = (FrameLayout) findViewById(R.id.textLayout);
	    textPanel = (LinearLayout) findViewById(R.id.textPanel);
	    colorPanel = (LinearLayout) findViewById(R.id.colorPanel);
	    colorPanel2 = (LinearLayout) findViewById(R.id.colorPanel2);

	    textPanel.setVisibility(View.GONE);
	  
	    fontPanel = (LinearLayout) findViewById(R.id.fontPanel);
	    backgroundPanel = (LinearLayout) findViewById(R.id.backgroundPanel);
	    fontPanel.setVisibility(View.GONE);
				
	    initSeekBars();
	    initFonts();
	    
	    

       colorPicker2 = new ColorPicker(this);
		colorPanel.addView(colorPicker2); 
		
		// Stores the color for the active text layer, then re-applies each layer's own color, so
		// layers other than the active one keep theirs.
		colorPicker2.setListener(new ColorPicker.ColorListener()
		{
		    public void onColorChanged(int newColor)
		    { 
		    	 if(activeTextIndex==1)
			        textColor1=newColor;
			     else if(activeTextIndex==2)
				    textColor2=newColor;
			     else if(activeTextIndex==3)
				    textColor3=newColor;
			     else if(activeTextIndex==4)
				    textColor4=newColor;
			     else if(activeTextIndex==5)
				    textColor5=newColor;
		    	 
			     if(textLayout.getChildCount()>0)
			     {
     				 if(textLayer1!=null)  textLayer1.setTextColor(textColor1);
      				 if(textLayer2!=null)  textLayer2.setTextColor(textColor2);
      				 if(textLayer3!=null)  textLayer3.setTextColor(textColor3);
      				 if(textLayer4!=null)  textLayer4.setTextColor(textColor4);
      				 if(textLayer5!=null)  textLayer5.setTextColor(textColor5);
			     }
 		    }
		});
		
		
		// Every text layer starts black. On a freshly created activity no text layer exists yet,
		// so the loop below finds none.
		textColor1=Color.BLACK;
		textColor2=Color.BLACK;
		textColor3=Color.BLACK;
		textColor4=Color.BLACK;
		textColor5=Color.BLACK;
	    
  	    if(textLayout.getChildCount()>0)
	     {
				 if(textLayer1!=null)  textLayer1.setTextColor(textColor1);
 				 if(textLayer2!=null)  textLayer2.setTextColor(textColor2);
 				 if(textLayer3!=null)  textLayer3.setTextColor(textColor3);
 				 if(textLayer4!=null)  textLayer4.setTextColor(textColor4);
 				 if(textLayer5!=null)  textLayer5.setTextColor(textColor5);
	     }
	    
	    // Every view that the toolbar handlers and list listeners read is assigned by this point.
	    initToolbar();

	   
	    
         colorPicker1 = new ColorPicker(this);
		 backgroundPanel.addView(colorPicker1); 
		
		 // The background color goes straight onto canvasLayout, so it is part of the saved
		 // snapshot.
		 colorPicker1.setListener(new ColorPicker.ColorListener()
		 {
		    public void onColorChanged(int newColor)
		    { 
		    	backgroundColor=newColor;
		    	canvasLayout.setBackgroundColor(backgroundColor);
 		    }
		 });
	    
		// White is the starting background before any pick.
		backgroundColor=Color.WHITE;
    	canvasLayout.setBackgroundColor(backgroundColor);
    	
    	

	}
	
	 /**
	  * Canvas background color; it starts white and colorPicker1 changes it.
	  */
	 int backgroundColor = Color.WHITE;

	
	/**
	 * Makes layerIndex the active text layer and opens the text panel alone. It shows control
	 * items only on that layer and hides every sticker's control items.
	 */
	public void selectTextLayer(int layerIndex)
	{
        this.activeTextIndex=layerIndex;
		stickerPanel.setVisibility(View.GONE);
		textPanel.setVisibility(View.VISIBLE);
		fontPanel.setVisibility(View.GONE);
		framePanel.setVisibility(View.GONE);
		blurPanel.setVisibility(View.GONE);
        
        
		if(textLayer1!=null) textLayer1.setControlItemsHidden(true);
        if(textLayer2!=null) textLayer2.setControlItemsHidden(true);
        if(textLayer3!=null) textLayer3.setControlItemsHidden(true);
        if(textLayer4!=null) textLayer4.setControlItemsHidden(true);
        if(textLayer5!=null) textLayer5.setControlItemsHidden(true);
        
 		// Only the layer matching layerIndex shows its control items, and only if it exists.
 		if(layerIndex==1) if(textLayer1!=null)  textLayer1.setControlItemsHidden(false);
 		if(layerIndex==2) if(textLayer2!=null)  textLayer2.setControlItemsHidden(false);
 		if(layerIndex==3) if(textLayer3!=null)  textLayer3.setControlItemsHidden(false);
 		if(layerIndex==4) if(textLayer4!=null)  textLayer4.setControlItemsHidden(false);
 		if(layerIndex==5) if(textLayer5!=null)  textLayer5.setControlItemsHidden(false);

 	    if(stickerLayer1!=null)
 	        stickerLayer1.setControlItemsHidden(true);
 	    if(stickerLayer2!=null)
 	        stickerLayer2.setControlItemsHidden(true);
 	    if(stickerLayer3!=null)
 	        stickerLayer3.setControlItemsHidden(true);
 	    if(stickerLayer4!=null)
 	        stickerLayer4.setControlItemsHidden(true);
 	    if(stickerLayer5!=null)
 	        stickerLayer5.setControlItemsHidden(true);
	}

 	 /**
 	  * Per-layer text colors kept by colorPicker2's listener, so switching the active layer does
 	  * not change another layer's color.
 	  */
 	 int textColor1=Color.BLACK;     
  	 int textColor2=Color.BLACK;
  	 int textColor3=Color.BLACK;
  	 int textColor4=Color.BLACK;
  	 int textColor5=Color.BLACK;

	 /**
	  * Frees the numbered text slot so showAddTextDialog can fill it again, and closes the text
	  * panel.
	  */
	 public void removeText(int layerIndex)
	 {
		if(layerIndex==1) 
		{   	
		   textLayer1 = null;
		} 
		else if(layerIndex==2) 
		{   	
		   textLayer2 = null;
		} 
		else if(layerIndex==3) 
		{   	
		   textLayer3 = null;
	    } 
		else if(layerIndex==4) 
		{   	
		   textLayer4 = null;
	    } 
		else if(layerIndex==5) {   	
		   textLayer5 = null;
	    } 
	   textPanel.setVisibility(View.GONE);		
	}  


	 /**
	  * Text layer fields; null marks a free slot. showAddTextDialog fills them and removeText
	  * nulls them.
	  */
	 StickerTextView textLayer1 = null;
	 StickerTextView textLayer2 = null;
	 StickerTextView textLayer3 = null;
	 StickerTextView textLayer4 = null;
	 StickerTextView textLayer5 = null;

	 FrameLayout textLayout;

	 /**
	  * Banner view and its container. Both are used only when adController is not null, and the
	  * lifecycle methods below pass pause, resume and destroy on to it.
	  */
	 AdView adController = null;
	 private FrameLayout adContainer;
 

	@Override
	public void onStop() {
		   super.onStop();    
	}  

	@Override
	protected void onResume()
	{
		super.onResume();

		if(adController!=null)	
		{
			// Resumes the banner after the activity resumes.
			adController.resume();
		}
 	}

	@Override
	public void onPause() {
		if(adController!=null)	
		{
			// Pauses the banner before the activity itself pauses.
			adController.pause();
		}
		super.onPause();
       
	}

	@Override
	public void onDestroy() {
		// Errors while destroying the banner are swallowed so super.onDestroy still runs.
		try {
			if(adController!=null)	
			{
				adController.destroy();
			}
		} catch (Exception e) {}
		super.onDestroy();
	}
       
	/**
	 * Writes the bitmap as a JPEG at quality 90 into a PhotoBlend_Editor folder, then asks the
	 * media scanner to index it.
	 */
	void saveBitmap(Bitmap bmp)
	{
		// Scaling to the same size with filtering on gives the bitmap of identical dimensions that
		// is compressed below.
		Bitmap  new_bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
		File direct;

		// SDK_INT greater than Q means API level 30 and above, which use the public Pictures
		// folder; level 29 and below take the else branch and use the storage root.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
		{
			 direct =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +"/PhotoBlend_Editor");
		} 
		else 
		{
			direct =new File(Environment.getExternalStorageDirectory() +"/PhotoBlend_Editor");
		}
			
		// The current time in milliseconds makes each name distinct from earlier saves.
		String  myImageName = "myPic"+System.currentTimeMillis()+".jpg";

     	// When the file cannot be written, a message says so and savedImagePath is left as it was.
     	try {
     		
             // If the folder cannot be created, opening the stream below throws an IOException,
             // which reaches the failure toast.
             if (!direct.exists()) {
                 direct.mkdirs();
             }
              
              File file = new File (direct, myImageName);
              FileOutputStream fileOutputStream = new FileOutputStream(file);
              try {
                  // compress answers false when the stream cannot be written.
                  if (!new_bmp.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                      throw new IOException("JPEG not written");
                  }
                  fileOutputStream.flush();
              } finally {
                  // Closing in finally releases the file even when compress fails and the
                  // IOException is thrown.
                  fileOutputStream.close();
              }
              // savedImagePath is set only once the file is written.
              savedImagePath = (""+direct+"/"+myImageName);
              Toast.makeText(ActivityFrameDecorator.this, "Image Saved: "+savedImagePath, Toast.LENGTH_LONG).show();
               try {

                  // The completion listener is empty, and exceptions from starting the scan are
                  // swallowed, so the save still counts as done.
                  MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedImagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                      @Override
                      public void onScanCompleted(String path, Uri uri) {
                      }
                  });
               } catch (Exception e) {}
             }
             catch (IOException e) {
                 Toast.makeText(ActivityFrameDecorator.this, "Image could not be saved", Toast.LENGTH_LONG).show();
             }
	   
	}
	

    // Keeps the image only inside a blurred inset rectangle, which softens its edges.
    public Bitmap blurEdges(Bitmap image, int feather) 
    {
        // output has the image's size and config. Blurring the inset rectangle gives a mask that
        // is solid in the middle and fades toward the borders, and drawing the image with SRC_IN
        // keeps each pixel in proportion to the mask's alpha. Example: for a 540 by 540 bitmap
        // with feather 90, the rectangle runs from 90 to 450 on both axes and the radius-90 blur
        // softens the band around it. Any Exception returns the input unblurred.
        try
        {
 	        Bitmap  output = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
 	        Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setMaskFilter(new BlurMaskFilter(feather,BlurMaskFilter.Blur.NORMAL));
 
	        Path path = new Path();
	         
	        path.moveTo(feather, feather);
	        path.lineTo(canvas.getWidth()-feather, feather);
	        path.lineTo(canvas.getWidth()-feather, canvas.getHeight()-feather);
	        path.lineTo(feather, canvas.getHeight()-feather);
	        path.lineTo(feather, feather);
	        path.close();
	        
	        canvas.drawPath(path,paint);
 	    
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(image, 0, 0, paint);
        
	        return output;
	        
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	return image;
        }	   
      }
	

	/**
	 * Stores bmp in the slot and sets the slot's blur slider maximum to a third of the shorter
	 * side, with the progress at half of that. It then positions the view and shows the blurred
	 * image on top. Example: a 540 by 405 bitmap gives maximum 135 and blur 67 after integer
	 * division. Callers set activeImageIndex to slotNo first, because layoutImageView is called
	 * with activeImageIndex.
	 */
	private void showImageInSlot(Bitmap bmp, int slotNo)
	{

		if(slotNo==1)
		{
	    	  bitmap1 = bmp;
	    	  int imageWidth = bitmap1.getWidth();
	    	  int imageHeight = bitmap1.getHeight();
	    	  
	    	  // A shorter height uses the height and a shorter width uses the width; square images
	    	  // take the else branch, where width and height are equal.
	    	  if(imageHeight<imageWidth)
	    	  {
	    		  int maximum = imageHeight/3;
	    		  blurSeekBar1.setMax(maximum);
	    		  blurSeekBar1.setProgress(maximum/2);
	    		  image1Blur = maximum/2;
	    	  }
	    	  else if(imageWidth<imageHeight)
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar1.setMax(maximum);
	    		  blurSeekBar1.setProgress(maximum/2);
	    		  image1Blur = maximum/2;
	    	  }
	    	  else 
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar1.setMax(maximum);
	    		  blurSeekBar1.setProgress(maximum/2);
	    		  image1Blur = maximum/2;
	    	  }

	   		  // Layout reads bitmap1's width, so it has to come after the assignment above.
	   		  layoutImageView(activeImageIndex);
	    	  image1View.setImageBitmap(blurEdges(bitmap1,image1Blur)); 			   			
	    	  // The newest photo is drawn above the others.
	    	  image1View.bringToFront();
	       }
	       else if(slotNo==2)
		   {
	    	   
	    	  bitmap2 = bmp;
	    	  int imageWidth = bitmap2.getWidth();
	    	  int imageHeight = bitmap2.getHeight();
	    	  
	    	  if(imageHeight<imageWidth)
	    	  {
	    		  int maximum = imageHeight/3;
	    		  blurSeekBar2.setMax(maximum);
	    		  blurSeekBar2.setProgress(maximum/2);
	    		  image2Blur = maximum/2;
	    	  }
	    	  else if(imageWidth<imageHeight)
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar2.setMax(maximum);
	    		  blurSeekBar2.setProgress(maximum/2);
	    		  image2Blur = maximum/2;
	    	  }
	    	  else 
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar2.setMax(maximum);
	    		  blurSeekBar2.setProgress(maximum/2);
	    		  image2Blur = maximum/2;
	    	  }

	   		  // Same order for slot 2: bitmap2 is assigned before layout reads it, and the blurred
	   		  // image is set after.
	   		  layoutImageView(activeImageIndex);
	    	  image2View.setImageBitmap(blurEdges(bitmap2,image2Blur)); 			   			
	    	  image2View.bringToFront();
	       }
	       else if(slotNo==3)
		   {
	    	  bitmap3 = bmp;
	    	  int imageWidth = bitmap3.getWidth();
	    	  int imageHeight = bitmap3.getHeight();
	    	  
	    	  if(imageHeight<imageWidth)
	    	  {
	    		  int maximum = imageHeight/3;
	    		  blurSeekBar3.setMax(maximum);
	    		  blurSeekBar3.setProgress(maximum/2);
	    		  image3Blur = maximum/2;
	    	  }
	    	  else if(imageWidth<imageHeight)
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar3.setMax(maximum);
	    		  blurSeekBar3.setProgress(maximum/2);
	    		  image3Blur = maximum/2;
	    	  }
	    	  else 
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar3.setMax(maximum);
	    		  blurSeekBar3.setProgress(maximum/2);
	    		  image3Blur = maximum/2;
	    	  }

	   		  // Same order for slot 3.
	   		  layoutImageView(activeImageIndex);
	    	  image3View.setImageBitmap(blurEdges(bitmap3,image3Blur)); 			   			
	    	  image3View.bringToFront();
	       }  
	       else if(slotNo==4)
		   {
	    	  bitmap4 = bmp;
	    	  int imageWidth = bitmap4.getWidth();
	    	  int imageHeight = bitmap4.getHeight();
	    	  
	    	  if(imageHeight<imageWidth)
	    	  {
	    		  int maximum = imageHeight/3;
	    		  blurSeekBar4.setMax(maximum);
	    		  blurSeekBar4.setProgress(maximum/2);
	    		  image4Blur = maximum/2;
	    	  }
	    	  else if(imageWidth<imageHeight)
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar4.setMax(maximum);
	    		  blurSeekBar4.setProgress(maximum/2);
	    		  image4Blur = maximum/2;
	    	  }
	    	  else 
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar4.setMax(maximum);
	    		  blurSeekBar4.setProgress(maximum/2);
	    		  image4Blur = maximum/2;
	    	  }

	   		  // Same order for slot 4.
	   		  layoutImageView(activeImageIndex);
	    	  image4View.setImageBitmap(blurEdges(bitmap4,image4Blur)); 			   			
	    	  image4View.bringToFront();
	       } 
	       else if(slotNo==5)
		   {
	    	  bitmap5 = bmp;
	    	  int imageWidth = bitmap5.getWidth();
	    	  int imageHeight = bitmap5.getHeight();
	    	  
	    	  if(imageHeight<imageWidth)
	    	  {
	    		  int maximum = imageHeight/3;
	    		  blurSeekBar5.setMax(maximum);
	    		  blurSeekBar5.setProgress(maximum/2);
	    		  image5Blur = maximum/2;
	    	  }
	    	  else if(imageWidth<imageHeight)
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar5.setMax(maximum);
	    		  blurSeekBar5.setProgress(maximum/2);
	    		  image5Blur = maximum/2;
	    	  }
	    	  else 
	    	  {
	    		  int maximum = imageWidth/3;
	    		  blurSeekBar5.setMax(maximum);
	    		  blurSeekBar5.setProgress(maximum/2);
	    		  image5Blur = maximum/2;
	    	  }

	   		  // Same order for slot 5.
	   		  layoutImageView(activeImageIndex);
	    	  image5View.setImageBitmap(blurEdges(bitmap5,image5Blur)); 			   			
	    	  image5View.bringToFront();
	       } 	
	}

	/**
	 * Blur radius per slot. 150 only seeds the sliders in initSeekBars; showImageInSlot replaces
	 * it with a value from the photo's size.
	 */
	int image1Blur=150,image2Blur=150,image3Blur=150,image4Blur=150,image5Blur=150;
 

	/**
	 * Position of the frame clicked last; the reward handler passes it to setFrameUnlocked.
	 */
	int selectedFrameIndex = 0;
 
	/**
	 * Gives the slot's view a fixed screenSize/2 square and sets its margins from the frame and
	 * bitmap sizes. Example: a 1080-wide frame and a 540-wide bitmap give leftMargin (1080 - 540)
	 * / 2 = 270. The top margin uses the frame height with the bitmap width. The slot's bitmap
	 * must be set before this runs.
	 */
	public void layoutImageView(int slotNo)
	{
		
	      if(slotNo==1)
	      {
	    		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(screenSize/2, screenSize/2);
	    		imgParams.leftMargin = (frameBitmap.getWidth()-bitmap1.getWidth())/2;
 	    		imgParams.topMargin = (frameBitmap.getHeight()-bitmap1.getWidth())/2;
	    		image1View.setLayoutParams(imgParams);  
	      }
	      else if(slotNo==2)
		  {
	    		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(screenSize/2, screenSize/2);
	    		imgParams.leftMargin = (frameBitmap.getWidth()-bitmap2.getWidth())/2;
	    		imgParams.topMargin = (frameBitmap.getHeight()-bitmap2.getWidth())/2;
	    		image2View.setLayoutParams(imgParams);  
		 }
	     else if(slotNo==3)
		  {
	    		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(screenSize/2, screenSize/2);
	    		imgParams.leftMargin = (frameBitmap.getWidth()-bitmap3.getWidth())/2;
	    		imgParams.topMargin = (frameBitmap.getHeight()-bitmap3.getWidth())/2;
	    		image3View.setLayoutParams(imgParams);  
		  } 	
	     else if(slotNo==4)
		  {
	    		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(screenSize/2, screenSize/2);
	    		imgParams.leftMargin = (frameBitmap.getWidth()-bitmap4.getWidth())/2;
	    		imgParams.topMargin = (frameBitmap.getHeight()-bitmap4.getWidth())/2;
	    		image4View.setLayoutParams(imgParams);  
		  } 
	      else if(slotNo==5)
		  {
	    		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(screenSize/2, screenSize/2);
	    		imgParams.leftMargin = (frameBitmap.getWidth()-bitmap5.getWidth())/2;
	    		imgParams.topMargin = (frameBitmap.getHeight()-bitmap5.getWidth())/2;
	    		image5View.setLayoutParams(imgParams);  
		  } 	
	}

	
	/**
	 * Non-cancelable dialog offering to unlock the clicked frame; No only closes it. Yes resets
	 * the retry count and, when a network is available, shows a progress dialog and starts loading
	 * a rewarded ad; without a network it shows a toast. The dialog closes either way.
	 */
	private void showInternetDialog() {
		final Dialog dialog = new Dialog(this);

		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.dialog_unlock_res);
		dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimationHorizontal;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();


		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Resetting here gives each unlock attempt its own three retries.
                adRetryCount = 0;
				if (AdPolicy.isNetworkAvailable(ActivityFrameDecorator.this)) {
					progressDialog = new ProgressDialog(ActivityFrameDecorator.this);
					progressDialog.setMessage("Please wait...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
                    loadRewardedAd();
				} else {
					Toast.makeText(ActivityFrameDecorator.this, "Internet is not available", Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();

			}
		});

	}



    
	/**
	 * Builds a fresh list of the 53 frame drawables f1 to f53 in order, so position p holds frame
	 * p+1, and sets a new adapter that knows which frame is current. It runs whenever the frame
	 * panel opens and after each applied frame.
	 */
	public void loadFrameList()
     {
 		frameAdapter = null;
 		frameIds = null;
		frameIds = new ArrayList();
		frameIds.clear(); 
		
  	 	frameIds.add(R.drawable.f1);  	 	 
    	frameIds.add(R.drawable.f2);  	
    	frameIds.add(R.drawable.f3);  	
    	frameIds.add(R.drawable.f4);  	
    	frameIds.add(R.drawable.f5);  	
    	frameIds.add(R.drawable.f6);  	
    	frameIds.add(R.drawable.f7);  	
    	frameIds.add(R.drawable.f8);  	
    	frameIds.add(R.drawable.f9);

		frameIds.add(R.drawable.f10);
		frameIds.add(R.drawable.f11);
		frameIds.add(R.drawable.f12);
		frameIds.add(R.drawable.f13);
		frameIds.add(R.drawable.f14);
		frameIds.add(R.drawable.f15);
		frameIds.add(R.drawable.f16);
		frameIds.add(R.drawable.f17);
		frameIds.add(R.drawable.f18);
		frameIds.add(R.drawable.f19);
		frameIds.add(R.drawable.f20);
		frameIds.add(R.drawable.f21);
		frameIds.add(R.drawable.f22);
		frameIds.add(R.drawable.f23);
		frameIds.add(R.drawable.f24);
		frameIds.add(R.drawable.f25);
		frameIds.add(R.drawable.f26);
		frameIds.add(R.drawable.f27);
		frameIds.add(R.drawable.f28);
		frameIds.add(R.drawable.f29);
		frameIds.add(R.drawable.f30);
		frameIds.add(R.drawable.f31);
		frameIds.add(R.drawable.f32);
		frameIds.add(R.drawable.f33);
		frameIds.add(R.drawable.f34);
		frameIds.add(R.drawable.f35);
		frameIds.add(R.drawable.f36);
		frameIds.add(R.drawable.f37);
		frameIds.add(R.drawable.f38);
		frameIds.add(R.drawable.f39);
		frameIds.add(R.drawable.f40);
		frameIds.add(R.drawable.f41);
		frameIds.add(R.drawable.f42);
		frameIds.add(R.drawable.f43);
		frameIds.add(R.drawable.f44);
		frameIds.add(R.drawable.f45);
		frameIds.add(R.drawable.f46);
		frameIds.add(R.drawable.f47);
		frameIds.add(R.drawable.f48);
		frameIds.add(R.drawable.f49);
		frameIds.add(R.drawable.f50);
		frameIds.add(R.drawable.f51);
		frameIds.add(R.drawable.f52);
		frameIds.add(R.drawable.f53);


    	
        frameAdapter = new FrameListAdapter(this, 0, frameIds, selectedFrameId);    	
		frameListView.setAdapter(frameAdapter);
     }


	 /**
	  * Builds the 35 sticker drawables s1 to s35 in order, so position p holds sticker p+1. A new
	  * adapter replaces the old one each time the stickers button is clicked.
	  */
	 public void loadStickerList()
     {
 		stickerAdapter = null;
 		stickerIds = null;
		stickerIds = new ArrayList();
		stickerIds.clear();
     
		
    	
   		stickerIds.add(R.drawable.s1);  	 	 
   		stickerIds.add(R.drawable.s2);  	
   		stickerIds.add(R.drawable.s3);  	
  		stickerIds.add(R.drawable.s4);
   		stickerIds.add(R.drawable.s5);
   		stickerIds.add(R.drawable.s6);
   		stickerIds.add(R.drawable.s7);
   		stickerIds.add(R.drawable.s8);
   		stickerIds.add(R.drawable.s9);
   		stickerIds.add(R.drawable.s10);  	 	 
   		stickerIds.add(R.drawable.s11);  	 	 
   		stickerIds.add(R.drawable.s12);  	 	 
   		stickerIds.add(R.drawable.s13);  	 	 
   		stickerIds.add(R.drawable.s14);  	 	 
   		stickerIds.add(R.drawable.s15);  	 	 
   		stickerIds.add(R.drawable.s16);  	 	 
   		stickerIds.add(R.drawable.s17);  	 	 
   		stickerIds.add(R.drawable.s18);  	 	 
   		stickerIds.add(R.drawable.s19);  	 	 
   		stickerIds.add(R.drawable.s20);  	 	 
   		stickerIds.add(R.drawable.s21);  	 	 
   		stickerIds.add(R.drawable.s22);  	 	 
   		stickerIds.add(R.drawable.s23);  	 	 
   		stickerIds.add(R.drawable.s24);  	 	 
   		stickerIds.add(R.drawable.s25);  	 	 
   		stickerIds.add(R.drawable.s26);  	 	 
   		stickerIds.add(R.drawable.s27);  	 	 
   		stickerIds.add(R.drawable.s28);  	 	 
   		stickerIds.add(R.drawable.s29);  	 	 
   		stickerIds.add(R.drawable.s30);  	 	 
   		stickerIds.add(R.drawable.s31);  	 	 
   		stickerIds.add(R.drawable.s32);  	 	 
   		stickerIds.add(R.drawable.s33);  	 	 
   		stickerIds.add(R.drawable.s34);  	 	 
   		stickerIds.add(R.drawable.s35);  	 	 

    	 
        stickerAdapter = new PreviewAdapter(this, 0, stickerIds);    	
		stickerListView.setAdapter(stickerAdapter);

     }

    /**
     * Non-cancelable text entry dialog. No closes the text panel and the dialog. Yes with text
     * that is empty after trimming does nothing and leaves the dialog open; otherwise the trimmed
     * text goes into the first free of five text layers, which becomes active with font button 1
     * highlighted, and the dialog closes.
     */
    public void showAddTextDialog()
     {

		  final Dialog dialog = new Dialog(this);
          Window window = dialog.getWindow();
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
          window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); 
          dialog.setContentView(R.layout.dialog_add_text);
          dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimationHorizontal;
          dialog.setCanceledOnTouchOutside(false);
          dialog.setCancelable(false);
          dialog.show();    
    	       
          final EditText editText = (EditText) dialog.findViewById(R.id.inputText);
          final Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
          final Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
          
          
          btnNo.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	textPanel.setVisibility(View.GONE);
		  			
	            	dialog.dismiss();
	            }
	        });
		  
		   
		   btnYes.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	               // Trimming removes surrounding whitespace, so input of only spaces counts as
	               // empty.
	               if(editText.getText().toString().trim().length()>0)	
	               {
		               if(textLayer1==null)
			           {
			        	   textLayer1 = new StickerTextView(ActivityFrameDecorator.this,1);
			        	   textLayer1.setText(editText.getText().toString().trim());
		        		   textLayout.addView(textLayer1);
		        		   // selectTextLayer runs first so that activeTextIndex already holds the
		        		   // new layer's number when highlightSelectedButton reads it.
		        		   selectTextLayer(1);
		        		   highlightSelectedButton(R.id.fontButton1,activeTextIndex);
		            	   
	       			   }
		        	   else if(textLayer2==null)
			           {
		        		   textLayer2 = new StickerTextView(ActivityFrameDecorator.this,2);
		        		   textLayer2.setText(editText.getText().toString().trim());
			        	   textLayout.addView(textLayer2);
			        	   selectTextLayer(2);
		        		   highlightSelectedButton(R.id.fontButton1,activeTextIndex);
		            	   
			           }
		        	   else if(textLayer3==null)
			           {
		        		   textLayer3 = new StickerTextView(ActivityFrameDecorator.this,3);
		        		   textLayer3.setText(editText.getText().toString().trim());
			        	   textLayout.addView(textLayer3);
			        	   selectTextLayer(3);
		        		   highlightSelectedButton(R.id.fontButton1,activeTextIndex);
		            	   
			           }
		        	   
		        	   else if(textLayer4==null)
			           {
		        		   textLayer4 = new StickerTextView(ActivityFrameDecorator.this,4);
		        		   textLayer4.setText(editText.getText().toString().trim());
			        	   textLayout.addView(textLayer4);
			        	   selectTextLayer(4);
		        		   highlightSelectedButton(R.id.fontButton1,activeTextIndex);
		            	   
			           }

		        	   
		        	   else if(textLayer5==null)
			           {
		        		   textLayer5 = new StickerTextView(ActivityFrameDecorator.this,5);
		        		   textLayer5.setText(editText.getText().toString().trim());
			        	   textLayout.addView(textLayer5);
			        	   selectTextLayer(5);
		        		   highlightSelectedButton(R.id.fontButton1,activeTextIndex);
			           }
			           else
			           {
			        	   // With all five text slots filled, only the toast shows and the dialog
			        	   // still closes.
			        	   Toast.makeText(ActivityFrameDecorator.this, "You can apply only 5 text", Toast.LENGTH_LONG).show();
 			           }
		               dialog.dismiss();
	               } 
	            }
	        });
		   
		  }
     
	 /**
	  * Counts applied frames for the interstitial, not saves. onCreate resets it, and so does
	  * every eighth frame change.
	  */
	 int saveCounter = 0;
 
   /**
    * Returns a mirrored copy. Type 1 scales y by -1, turning the image upside down; type 2 scales
    * x by -1, mirroring it left to right. Any other type returns null. createBitmap applies the
    * matrix over the whole source, so the size stays the same.
    */
   public Bitmap flipBitmap(Bitmap src, int type) 
   {
	   Matrix matrix = new Matrix();

       if(type==1) 
        matrix.preScale(1, -1);      
	   else if(type==2) 
       matrix.preScale(-1, 1);    
	   else
	   {
		   	return null;
	   }
      Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	  return dst;
    }

    Button flipHorizontalButton, flipVerticalButton;

    /**
     * The horizontal button mirrors left to right with type 2 and the vertical one flips upside
     * down with type 1. Each replaces the active slot's source bitmap, so later blur changes work
     * on the flipped image, and re-applies the slot's stored blur. With an empty active slot
     * nothing changes, and the dialog closes either way.
     */
    public void showFlipDialog()
    {
 
  		  final Dialog dialog = new Dialog(this);

          Window window = dialog.getWindow();
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          window.setGravity(Gravity.CENTER);
          window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); 
          dialog.setContentView(R.layout.dialog_flip);
          dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimationHorizontal;
          dialog.setCanceledOnTouchOutside(true);
          dialog.setCancelable(true);
          dialog.show();    
    	       
          
  		  flipHorizontalButton = (Button) dialog.findViewById(R.id.flipHorizontalButton);
		  flipVerticalButton = (Button) dialog.findViewById(R.id.flipVerticalButton);

		  buttonEffect(flipHorizontalButton);
		  buttonEffect(flipVerticalButton);

		  
		  flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
                  if(activeImageIndex ==1 && bitmap1!=null)
                  {
 	            	bitmap1=flipBitmap(bitmap1,2);
 	            	image1View.setImageBitmap(blurEdges(bitmap1, image1Blur));
                  }  
                  else if(activeImageIndex ==2 && bitmap2!=null)
                  {
  	            	bitmap2=flipBitmap(bitmap2,2);
   	            	image2View.setImageBitmap(blurEdges(bitmap2, image2Blur));
                  }                   
                  else if(activeImageIndex ==3 && bitmap3!=null)
                  {
  	            	bitmap3=flipBitmap(bitmap3,2);
   	            	image3View.setImageBitmap(blurEdges(bitmap3, image3Blur));
                  } 
                  else if(activeImageIndex ==4 && bitmap4!=null)
                  {
  	            	bitmap4=flipBitmap(bitmap4,2);
   	            	image4View.setImageBitmap(blurEdges(bitmap4, image4Blur));
                  } 
                  else if(activeImageIndex ==5 && bitmap5!=null)
                  {
  	            	bitmap5=flipBitmap(bitmap5,2);
   	            	image5View.setImageBitmap(blurEdges(bitmap5, image5Blur));
                  } 
	            	dialog.dismiss();
	            }
	        });
		  
   		  flipVerticalButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
                  
	            	  
	              if(activeImageIndex ==1 && bitmap1!=null)
                  {
 	            	bitmap1=flipBitmap(bitmap1,1);
 	            	image1View.setImageBitmap(blurEdges(bitmap1, image1Blur));
                  }  
                  else if(activeImageIndex ==2 && bitmap2!=null)
                  {
  	            	bitmap2=flipBitmap(bitmap2,1);
   	            	image2View.setImageBitmap(blurEdges(bitmap2, image2Blur));
                  }                   
                  else if(activeImageIndex ==3 && bitmap3!=null)
                  {
  	            	bitmap3=flipBitmap(bitmap3,1);
   	            	image3View.setImageBitmap(blurEdges(bitmap3, image3Blur));
                  } 
                  else if(activeImageIndex ==4 && bitmap4!=null)
                  {
  	            	bitmap4=flipBitmap(bitmap4,1);
   	            	image4View.setImageBitmap(blurEdges(bitmap4, image4Blur));
                  } 
                  else if(activeImageIndex ==5 && bitmap5!=null)
                  {
  	            	bitmap5=flipBitmap(bitmap5,1);
   	            	image5View.setImageBitmap(blurEdges(bitmap5, image5Blur));
                  } 
  	            	
	            	dialog.dismiss();
	            }
	        });

    }

    // Shows only the blur row of the image that was touched last.
    public void updateLayerVisibility()
    {
    	// Any index outside 2 to 5 shows row 1, which is also activeImageIndex's starting value.
    	blurRow1.setVisibility(View.GONE);
    	blurRow2.setVisibility(View.GONE);
    	blurRow3.setVisibility(View.GONE);
    	blurRow4.setVisibility(View.GONE);
    	blurRow5.setVisibility(View.GONE);

    	if(activeImageIndex==2) blurRow2.setVisibility(View.VISIBLE);
    	else if(activeImageIndex==3) blurRow3.setVisibility(View.VISIBLE);
    	else if(activeImageIndex==4) blurRow4.setVisibility(View.VISIBLE);
    	else if(activeImageIndex==5) blurRow5.setVisibility(View.VISIBLE);
    	else blurRow1.setVisibility(View.VISIBLE);
    }
    
    /**
     * Failed loads since the last unlock attempt. The count lives in this field rather than in a
     * callback, so it carries across the new callback each retry creates.
     */
    int adRetryCount = 0;

    /**
     * Each call of onAdFailedToLoad on this callback raises adRetryCount and loads again while the count is 3
     * or less. So up to three reloads follow the first attempt; after that a toast is shown and
     * the progress dialog is closed. showInternetDialog resets the count before the first call.
     */
    private void loadRewardedAd() {
        // Each attempt builds a fresh request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the reward_id string resource.
        RewardedAd.load(this, getString(R.string.reward_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adRetryCount++;
                if (adRetryCount <= 3) {
                    // Retries at once, with no delay, by starting a new load.
                    loadRewardedAd();
                } else {
                    Toast.makeText(ActivityFrameDecorator.this, "Something went wrong.", Toast.LENGTH_SHORT).show();

                    try {
                        // Exceptions while closing the progress dialog are ignored, so the toast
                        // above is still the user's only feedback.
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        // Ignore
                    }
                }
            }

            // The progress dialog is closed before showRewardedAd runs.
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;

                // All three full-screen callbacks are empty, so dismissing the ad or a failure to
                // show it leaves the editor as it was.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });

                try {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    // Ignore.
                }

                showRewardedAd();
            }
        });
    }

    /**
     * Does nothing until a load has stored rewardedAd. When onUserEarnedReward runs on the
     * listener, the frame at selectedFrameIndex gets setFrameUnlocked(false, …) and the adapter
     * redraws. performClick then reopens the frame panel, which rebuilds the list.
     */
    private void showRewardedAd() {
        if (rewardedAd == null) return;

        // The reward listener runs only if the user earns the reward; closing the ad early leaves
        // the frame's lock state unchanged.
        rewardedAd.show(ActivityFrameDecorator.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                rewardItem.getType();
                rewardItem.getAmount();

                Toast.makeText(ActivityFrameDecorator.this, "Now You can use this frame.", Toast.LENGTH_SHORT).show();

                premiumManager.setFrameUnlocked(false, selectedFrameIndex);
                frameAdapter.notifyDataSetChanged();

                try {
                    colorRowButton2.performClick();
                } catch (Exception ex) {
                    // Ignore
                }
            }
        });
    }
}
