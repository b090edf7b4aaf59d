/*
 * Runs the start screen: it sizes and animates image tiles and buttons, opens the month pager in
 * plain or festival mode, links to store pages, and manages a banner and a process-wide
 * interstitial ad. onCreate binds the views, starts the ads SDK, creates the static interstitialAd
 * and calls loadInterstitial. The listener installed by loadInterstitial then drives the rest:
 * during launch the first ad that loads is shown at once, closing any ad starts the next load and
 * hides the loading overlay, and closing an ad after the exit dialog ends the process. A
 * ten-second timer ends the launch phase.
 */
package com.ralvotec.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.utils.GameConfig;

public class StartActivity extends Activity implements View.OnClickListener {

    static FrameLayout loadingLayout;
    ImageView dholImage, workoutImage, tablaImage;
    Button calendarButton, calendarFestButton;
    /**
     * MainFragment also shows this ad on page changes; it is null until onCreate has run.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Static, so only the first launch in a process shows an ad on its own; it is cleared by that
     * ad or by the ten-second timer.
     */
    static Boolean firstLaunch = true;
    /**
     * Set only by the Yes button of the exit dialog; onAdClosed checks it and then closes the app
     * when the ad is dismissed.
     */
    private static boolean exitRequested = false;
    public static Activity activity = null;
    TextView loadingText;
    ImageView rotateImage;
    Button moreButton;
    private AdView adView;
    GameConfig settings = GameConfig.getInstance();

