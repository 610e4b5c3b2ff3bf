package com.fenrevel.photoblendeditor;

import frames.AdPolicy;
import frames.AppPrefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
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
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

public class ActivityMainLauncher extends Activity {
    public static ActivityMainLauncher currentInstance = null;
    public static InterstitialAd interstitialAd = null;
    AdView adView;
    CardView firstCard;
    private Animation firstAnimation;
    private FrameLayout adContainer;
    int nextScreen = 1;
    private AppPrefs ratingPreferences;
    CardView secondCard;
    private Animation secondAnimation;

    /**
     * Request code 7 is matched in onRequestPermissionsResult, which reads grantResults by index,
     * so the order of these arrays matters.
     */
    private void requestAppPermissions() {
        // From API 33 on, READ_MEDIA_IMAGES replaces the external-storage pair, so that array has
        // 5 entries and the other has 6.
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA", "android.permission.WAKE_LOCK", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"}, 7);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WAKE_LOCK", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"}, 7);
        }
    }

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
     * Only a result of 0 (granted) counts. The set checked must match the set requested per API
     * level, or the cards would keep asking for permission.
     */
    public boolean arePermissionsGranted() {
        int permissionState_WriteExternal = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        int permissionState_WakeLock = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WAKE_LOCK");
        int permissionState_camera = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA");
        int permissionState_internet = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.INTERNET");
        int permissionState_base_NetworkState = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_NETWORK_STATE");
        if (Build.VERSION.SDK_INT >= 33) {
            int permissionState_ReadMediaImages = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_MEDIA_IMAGES");
            return permissionState_ReadMediaImages == 0 && permissionState_WakeLock == 0 && permissionState_camera == 0 && permissionState_internet == 0 && permissionState_base_NetworkState == 0;
        }
        int permissionState_ReadExternal = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
        return permissionState_WriteExternal == 0 && permissionState_ReadExternal == 0 && permissionState_WakeLock == 0 && permissionState_camera == 0 && permissionState_internet == 0 && permissionState_base_NetworkState == 0;
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
    }

    public void setupAnimations() {
        firstAnimation = AnimationUtils.loadAnimation(this, R.anim.card_select);
        secondAnimation = AnimationUtils.loadAnimation(this, R.anim.card_select);

        // The screen opens when the tap animation ends, not on the click itself. nextScreen is
        // saved first so a later grant can reopen the same target.
        firstAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                nextScreen = 1;
                // When a permission is missing, the request is made and navigation waits for
                // onRequestPermissionsResult.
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

    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(1);

        Window window = dialog.getWindow();
        window.setGravity(17);
        window.setLayout(-1, -1);
        dialog.setContentView(R.layout.rate_dialog_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlideinSlideout;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // Views are looked up after show() because the content view is only set on the dialog just
        // above.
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
            public void onClick(View view4) {
                // The app is marked as rated before the store opens, so the prompt in onCreate
                // does not return even if the store launch fails.
                ActivityMainLauncher.this.ratingPreferences.setRated(true);
                try {
                    // The market scheme needs a store app. Without one, the browser URL is used
                    // instead.
                    ActivityMainLauncher.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.fenrevel.photoblendeditor")));
                } catch (ActivityNotFoundException e) {
                    ActivityMainLauncher.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.fenrevel.photoblendeditor")));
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
     * The adaptive banner needs a width in dp. For example, 1080 px at density 2.625 gives 411 dp.
     * From API 30 on, the current window bounds are used, which can differ from the display width
     * in split screen.
     */
    public AdSize getAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float widthPixels = (float) outMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= 30) {
            widthPixels = (float) getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        int adWidth = (int) (widthPixels / outMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        return adSize;
    }

    /**
     * On a load failure the field is cleared. After the ad is dismissed, a new one is loaded so
     * one is ready for the next show.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitial_home), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ActivityMainLauncher.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAdNew) {
                interstitialAd = interstitialAdNew;
                // Only this instance's callbacks are set. A failure to show clears the field
                // without loading again.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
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
     * Value 1 opens the frame picker for a result (request 1122, handled in onActivityResult). Any
     * other value opens the output screen directly.
     */
    public void openNextScreen(int nextSceen) {
        if (nextSceen == 1) {
            startActivityForResult(new Intent(this, ActivityFrames.class), 1122);
        } else {
            startActivity(new Intent(this, ActivityImageOutput.class));
        }
    }

    /**
     * Each setter call overwrites the one before, so only the last piece and button placements
     * take effect.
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
        // Button indices must match the cases in BoomButtonFactory.createButton.
        boomMenuButton.addBuilder((BoomButtonBuilder) BoomButtonFactory.createButton(0).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                try {
                    ActivityMainLauncher.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.fenrevel.photoblendeditor")));
                } catch (ActivityNotFoundException e) {
                    ActivityMainLauncher.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.fenrevel.photoblendeditor")));
                }
            }
        }));
        boomMenuButton.addBuilder((BoomButtonBuilder) BoomButtonFactory.createButton(1).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", "Photo Blend Editor.\nhttps://play.google.com/store/apps/details?id=com.fenrevel.photoblendeditor");
                ActivityMainLauncher.this.startActivity(Intent.createChooser(intent, "Share Photo Blend Editor."));
            }
        }));
        boomMenuButton.addBuilder((BoomButtonBuilder) BoomButtonFactory.createButton(2).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Photo Blend Editor");
                    intent.setData(Uri.parse("mailto:app.feedback@mail.example"));
                    // Flag 268435456 is FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(268435456);
                    ActivityMainLauncher.this.startActivity(intent);
                    return;
                } catch (Exception exception) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Photo Blend Editor");
                    intent.setData(Uri.parse("mailto:app.feedback@mail.example"));
                    intent.addFlags(268435456);
                    // With no app for the fallback either, the tap does nothing.
                    try {
                        ActivityMainLauncher.this.startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                    }
                    return;
                }
            }
        }));
        boomMenuButton.addBuilder((BoomButtonBuilder) BoomButtonFactory.createButton(3).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int paramInt) {
                // The outer catch swallows failures of the browser fallback too, so this button
                // never throws.
                try {
                    try {
                        ActivityMainLauncher.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:FenreVel")));
                        return;
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        ActivityMainLauncher.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=FenreVel")));
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }));

    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. The frame picker's choice is read from the static
        // ActivityFrames.selectedFrame, not from the returned Intent.
        if (requestCode == 3333 && resultCode == -1) {
            finish();
        }
        if (resultCode == -1 && requestCode == 1122) {
            Intent frameDecorator = new Intent(this, ActivityFrameDecorator.class);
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
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        currentInstance = this;
        this.ratingPreferences = AppPrefs.getInstance(this);
        // The ad counters are reset each time this screen is created.
        AdPolicy.firstCounter = 0;
        AdPolicy.secondCounter = 0;
        AdPolicy.thirdCounter = 0;
        loadBannerAd();
        loadInterstitialAd();
        this.firstCard = (CardView) findViewById(R.id.frame);
        this.secondCard = (CardView) findViewById(R.id.upload);
        setupAnimations();
        // The launch count goes up on every onCreate. The rating prompt needs at least 3 launches,
        // 2 sessions, a network connection and no earlier rating, and then the count is reset to
        // 0.
        this.ratingPreferences.setLaunchCount(this.ratingPreferences.getLaunchCount() + 1);
        if (AdPolicy.isNetworkAvailable(this) && this.ratingPreferences.getLaunchCount() >= 3 && !this.ratingPreferences.isRated() && this.ratingPreferences.getSessionCount() >= 2) {
            showRatingDialog();
            this.ratingPreferences.setLaunchCount(0);
        }
        setupBoomMenu();

    }

    @Override
    protected void onDestroy() {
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

    @Override // android.app.Activity
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The indices follow the order of the arrays built in requestAppPermissions. Those hold 5
        // entries on API 33+ and 6 below, so an array that is shorter than this will throw.
        if (requestCode == 7 && grantResults.length > 0) {
            boolean readMediaImages;
            boolean cameraPermission;
            boolean writeContactsPermission;
            boolean baseNetworkPermission;
            boolean internetPermission;
            if (Build.VERSION.SDK_INT >= 33) {
                boolean readMediaImages2;
                if (grantResults[0] == 0) {
                    readMediaImages2 = true;
                } else {
                    readMediaImages2 = false;
                }
                boolean cameraPermission2 = grantResults[1] == 0;
                boolean writeContactsPermission2 = grantResults[2] == 0;
                boolean baseNetworkPermission2 = grantResults[3] == 0;
                boolean internetPermission2 = grantResults[4] == 0;
                if (readMediaImages2 && cameraPermission2 && writeContactsPermission2 && baseNetworkPermission2 && internetPermission2) {
                    Toast.makeText(this, "Permission Granted", 1).show();
                    openNextScreen(nextScreen);
                    return;
                }
                Toast.makeText(this, "Permission Denied", 1).show();
                return;
            }
            if (grantResults[0] == 0) {
                readMediaImages = true;
            } else {
                readMediaImages = false;
            }
            boolean accessFineLocation = grantResults[1] == 0;
            if (grantResults[2] == 0) {
                cameraPermission = true;
            } else {
                cameraPermission = false;
            }
            if (grantResults[3] == 0) {
                writeContactsPermission = true;
            } else {
                writeContactsPermission = false;
            }
            if (grantResults[4] == 0) {
                baseNetworkPermission = true;
            } else {
                baseNetworkPermission = false;
            }
            if (grantResults[5] == 0) {
                internetPermission = true;
            } else {
                internetPermission = false;
            }
            if (readMediaImages && accessFineLocation && cameraPermission && writeContactsPermission && baseNetworkPermission && internetPermission) {
                Toast.makeText(this, "Permission Granted", 1).show();
                openNextScreen(nextScreen);
                return;
            }
            Toast.makeText(this, "Permission Denied", 1).show();
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
    }
}
