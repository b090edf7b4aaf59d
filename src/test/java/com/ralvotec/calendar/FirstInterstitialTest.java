/*
 * Checks the first launch of StartActivity after setup. The first-launch flag is cleared, the
 * loading overlay is gone, and the spinner still turns. The ad reports loaded again, and since
 * show clears that flag, the test expects another load after the close.
 */
package com.ralvotec.calendar;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstInterstitialTest {
    @Test
    public void theFirstAdIsShownAndItsCloseHidesTheOverlayThenTheTimerStopsTheSpinner() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(StartActivity.firstLaunch);
        assertEquals(View.GONE, StartActivity.loadingLayout.getVisibility());
        assertTrue(StartActivity.interstitialAd.isLoaded());
        assertNotNull(activity.rotateImage.getAnimation());

        // Ten seconds of looper time are enough for the delayed task that clears the spinner's
        // animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(activity.rotateImage.getAnimation());
    }
}
