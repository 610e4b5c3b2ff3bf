/*
 * Lets the user pick a photo frame from a grid and returns it through the static selectedFrame
 * with RESULT_OK. loadFrames fills the grid and wires clicks. A click either picks the frame at
 * once or, if appPrefs marks that position, opens the unlock dialog. From there the unlock button
 * loads a rewarded ad, and earning the reward updates appPrefs for the saved selectedPosition.
 * Each creation also bumps a shared interstitial counter that decides whether a full-screen ad or
 * the bottom banner is shown.
 */
package com.fenrevel.photoblendeditor.frames;

import frames.AdPolicy;
import frames.AppPrefs;
import frames.FrameListAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.fenrevel.photoblendeditor.ActivityMainLauncher;
import com.fenrevel.photoblendeditor.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;

public class ActivityFrames extends Activity {
    /**
     * Static, so the choice is still readable after this activity finishes; it is set just before
     * RESULT_OK is returned and also passed to the adapter as the current selection.
     */
    public static int selectedFrame = R.drawable.e_1;
    public ActivityFrames instance = null;

    GridView gridView;
    ProgressDialog progressDialog;
    public FrameListAdapter adapter;
    /**
     * Raw list of ints in grid order; its index is the position handed to onItemClick and to
     * appPrefs.
     */
    static ArrayList frameIds;

    private AppPrefs appPrefs;
    private RewardedAd rewardedAd;

    /**
     * Position of the last clicked grid item, kept so the reward callback, which fires later,
     * knows which frame to update.
     */
    int selectedPosition = 0;
    /**
     * Rewarded-ad load failures since the unlock button was last pressed; reset to 0 there.
     */
    int retryCount = 0;

