/*
 * Checks StartActivity's launch screen on a fixed 360 by 640 dp xxhdpi screen. It covers the sizes
 * and animations given to its views, the store links behind its promo icons with their web
 * fallback, and the banner calls made by it and by the calendar screen. onlyABrowserIsThere is
 * also used by the exit dialog test: it turns on Robolectric's handler check, so a link with no
 * handler fails and the code under test must fall back. ShadowAdView replaces the banner's methods
 * with ones that log to a list, which the last test reads.
 */
package com.ralvotec.calendar;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchScreenTest {

    @Test
    public void viewsAreSizedFromTheDisplayAndAnimated() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (View icon : new View[]{activity.dholImage, activity.tablaImage, activity.workoutImage, activity.moreButton}) {
            assertEquals(150, icon.getLayoutParams().width);
            assertEquals(150, icon.getLayoutParams().height);
        }
        for (View button : new View[]{activity.calendarButton, activity.calendarFestButton}) {
            assertEquals(375, button.getLayoutParams().width);
            assertEquals(375, button.getLayoutParams().height);
        }
        assertTrue(activity.rotateImage.getAnimation() instanceof RotateAnimation);
        assertTrue(activity.dholImage.getAnimation() instanceof ScaleAnimation);
        // The same object, not just an equal one: the two icons share one scale animation.
        assertSame(activity.dholImage.getAnimation(), activity.workoutImage.getAnimation());
    }

    @Test
    public void promoLinksOpenTheStoreAndFallBackToTheWeb() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        View[] links = {activity.dholImage, activity.tablaImage, activity.workoutImage, activity.moreButton};
        String[] market = {"market://details?id=com.ralvotec.dhol", "market://details?id=com.ralvotec.tabla",
                "market://details?id=com.ralvotec.home_workout", "market://search?q=pub:Percussion+maker"};
        // Handler checks are off here, so each click's intent is recorded whatever its scheme.
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            assertEquals(market[i], shadow.getNextStartedActivity().getDataString());
        }

        // From here a market link finds no handler, so each link must retry with its https
        // address.
        onlyABrowserIsThere();
        String[] web = {"https://play.google.com/store/apps/details?id=com.ralvotec.dhol",
                "https://play.google.com/store/apps/details?id=com.ralvotec.tabla",
                "https://play.google.com/store/apps/details?id=com.ralvotec.home_workout",
                "https://play.google.com/store/apps/developer?id=Percussion+maker"};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            assertEquals(web[i], shadow.getNextStartedActivity().getDataString());
        }
    }

    /** Makes startActivity check for a handler, and registers one for https pages only. */
    static void onlyABrowserIsThere() {
        // With this on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, instead of recording it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit starts only match filters that carry the default category, so without it the
        // browser would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** Records what each screen asks of its banner. */
    @Implements(value = AdView.class, isInAndroidSdk = false)
    public static class ShadowAdView extends ShadowView {
        /**
         * Static and never cleared, so it collects, in order, every call made while this shadow is
         * active.
         */
        static final List<String> calls = new ArrayList<>();
        @RealObject
        AdView adView;

        @Implementation
        protected void loadAd(AdRequest request) {
            // The context's class name tells which screen's banner asked for an ad.
            calls.add("load " + adView.getContext().getClass().getSimpleName());
        }

        @Implementation
        protected void pause() {
            calls.add("pause");
        }

        @Implementation
        protected void resume() {
            calls.add("resume");
        }
    }

    /**
     * instrumentedPackages has Robolectric instrument the ads classes so this shadow can take over
     * AdView.
     */
    @Test
    @Config(shadows = ShadowAdView.class, instrumentedPackages = "com.google.android.gms.ads")
    public void bothScreensLoadABannerAndTheStartScreenPausesAndResumesIt() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Setup logs one resume, and this pause and resume log the next two.
        start.pause().resume();
        start.get().calendarButton.performClick();
        Robolectric.buildActivity(MainFragment.class, shadowOf(start.get()).getNextStartedActivity()).setup();
        // The expected list ends at the calendar screen's load with no resume after it, although
        // setup resumes that screen too.
        assertEquals(Arrays.asList("load StartActivity", "resume", "pause", "resume", "load MainFragment"), ShadowAdView.calls);
    }
}
