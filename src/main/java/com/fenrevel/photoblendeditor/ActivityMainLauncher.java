/*
 * Home screen: one of two cards, after a press animation, opens the frame picker or the image
 * output screen, but only once the runtime permissions for the running API level are granted. A
 * floating menu offers rating, sharing, feedback and a store search. onCreate wires everything in
 * order: ads, preferences, cards, launch counting for the rating prompt, then the menu. A card tap
 * stores the chosen screen in nextScreen before the permission check, so
 * onRequestPermissionsResult can open that screen once access is granted. A banner and an
 * interstitial ad are loaded here, and the interstitial is kept in a public static field and
 * reloaded after each dismissal.
 */
package com.fenrevel.photoblendeditor;

import frames.AdPolicy;
import frames.AppPrefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrevel.photoblendeditor.frames.ActivityFrames;
import com.fenrevel.photoblendeditor.imageoutput.ActivityImageOutput;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

public class ActivityMainLauncher extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
     * destroying an older launcher does not wipe a newer one's reference.
     */
    public static ActivityMainLauncher currentInstance = null;
    /**
     * Null while no ad is ready. It is set when a load succeeds and reset to null on a load
     * failure, a show failure or a dismissal.
     */
    public static InterstitialAd interstitialAd = null;
    AdView adView;
    CardView firstCard;
    private Animation firstAnimation;
    private FrameLayout adContainer;
    /**
     * Read by openNextScreen: 1 opens the frame picker and any other value opens the image output
     * screen. Set when a card's animation ends.
     */
    int nextScreen = 1;
    private AppPrefs ratingPreferences;
    CardView secondCard;
    private Animation secondAnimation;

    /**
     * Both arrays must keep their order, because onRequestPermissionsResult reads grantResults by
     * index and matches on request code 7. On API 33 and above, READ_MEDIA_IMAGES takes the place
     * of the external storage pair.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA", "android.permission.WAKE_LOCK", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"}, 7);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WAKE_LOCK", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"}, 7);
        }
    }

    /**
     * Replaces whatever is in the container with a fresh AdView sized to the window width. The
     * view is added even when offline, but an ad is only requested when a network is available.
     */
    private void loadBannerAd() {
        adContainer = (FrameLayout) findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_home));
        adView.setAdSize(getAdSize());
        adContainer.removeAllViews();
        adContainer.addView(adView);
        if (AdPolicy.isNetworkAvailable(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Checks the same set that requestAppPermissions asks for on the running API level, and
     * returns true only when every one of them is granted.
     */
    public boolean arePermissionsGranted() {
        int permissionState_WriteExternal = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        int permissionState_WakeLock = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WAKE_LOCK");
        int permissionState_camera = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA");
        int permissionState_internet = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.INTERNET");
        int permissionState_base_NetworkState = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_NETWORK_STATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionState_ReadMediaImages = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_MEDIA_IMAGES");
            return permissionState_ReadMediaImages == PackageManager.PERMISSION_GRANTED && permissionState_WakeLock == PackageManager.PERMISSION_GRANTED && permissionState_camera == PackageManager.PERMISSION_GRANTED && permissionState_internet == PackageManager.PERMISSION_GRANTED && permissionState_base_NetworkState == PackageManager.PERMISSION_GRANTED;
        }
        int permissionState_ReadExternal = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
        return permissionState_WriteExternal == PackageManager.PERMISSION_GRANTED && permissionState_ReadExternal == PackageManager.PERMISSION_GRANTED && permissionState_WakeLock == PackageManager.PERMISSION_GRANTED && permissionState_camera == PackageManager.PERMISSION_GRANTED && permissionState_internet == PackageManager.PERMISSION_GRANTED && permissionState_base_NetworkState == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Both cards use the same animation resource but get separate Animation objects, so each
     * listener knows which card was pressed. A tap only starts the animation; the screen change
     * waits for onAnimationEnd.
     */
    public void setupAnimations() {
        firstAnimation = AnimationUtils.loadAnimation(this, R.anim.card_select);
        secondAnimation = AnimationUtils.loadAnimation(this, R.anim.card_select);

        firstAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Stored before the permission check so that the permission result handler can
                // open this screen after access is granted.
                nextScreen = 1;
                if (!arePermissionsGranted()) {
                    ActivityMainLauncher.this.requestAppPermissions();
                    return;
                }
                openNextScreen(nextScreen);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

        secondAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Same flow as the first card, for screen 2.
                nextScreen = 2;
                if (!arePermissionsGranted()) {
                    ActivityMainLauncher.this.requestAppPermissions();
                    return;
                }
                openNextScreen(nextScreen);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

        firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstCard.startAnimation(firstAnimation);
            }
        });

        secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondCard.startAnimation(secondAnimation);
            }
        });
    }

    /**
     * Shows a full-screen dialog with no title. The rate control marks the app as rated and opens
     * the store listing, and the other two controls only dismiss the dialog. Back closes it, but a
     * touch outside does not.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        // requestWindowFeature has to come before setContentView, which is why the layout is set
        // only after the window is configured.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.rate_dialog_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlideinSlideout;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        LinearLayout rateButtonLayout = (LinearLayout) dialog.findViewById(R.id.yes);
        LinearLayout cancelButtonLayout = (LinearLayout) dialog.findViewById(R.id.maybe_later);
        Button laterButton = (Button) dialog.findViewById(R.id.later);
        RatingBar stars = (RatingBar) dialog.findViewById(R.id.stars);
        stars.setFocusable(false);
        stars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The stars are display-only; swallow every touch
        stars.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rateButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Set before the store opens, so from then on the prompt check in onCreate fails.
                ActivityMainLauncher.this.ratingPreferences.setRated(true);
                try {
                    // The market URI needs a store app; if none handles it, the
                    // ActivityNotFoundException sends the user to the web page instead.
                    ActivityMainLauncher.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenrevel.photoblendeditor")));
                } catch (ActivityNotFoundException e) {
                    ActivityMainLauncher.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fenrevel.photoblendeditor")));
                }
                dialog.dismiss();
            }
        });
        cancelButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Converts the width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.625 gives 411 dp, because the cast truncates 411.4. From API 30 the current window
     * bounds are used, so a window narrower than the display gets a narrower banner.
     */
    public AdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float widthPixels = (float) outMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = (float) getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        int adWidth = (int) (widthPixels / outMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        return adSize;
    }

    /**
     * The load is asynchronous and its callbacks only write the static field, so any code that
     * shows the ad must first check it for null.
     */
    public void loadInterstitialAd() {
        // Uses the application context, so the load is not tied to this activity instance.
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitial_home), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ActivityMainLauncher.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAdNew) {
                interstitialAd = interstitialAdNew;
                // The callbacks are attached as soon as the ad arrives, before anything can show
                // it.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // After a dismissal the used ad is dropped and a new one is requested, so
                        // another one can be ready for the next show. A failed show does not start
                        // a reload.
                        ActivityMainLauncher.interstitialAd = null;

                        ActivityMainLauncher.this.loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        ActivityMainLauncher.interstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

    /**
     * Screen 1 is started for a result with code 1122 so that onActivityResult can go on to the
     * decorator; screen 2 is started without one.
     */
    public void openNextScreen(int screen) {
        if (screen == 1) {
            startActivityForResult(new Intent(this, ActivityFrames.class), 1122);
        } else {
            startActivity(new Intent(this, ActivityImageOutput.class));
        }
    }

    /**
     * The placement pairs are set one after another. The last pair, for four buttons, matches the
     * four builders added below, and each builder gets the index that picks its text and icon in
     * BoomButtonFactory.
     */
    public void setupBoomMenu() {
        BoomMenuButton boomMenuButton = (BoomMenuButton) findViewById(R.id.boomMenuButton);
        boomMenuButton.setButtonEnum(ButtonEnum.TextInsideCircle);
        boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_1);
        boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_1);
        boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_2_1);
        boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
        boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_3_1);
        boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_3_1);
        boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_1);
        boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
        // Index 0, "Rate us", opens the store listing in the same way as the rating dialog, but
        // does not set the rated flag.
        boomMenuButton.addBuilder(BoomButtonFactory.createButton(0).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                try {
                    ActivityMainLauncher.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenrevel.photoblendeditor")));
                } catch (ActivityNotFoundException e) {
                    ActivityMainLauncher.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fenrevel.photoblendeditor")));
                }
            }
        }));
        boomMenuButton.addBuilder(BoomButtonFactory.createButton(1).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                // Index 1 shares a plain-text message with a store link through the system
                // chooser.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", "Photo Blend Editor.\nhttps://play.google.com/store/apps/details?id=com.fenrevel.photoblendeditor");
                ActivityMainLauncher.this.startActivity(Intent.createChooser(intent, "Share Photo Blend Editor."));
            }
        }));
        boomMenuButton.addBuilder(BoomButtonFactory.createButton(2).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                try {
                    // Index 2 uses SENDTO with a mailto address so that only mail apps respond.
                    // Any exception falls back to a plain SEND intent with the same subject and
                    // address.
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Photo Blend Editor");
                    intent.setData(Uri.parse("mailto:app.feedback@mail.example"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityMainLauncher.this.startActivity(intent);
                    return;
                } catch (Exception exception) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Photo Blend Editor");
                    intent.setData(Uri.parse("mailto:app.feedback@mail.example"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no app for the fallback either, the tap does nothing.
                    try {
                        ActivityMainLauncher.this.startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                    }
                    return;
                }
            }
        }));
        boomMenuButton.addBuilder(BoomButtonFactory.createButton(3).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                try {
                    try {
                        // Index 3 searches the store for the publisher's apps and falls back to
                        // the web page. The outer catch drops any exception from that fallback.
                        ActivityMainLauncher.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:FenreVel")));
                        return;
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        ActivityMainLauncher.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=FenreVel")));
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3333 && resultCode == RESULT_OK) {
            finish();
        }
        // Only an OK result from the frame picker (code 1122) goes on to the decorator.
        if (resultCode == RESULT_OK && requestCode == 1122) {
            Intent frameDecorator = new Intent(this, ActivityFrameDecorator.class);
            // The frame id is read from the static ActivityFrames.selectedFrame, not from the data
            // Intent, so that field must hold the choice by the time the picker returns OK.
            frameDecorator.putExtra("frameId", ActivityFrames.selectedFrame);
            startActivity(frameDecorator);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_launcher);
        // The banner and interstitial loads below start without waiting for this initialization,
        // since the callback is empty.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        currentInstance = this;
        this.ratingPreferences = AppPrefs.getInstance(this);
        // The three AdPolicy counters start again from zero each time this activity is created.
        AdPolicy.firstCounter = 0;
        AdPolicy.secondCounter = 0;
        AdPolicy.thirdCounter = 0;
        loadBannerAd();
        loadInterstitialAd();
        this.firstCard = (CardView) findViewById(R.id.frame);
        this.secondCard = (CardView) findViewById(R.id.upload);
        setupAnimations();
        // The launch count rises on every onCreate. The prompt needs a network, at least 3
        // launches, at least 2 sessions and no earlier rating. For example, a stored count of 2
        // becomes 3 here and, with 2 sessions, the dialog shows and the count is reset to 0, so
        // the next prompt needs three more launches.
        this.ratingPreferences.setLaunchCount(this.ratingPreferences.getLaunchCount() + 1);
        if (AdPolicy.isNetworkAvailable(this) && this.ratingPreferences.getLaunchCount() >= 3 && !this.ratingPreferences.isRated() && this.ratingPreferences.getSessionCount() >= 2) {
            showRatingDialog();
            this.ratingPreferences.setLaunchCount(0);
        }
        setupBoomMenu();

    }

    @Override
    protected void onDestroy() {
        // Errors while destroying the banner are ignored, so the static reference cleanup and
        // super.onDestroy still run.
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception ignored) {
        }
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused along with the activity; adView is null only before loadBannerAd
        // has run.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7 from requestAppPermissions is handled. An empty result array, which
        // the platform gives when the request is interrupted, is ignored.
        if (requestCode == 7 && grantResults.length > 0) {
            boolean writeExternalPermission;
            boolean cameraPermission;
            boolean wakeLockPermission;
            boolean internetPermission;
            boolean networkStatePermission;
            // Indices follow the array order in requestAppPermissions. On API 33 and above, 0 is
            // READ_MEDIA_IMAGES, followed by camera, wake lock, internet and network state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                boolean readMediaImagesPermission;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readMediaImagesPermission = true;
                } else {
                    readMediaImagesPermission = false;
                }
                boolean cameraPermission2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean wakeLockPermission2 = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                boolean internetPermission2 = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                boolean networkStatePermission2 = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                if (readMediaImagesPermission && cameraPermission2 && wakeLockPermission2 && internetPermission2 && networkStatePermission2) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    // With every permission granted, the screen chosen by the last card tap opens.
                    // A denial only shows a toast, and the user must tap a card again.
                    openNextScreen(nextScreen);
                    return;
                }
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                return;
            }
            // Below API 33 the order is write storage, read storage, camera, wake lock, internet,
            // network state.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                writeExternalPermission = true;
            } else {
                writeExternalPermission = false;
            }
            boolean readExternalPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                cameraPermission = true;
            } else {
                cameraPermission = false;
            }
            if (grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                wakeLockPermission = true;
            } else {
                wakeLockPermission = false;
            }
            if (grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                internetPermission = true;
            } else {
                internetPermission = false;
            }
            if (grantResults[5] == PackageManager.PERMISSION_GRANTED) {
                networkStatePermission = true;
            } else {
                networkStatePermission = false;
            }
            if (writeExternalPermission && readExternalPermission && cameraPermission && wakeLockPermission && internetPermission && networkStatePermission) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                openNextScreen(nextScreen);
                return;
            }
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner along with the activity, matching the pause in onPause.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