    /**
     * Gives a view a pressed look: on ACTION_DOWN its background is tinted with 0x4D000000 (about
     * 30% black) drawn SRC_ATOP, so only non-transparent background pixels darken, and ACTION_UP
     * clears the tint. Returning false lets the view's own click handling still run.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Assumes the view has a background drawable; getBackground() returning
                        // null would throw here.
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
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        appPrefs = AppPrefs.getInstance(this);

        instance = this;
        gridView = findViewById(R.id.gridview);

        // Counts creations of this screen across instances. Example: counter at 4 becomes 5, so
        // the interstitial is shown if ActivityMainLauncher already holds one (otherwise the
        // banner loads) and the count restarts at 0; on counts 1 to 4 only the banner loads.
        AdPolicy.interstitialCounter++;
        if (AdPolicy.interstitialCounter >= 5) {
            if (ActivityMainLauncher.interstitialAd != null)
                ActivityMainLauncher.interstitialAd.show(this);
            else
                loadBanner();
            // When the interstitial is shown, loadBanner is skipped, so adView stays null; the
            // null checks in onResume, onPause and onDestroy rely on that.
            AdPolicy.interstitialCounter=0;
        } else
            loadBanner();
        loadFrames();
    }

    /**
     * Rebuilds the list on every call; list position is the key used by appPrefs.isFrameUnlocked
     * and setFrameUnlocked, so reordering entries changes which frames are locked.
     */
    private void loadFrames() {
        adapter = null;
        frameIds = null;
        gridView.setVisibility(View.VISIBLE);
        frameIds = new ArrayList();
        // Frame drawables, in display order
        frameIds.add(2131099808);
        frameIds.add(2131099819);
        frameIds.add(2131099830);
        frameIds.add(2131099841);
        frameIds.add(2131099852);
        frameIds.add(2131099857);
        frameIds.add(2131099858);
        frameIds.add(2131099859);
        frameIds.add(2131099860);
        frameIds.add(2131099809);
        frameIds.add(2131099810);
        frameIds.add(2131099811);
        frameIds.add(2131099812);
        frameIds.add(2131099813);
        frameIds.add(2131099814);
        frameIds.add(2131099815);
        frameIds.add(2131099816);
        frameIds.add(2131099817);
        frameIds.add(2131099818);
        frameIds.add(2131099820);
        frameIds.add(2131099821);
        frameIds.add(2131099822);
        frameIds.add(2131099823);
        frameIds.add(2131099824);
        frameIds.add(2131099825);
        frameIds.add(2131099826);
        frameIds.add(2131099827);
        frameIds.add(2131099828);
        frameIds.add(2131099829);
        frameIds.add(2131099831);
        frameIds.add(2131099832);
        frameIds.add(2131099833);
        frameIds.add(2131099834);
        frameIds.add(2131099835);
        frameIds.add(2131099836);
        frameIds.add(2131099837);
        frameIds.add(2131099838);
        frameIds.add(2131099839);
        frameIds.add(2131099840);
        frameIds.add(2131099842);
        frameIds.add(2131099843);
        frameIds.add(2131099844);
        frameIds.add(2131099845);
        frameIds.add(2131099846);
        frameIds.add(2131099847);
        frameIds.add(2131099848);
        frameIds.add(2131099849);
        frameIds.add(2131099850);
        frameIds.add(2131099851);
        frameIds.add(2131099853);
        frameIds.add(2131099854);
        frameIds.add(2131099855);
        frameIds.add(2131099856);
        // Built after frameIds is complete, with selectedFrame so the adapter can know the current
        // frame.
        adapter = new FrameListAdapter(instance, 0, frameIds, selectedFrame);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // A true answer for this position sends the user to the unlock dialog; a false one
                // returns the frame id at this position to the caller right away.
                if (appPrefs.isFrameUnlocked(position)) {
                    showUnlockDialog();
                } else {
                    selectedFrame = (int) frameIds.get(position);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Creates a new adaptive banner sized to the screen width and puts it in banner_container,
     * replacing any child views. A request is only made when AdPolicy reports a network, so
     * offline the banner view is added but stays empty.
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

    AdView adView;
    private FrameLayout adContainer;

    /**
     * Converts the usable width from pixels to dp, the unit the adaptive banner size expects. From
     * API 30 the current window bounds replace the display width, which can differ in
     * split-screen. Example: 1080 px at density 2.75 gives 392 dp.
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
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from destroying the banner is swallowed so super.onDestroy still runs.
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Takes a View so it can serve as a click handler; it just closes the screen without setting a
     * result.
     */
    public void actFinish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads a rewarded ad and shows it as soon as it arrives. Failures retry by calling this
     * method again: with retryCount starting at 0, failures 1 to 3 retry, and the 4th shows a
     * toast and closes the progress dialog, so there are at most four load attempts per unlock
     * press.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.admob_reward_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                retryCount += 1;
                if (retryCount <= 3) {
                    loadRewardedAd();
                } else {
                    Toast.makeText(ActivityFrames.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    // The progress dialog may be null or already gone, so errors from closing it
                    // are ignored.
                    try {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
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
                } catch (Exception ignored) {
                }
                // Shown directly from the load callback, so the user sees the ad right after the
                // progress dialog closes.
                showRewardedAd();
            }
        });
    }

    /**
     * Does nothing if no ad has loaded. Only the reward callback changes state: it updates
     * appPrefs for selectedPosition and refreshes the grid so that frame's look updates; closing
     * the ad early leaves the frame as it was.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(ActivityFrames.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardItem.getType();
                    rewardItem.getAmount();
                    Toast.makeText(ActivityFrames.this, "Now You can use this frame.", Toast.LENGTH_SHORT).show();
                    // Writes false for the position chosen before the ad was shown, which after
                    // this makes the grid click select the frame instead of opening the dialog.
                    appPrefs.setFrameUnlocked(false, selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Full-screen, non-cancelable dialog: back and outside touches are ignored, so only Cancel or
     * Unlock close it. Unlock starts the rewarded-ad flow when online, otherwise shows a toast,
     * and closes the dialog in both cases.
     */
    private void showUnlockDialog() {
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is fetched again after requestWindowFeature, before gravity and layout are
        // applied.
        window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_unlock_feature);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Button btnUnlock = dialog.findViewById(R.id.btn_Unlock);
        Button btnCancel = dialog.findViewById(R.id.btn_Cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press gets a fresh budget of load retries.
                retryCount = 0;
                if (AdPolicy.isNetworkAvailable(ActivityFrames.this)) {
                    progressDialog = new ProgressDialog(ActivityFrames.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    loadRewardedAd();
                } else {
                    Toast.makeText(ActivityFrames.this, "Internet is not available", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }
}