    /**
     * Requests an ad only when none is waiting, and replaces the listener on every call.
     * onAdClosed calls this method again, so each closed ad is followed by a fresh load. It
     * dereferences interstitialAd, so it must run after onCreate has created the ad.
     */
    public static void loadInterstitial() {
        if (!interstitialAd.isLoaded())
            interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial();
                loadingLayout.setVisibility(View.GONE);
                // With exit requested, the screen is finished and System.exit(0) ends the whole
                // process, including any open month view.
                if (exitRequested) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.gc();
                    System.exit(0);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load only hides the overlay; no retry is scheduled here.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad at once only during the launch phase; ads that load later wait
                // until MainFragment or the exit dialog shows them.
                if (firstLaunch) {
                    firstLaunch = false;
                    interstitialAd.show();
                }
            }
        });
    }

    private void bindViews() {
        loadingText = (TextView) findViewById(R.id.loading);
        rotateImage = (ImageView) findViewById(R.id.rotate_tabla);

        dholImage = (ImageView) findViewById(R.id.dhol);
        workoutImage = (ImageView) findViewById(R.id.workout);
        tablaImage = (ImageView) findViewById(R.id.tabla);
        calendarButton = (Button) findViewById(R.id.calendar);
        calendarFestButton = (Button) findViewById(R.id.calendar_fest);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        moreButton = (Button) findViewById(R.id.moreNmore);
        layoutViews();
    }

    /**
     * Stores the display size in the shared GameConfig, then sizes the tiles and buttons, starts
     * their animations and makes this activity their click listener. settings.height receives the
     * display width in pixels, and settings.width receives the height.
     */
    private void layoutViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        settings.width = displayMetrics.heightPixels;
        settings.height = displayMetrics.widthPixels;

        // Sizes are scaled from a 720 px wide reference layout
        LinearLayout.LayoutParams dholLayoutParam = (LinearLayout.LayoutParams) dholImage.getLayoutParams();
        // On a 1080 px wide display this gives 1080*100/720 = 150 px tiles and 1080*35/720 = 52 px
        // margins; multiplying before dividing keeps the integer rounding loss under one pixel.
        dholLayoutParam.width = dholLayoutParam.height = (settings.height * 100) / 720;
        dholLayoutParam.leftMargin = (settings.height * 35) / 720;
        // moreButton gets the dhol tile's LayoutParams object itself, so the two share one size
        // and margin.
        moreButton.setLayoutParams(dholLayoutParam);
        moreButton.setOnClickListener(this);

        LinearLayout.LayoutParams tablaLayoutParam = (LinearLayout.LayoutParams) tablaImage.getLayoutParams();
        tablaLayoutParam.width = tablaLayoutParam.height = (settings.height * 100) / 720;
        tablaLayoutParam.leftMargin = (settings.height * 35) / 720;

        LinearLayout.LayoutParams workoutLayoutParam = (LinearLayout.LayoutParams) workoutImage.getLayoutParams();
        workoutLayoutParam.width = workoutLayoutParam.height = (settings.height * 100) / 720;
        workoutLayoutParam.leftMargin = (settings.height * 35) / 720;

        LinearLayout.LayoutParams monthLayoutParam = (LinearLayout.LayoutParams) calendarButton.getLayoutParams();
        monthLayoutParam.width = monthLayoutParam.height = (settings.height * 250) / 720;

        LinearLayout.LayoutParams festLayoutParam = (LinearLayout.LayoutParams) calendarFestButton.getLayoutParams();
        festLayoutParam.width = festLayoutParam.height = (settings.height * 250) / 720;

        // This margin is scaled against 1280 instead of 720: a 1080 px width gives 1080*30/1280 =
        // 25 px.
        festLayoutParam.topMargin = (settings.height * 30) / 1280;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rotateImage.getLayoutParams();
        layoutParams.height = (settings.height * 220) / 720;
        layoutParams.width = (settings.height * 200) / 720;
        layoutParams.bottomMargin = (settings.scaleToHeight(12));

        // Spins the loading image one full turn per second around its centre until the launch
        // timer clears the animation.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateImage.setAnimation(rotateAnimation);

        tablaImage.setOnClickListener(this);
        dholImage.setOnClickListener(this);
        workoutImage.setOnClickListener(this);
        // One ScaleAnimation instance drives all three tiles, so they pulse together between 95%
        // and full size, with each half-cycle lasting 500 ms.
        ScaleAnimation pulseAnimation = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setDuration(500);
        workoutImage.startAnimation(pulseAnimation);
        tablaImage.startAnimation(pulseAnimation);
        dholImage.startAnimation(pulseAnimation);

        calendarButton.setOnClickListener(this);
        calendarFestButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back opens an exit dialog instead of closing the screen. Yes shows a loaded interstitial
        // first and leaves onAdClosed to end the process; with no ad loaded, it ends the process
        // at once.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        alertDialog.setTitle("Exit");
        alertDialog.setMessage("Are you sure want to Exit?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    exitRequested = true;
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else {
                        StartActivity.this.finish();
                        System.gc();
                        System.exit(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // A market: link needs an installed store app; when none can handle it,
                    // ActivityNotFoundException falls back to the https store page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + StartActivity.this.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + StartActivity.this.getPackageName())));
                }
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view identity: the three tiles and moreButton open store pages with the
        // same market-then-https fallback, and the two calendar buttons open MainFragment.
        Intent intent;
        if (view == dholImage) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralvotec.dhol")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralvotec.dhol")));
            }
        } else if (view == tablaImage) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralvotec.tabla")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralvotec.tabla")));
            }
        } else if (view == workoutImage) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralvotec.home_workout")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralvotec.home_workout")));
            }
        } else if (view == calendarButton) {
            // The flag must be set before MainFragment starts, because MonthFragment reads it when
            // it builds each page.
            settings.festival = false;
            intent = new Intent(getApplicationContext(), MainFragment.class);
            startActivity(intent);
        } else if (view == calendarFestButton) {
            settings.festival = true;
            intent = new Intent(getApplicationContext(), MainFragment.class);
            startActivity(intent);
        } else if (view == moreButton) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Percussion+maker")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + "Percussion+maker")));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws;
        // bindViews also needs the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        bindViews();

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // activity and interstitialAd must be set before loadInterstitial, which dereferences the
        // ad and whose listener may finish this activity.
        activity = this;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        StartActivity.loadInterstitial();

        // After ten seconds the launch phase ends whether or not an ad has arrived: the overlay is
        // hidden, firstLaunch is cleared so a late ad is not shown on its own, and the spinner
        // stops.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                firstLaunch = false;
                try {
                    if (rotateImage.getAnimation() != null)
                        rotateImage.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10000);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity lifecycle to the banner so it pauses and resumes together with the
        // screen.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
