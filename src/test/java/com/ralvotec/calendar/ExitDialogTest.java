/*
 * Checks the three buttons of the exit dialog that the back key opens on StartActivity. Before
 * each test a security manager is installed that turns System.exit into a recorded status and a
 * SecurityException, so the test can see the exit request and its status. Button clicks and the
 * interstitial's close are queued on the main looper, and the tests step through them to check
 * what has happened before and after the ad closes.
 */
package com.ralvotec.calendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private SecurityManager previous;
    /**
     * Null until System.exit is called, then the status it was given.
     */
    private Integer exitStatus;
    private StartActivity activity;

    /** Keeps System.exit from ending the test JVM, and records its status. */
    @Before
    @SuppressWarnings("removal")
    public void catchExit() {
        previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exit behaves differently.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @After
    @SuppressWarnings("removal")
    public void restore() {
        // Puts back the manager from before the test, so later tests in the same JVM are not
        // affected.
        System.setSecurityManager(previous);
    }

    private AlertDialog backShowsTheExitDialog() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void press(int button) {
        backShowsTheExitDialog().getButton(button).performClick();
        // Runs every queued main-looper task, including the dialog's click handler and anything it
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesEndsTheAppOnceTheLoadedAdCloses() {
        assertTrue(StartActivity.interstitialAd.isLoaded());
        backShowsTheExitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click on through the main looper; the ad's close comes after.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(exitStatus);
        assertFalse(activity.isFinishing());
        try {
            // The queued close is expected to lead to System.exit, which leaves idle as a
            // SecurityException, so reaching fail means no exit was asked for.
            shadowOf(Looper.getMainLooper()).idle();
            fail("the app did not exit");
        } catch (SecurityException expected) {
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesWithNoAdLoadedEndsTheAppAtOnce() {
        // A fresh ad that was never loaded reports isLoaded false and shows nothing, so the exit
        // is expected during the click itself.
        StartActivity.interstitialAd = new InterstitialAd(activity);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(0), exitStatus);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStaysAndRateUsOpensThisAppsStorePage() {
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // Handler checks are still off, so the market link is recorded as it is.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.ralvotec.calendar", shadowOf(activity).getNextStartedActivity().getDataString());
        LaunchScreenTest.onlyABrowserIsThere();
        // Now only https views resolve, so the same button must fall back to the web page.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("https://play.google.com/store/apps/details?id=com.ralvotec.calendar", shadowOf(activity).getNextStartedActivity().getDataString());
        // None of the three buttons asked to exit.
        assertNull(exitStatus);
    }
}
